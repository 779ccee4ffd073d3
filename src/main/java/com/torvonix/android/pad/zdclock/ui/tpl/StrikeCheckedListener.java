/*
 * Switches strike on or off through strikeManager whenever the checkbox changes, then shows the
 * activity's status toast.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.widget.CompoundButton;

final class StrikeCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final StrikeActivity activity;

    StrikeCheckedListener(StrikeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.strikeManager.setStrikeEnabled(isChecked);
        activity.showEnabledToast();
    }
}
