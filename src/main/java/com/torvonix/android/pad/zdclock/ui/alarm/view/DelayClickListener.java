/*
 * Delay-button listener for DelayAlarmView that passes getDelayType, 1 or 5, to the activity's
 * handleAction on each click.
 */
package com.torvonix.android.pad.zdclock.ui.alarm.view;

import android.view.View;

final class DelayClickListener implements View.OnClickListener {

    DelayClickListener(DelayAlarmView delayAlarmView) {
        this.owner = delayAlarmView;
    }

    public final void onClick(View v) {

        owner.activity.handleAction(owner.getDelayType());
    }

    private final DelayAlarmView owner;

}
