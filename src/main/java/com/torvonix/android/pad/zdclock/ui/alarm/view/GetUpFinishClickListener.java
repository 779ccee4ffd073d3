/*
 * Finish-button listener for GetUpAlarmView that passes the view's finish type, 0, to the
 * activity's handleAction.
 */
package com.torvonix.android.pad.zdclock.ui.alarm.view;

import android.view.View;

final class GetUpFinishClickListener implements View.OnClickListener {
    private final GetUpAlarmView owner;
    
    GetUpFinishClickListener(GetUpAlarmView getUpAlarmView) {
        this.owner = getUpAlarmView;
    }
    
    public final void onClick(View v) {
        
        owner.activity.handleAction(owner.getFinishType());
    }
}
