/*
 * Turns the time since the last recorded sync into a localized relative phrase, or returns an
 * empty string when ConfigManager's stored time is 0.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.Context;

import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.logic.R;

public class SynchronousClocksHelper {
	public static String getLastSyncTimeDescription(Context context) {
		String timeDescription = "";
		ConfigManager configManager = ConfigManager.getInstance(context);
		long localTime = configManager.getLastSyncLocalTime();
		if (localTime != 0) {
			// Bands are floored by integer division: 150000 ms gives 2 minutes and 5400000 ms
			// gives 1 hour, while a negative gap from a clock set back falls in the first band.
			long milliseconds = System.currentTimeMillis() - localTime;
			if (milliseconds < 60000) {
				// 刚刚
				timeDescription = context
						.getString(R.string.str_time_description_just_now);
			} else if (milliseconds < 3600000) {
				// X分钟前
				timeDescription = context.getString(
						R.string.str_time_description_minutes,
						milliseconds / 60000);
			} else if (milliseconds < 86400000) {
				// X小时前
				timeDescription = context.getString(
						R.string.str_time_description_hours,
						milliseconds / 3600000);
			} else {
				// x天前
				timeDescription = context.getString(
						R.string.str_time_description_days,
						milliseconds / 86400000);
			}
		}
		return timeDescription;
	}
}
