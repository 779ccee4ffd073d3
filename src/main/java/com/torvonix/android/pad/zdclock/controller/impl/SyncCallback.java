package com.torvonix.android.pad.zdclock.controller.impl;

import com.torvonix.stat.client.api.ReportCallback;
import com.torvonix.android.zdclock.settings.PreferenceStore;

/**
 * Marks today as reported when the result's first type is "an".
 */
final class SyncCallback implements ReportCallback {
	final AlarmSyncHelper owner;

	SyncCallback(AlarmSyncHelper helper) {
		owner = helper;
	}

	@Override
	public final void onResult(String[][] types, String content) {
		// Expects at least one row, or this throws an out-of-bounds exception.
		String[] firstType = types[0];
		if ("an".equals(firstType[0])){			
				AlarmSyncHelper helper = owner;
				PreferenceStore.getInstance(AlarmSyncHelper.appContext).setReportDate(System.currentTimeMillis());
		}
	}
}
