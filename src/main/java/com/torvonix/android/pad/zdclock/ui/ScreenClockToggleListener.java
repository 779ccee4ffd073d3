package com.torvonix.android.pad.zdclock.ui;

import android.widget.CompoundButton;

import com.torvonix.android.zdclock.settings.PreferenceStore;

/**
 * Stores the inverse of the toggle: checking a toggle clears its flag, unchecking sets it.
 */
final class ScreenClockToggleListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{
    final ScreenClockActivity activity;
    final int toggleId;

    ScreenClockToggleListener(ScreenClockActivity activity, int toggleId) {
        this.activity = activity;
        this.toggleId = toggleId;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // toggleId 2 maps to the primary flag; every other id maps to the secondary flag.
        if (isChecked)
            if (toggleId == 2)
                PreferenceStore.getInstance(activity).setPrimaryFlag(false);
            else
                PreferenceStore.getInstance(activity).setSecondaryFlag(false);
        else
        if (toggleId == 2)
            PreferenceStore.getInstance(activity).setPrimaryFlag(true);
        else
            PreferenceStore.getInstance(activity).setSecondaryFlag(true);
    }
}
