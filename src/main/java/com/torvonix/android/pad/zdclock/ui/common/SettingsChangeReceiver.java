/*
 * Refreshes the settings fragment's backup and default alarm summaries whenever a broadcast
 * arrives, whatever its action or extras.
 */
package com.torvonix.android.pad.zdclock.ui.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

final class SettingsChangeReceiver extends BroadcastReceiver {

	final SettingsFragment settingsActivity;

	SettingsChangeReceiver(SettingsFragment settingsActivity) {
		this.settingsActivity = settingsActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// One preference manager is fetched and shared by both summary updates.
		PreferenceManager manager = settingsActivity.getPreferenceManager();
		settingsActivity.updateBackupSummary(manager);
		settingsActivity.updateDefaultAlarmSummary(manager);
	}

}
