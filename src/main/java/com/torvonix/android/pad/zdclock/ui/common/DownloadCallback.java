/*
 * Forwards a settings view's events to the settings fragment: a reset hides the fragment's ring
 * selection view, and a change stores the chosen ringtone path as the default alarm.
 */
package com.torvonix.android.pad.zdclock.ui.common;

import android.preference.PreferenceManager;
import android.view.View;

import com.torvonix.android.pad.zdclock.ui.view.SettingsListener;
import com.torvonix.android.zdclock.model.MediaSettings;

final class DownloadCallback implements SettingsListener {

	final SettingsFragment settingsActivity;

	DownloadCallback(SettingsFragment settingsActivity) {
		this.settingsActivity = settingsActivity;
	}

	@Override
	public void onReset() {
		settingsActivity.ringSelectView.setVisibility(View.GONE);
	}

	@Override
	public void onSettingsChanged(MediaSettings settings) {
		settingsActivity.configManager.setDefaultAlarm(settings.getRingtonePath());
		PreferenceManager manager = settingsActivity.getPreferenceManager();
		// The summary is refreshed after the store so it reads the newly saved default.
		settingsActivity.updateDefaultAlarmSummary(manager);
	}

}
