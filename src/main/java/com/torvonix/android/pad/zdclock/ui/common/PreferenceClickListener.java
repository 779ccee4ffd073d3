/*
 * Opens the settings fragment's ring selection when a preference is clicked, returning false so
 * the click is not reported as handled.
 */
package com.torvonix.android.pad.zdclock.ui.common;

import android.preference.Preference;

final class PreferenceClickListener implements Preference.OnPreferenceClickListener {

	final SettingsFragment settingsActivity;

	PreferenceClickListener(SettingsFragment settingsActivity) {
		this.settingsActivity = settingsActivity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		settingsActivity.showRingSelect();
		return false;
	}

}
