/*
 * Finish-button listener for DelayAlarmView that passes getFinishType, which is 0, to the
 * activity's handleAction.
 */
package com.torvonix.android.pad.zdclock.ui.alarm.view;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

    FinishClickListener(DelayAlarmView delayAlarmView) {
        this.owner = delayAlarmView;
    }

    public final void onClick(View v) {

        owner.activity.handleAction(owner.getFinishType());
    }

    private final DelayAlarmView owner;

}
