/*
 * Gives the clock sync logic the session id, user id and channel, read from shared config, and
 * ignores every progress and result callback.
 */
package com.torvonix.android.pad.zdclock.service;

import android.content.Context;

import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.logic.ISynchronousClocksLogic;
import com.torvonix.android.zdclock.util.ChannelUtils;

/**
 * The background sync's observer: it syncs the signed-in account and shows nothing.
 */
final class SyncCallback implements ISynchronousClocksLogic.SynchronousClocksObserver {
	private final Context context;

	SyncCallback(ZDClockDataService service) {
		// Only the application context is kept, not the service itself.
		context = service.getApplicationContext();
	}

	@Override
	public String getSessionId() {
		return ConfigManager.getInstance(context).getSessionId();
	}

	@Override
	public String getChannel() {
		// Read through ChannelUtils, while the push callback reads the channel through
		// AppInfoUtils.
		return ChannelUtils.getChannel(context);
	}

	@Override
	public String getUserId() {
		// The numeric user id is sent as its decimal string.
		return String.valueOf(ConfigManager.getInstance(context).getUserId());
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSyncing(int status) {
	}

	@Override
	public void onFinish(int result) {
	}

	@Override
	public void onFail(int errorCode) {
	}
}
