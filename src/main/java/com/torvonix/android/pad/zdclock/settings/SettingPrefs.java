/*
 * Wraps the private setting_info preferences. markFirstRunDone stores false under the first-run
 * key and commits synchronously, so the flag is saved before it returns.
 */
package com.torvonix.android.pad.zdclock.settings;

import android.content.Context;
import android.content.SharedPreferences;

public final class SettingPrefs {
	private SharedPreferences prefs;

	private SettingPrefs(Context context) {
		prefs = context.getSharedPreferences("setting_info", Context.MODE_PRIVATE);
	}

	public static SettingPrefs create(Context context) {
		return new SettingPrefs(context);
	}

	public final void markFirstRunDone() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("setting_first_run_tag_key", false);
		editor.commit();
	}
}
