/*
 * Saves a power toggle of the screen clock into ConfigManager when its checked state changes.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.widget.CompoundButton;

import com.torvonix.android.zdclock.global.ConfigManager;

final class ScreenClockToggleListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{
    final ScreenClockActivity activity;
    final int toggleId;

    ScreenClockToggleListener(ScreenClockActivity activity, int toggleId) {
        this.activity = activity;
        this.toggleId = toggleId;
    }

    /**
     * Checking the box turns the chosen setting off and clearing it turns the setting on, so the
     * box holds the inverse of the stored value; for example, toggleId 2 checked stores false for
     * the connected setting.
     */
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // toggleId 2 (power connected) maps to the connected setting; every other id to the disconnected one.
        if (isChecked)
            if (toggleId == 2)
                ConfigManager.getInstance(activity).setWhenPowerConnectedEnabled(false);
            else
                ConfigManager.getInstance(activity).setWhenPowerDisconnectedEnabled(false);
        else
        if (toggleId == 2)
            ConfigManager.getInstance(activity).setWhenPowerConnectedEnabled(true);
        else
            ConfigManager.getInstance(activity).setWhenPowerDisconnectedEnabled(true);
    }
}
