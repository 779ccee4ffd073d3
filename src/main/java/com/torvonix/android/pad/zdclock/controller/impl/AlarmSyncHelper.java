/*
 * Sends a statistics report at most once per day: checkAndSync checks whether the last report date
 * is today, and if not, asks StatReporter to send everything, with SyncCallback saving the new
 * date on success.
 */
package com.torvonix.android.pad.zdclock.controller.impl;

import android.content.Context;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.pad.zdclock.util.StatReporter;
import com.torvonix.android.zdclock.global.ConfigManager;

public final class AlarmSyncHelper {
	private static AlarmSyncHelper instance;
	static Context appContext;

	public synchronized static AlarmSyncHelper getInstance(final Context context) {
		if (instance == null) {
			instance = new AlarmSyncHelper();
			// Only the first caller's context is kept, and later contexts are ignored.
			appContext = context;
		}
		return instance;
	}
	
	public final void checkAndSync() {
		long reportDate = ConfigManager.getInstance(appContext).getLastReportDate();

		boolean result = TimeUtils.isToday(reportDate);
		if(!result) {
			StatReporter.reportAll(appContext, new SyncCallback(this));
		}
	}	
}
