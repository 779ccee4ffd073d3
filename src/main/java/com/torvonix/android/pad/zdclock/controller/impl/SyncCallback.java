/*
 * After a successful report, records now as the last report date, but only when the first field of
 * the first response type is "an". An empty types array would throw here.
 */
package com.torvonix.android.pad.zdclock.controller.impl;

import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.jvm.common.net.IDataSender;

final class SyncCallback implements IDataSender.OnSuccessListener {
	final AlarmSyncHelper owner;

	SyncCallback(AlarmSyncHelper helper) {
		owner = helper;
	}

	@Override
	public final void onSuccess(String[][] types, String content) {
		String[] firstType = types[0];
		if ("an".equals(firstType[0])){			
				ConfigManager.getInstance(AlarmSyncHelper.appContext).setLastReportDate(System.currentTimeMillis());
		}
	}
}
