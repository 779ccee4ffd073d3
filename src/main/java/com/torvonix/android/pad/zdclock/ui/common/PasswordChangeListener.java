package com.torvonix.android.pad.zdclock.ui.common;

import android.preference.Preference;

import com.torvonix.android.pad.zdclock.ui.PasswordActivity;

/**
 * The pattern-password box: ticking it opens the set-pattern screen (request 1), unticking it asks
 * for the stored pattern first (request 0).
 */
final class PasswordChangeListener implements Preference.OnPreferenceChangeListener {

	/**
	 * The fragment starts the pattern screens, so their results (requests 0 and 1) return to its
	 * onActivityResult.
	 */
	final SettingsFragment settingsActivity;

	PasswordChangeListener(SettingsFragment settingsActivity) {
		this.settingsActivity = settingsActivity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (((Boolean) newValue).booleanValue()) {
			settingsActivity.startActivityForResult(PasswordActivity.newSetPasswordIntent(settingsActivity.getActivity()), 1);
		} else {
			// The stored pattern goes with the intent for the verify screen to check against.
			settingsActivity.startActivityForResult(PasswordActivity.newVerifyPasswordIntent(
					settingsActivity.getActivity(), settingsActivity.configManager.getPassword()), 0);
		}
		// The box changes only when the pattern screen answers RESULT_OK (SettingsFragment.onActivityResult).
		return false;
	}

}
