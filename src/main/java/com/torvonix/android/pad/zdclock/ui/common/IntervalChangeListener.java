/*
 * Passes a changed preference value, parsed as an integer, to the fragment's alarm notifier and
 * returns true so the preference keeps the new value.
 */
package com.torvonix.android.pad.zdclock.ui.common;

import android.preference.Preference;

final class IntervalChangeListener implements Preference.OnPreferenceChangeListener {

	final SettingsFragment settingsActivity;

	IntervalChangeListener(SettingsFragment settingsActivity) {
		this.settingsActivity = settingsActivity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		settingsActivity.notifier.notifyAlarm(Integer.valueOf(newValue.toString()));
		return true;
	}

}
