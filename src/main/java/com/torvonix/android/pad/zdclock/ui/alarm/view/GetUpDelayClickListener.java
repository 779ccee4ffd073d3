/*
 * Snooze-button listener for GetUpAlarmView that gets a mode for the activity's current clock, not
 * the bound alarm, and passes that 4 or -1 to handleAction.
 */
package com.torvonix.android.pad.zdclock.ui.alarm.view;

import android.view.View;

import com.torvonix.android.pad.zdclock.ui.alarm.BaseAlarmActivity;

final class GetUpDelayClickListener implements View.OnClickListener {
    private final GetUpAlarmView owner;
    
    GetUpDelayClickListener(GetUpAlarmView getUpAlarmView) {
        this.owner = getUpAlarmView;
    }
    
    public final void onClick(View v) {
        
        owner.activity.handleAction(owner.getSnoozeModeFor(BaseAlarmActivity.getCurrentClock()));
    }
}
