/*
 * Silent-button listener that sends code 2 to the activity's handleAction and then disables the
 * button, so it can't be pressed again while this layout is shown.
 */
package com.torvonix.android.pad.zdclock.ui.alarm.view;

import android.view.View;

import com.torvonix.android.pad.zdclock.R;

final class SilentClickListener implements View.OnClickListener {

    SilentClickListener(NoDelayAlarmView noDelayAlarmView) {
        this.owner = noDelayAlarmView;
    }

    public final void onClick(View v) {
        owner.activity.handleAction(2);
        owner.activity.findViewById(R.id.set_silent_btn).setEnabled(false);
    }

    private final NoDelayAlarmView owner;

}
