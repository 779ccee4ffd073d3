/* Stand-in for the sync SDK's timing switch: a flag in the default preferences. */
package com.torvonix.common.sync.timing;

import android.content.Context;
import android.preference.PreferenceManager;

public final class SyncToggle {
	private static final String KEY = "sync_timing_enabled";

	public static boolean isEnabled(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY, false);
	}

	public static void setEnabled(Context context, boolean enabled) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY, enabled).commit();
	}
}
