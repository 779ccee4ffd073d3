/*
 * Finish-button listener for NoDelayAlarmView and DateAlarmView that passes getFinishType, 0, to
 * the activity's handleAction.
 */
package com.torvonix.android.pad.zdclock.ui.alarm.view;

import android.view.View;

final class NoDelayFinishClickListener implements View.OnClickListener {

    NoDelayFinishClickListener(NoDelayAlarmView noDelayAlarmView) {
        this.owner = noDelayAlarmView;
    }

    public final void onClick(View v) {

        owner.activity.handleAction(owner.getFinishType());
    }

    private final NoDelayAlarmView owner;

}
