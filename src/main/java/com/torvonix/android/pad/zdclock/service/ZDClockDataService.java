/*
 * Unbound background service that, once created, runs a daemon timer task every two hours.
 * refreshData starts an asynchronous clock sync and clears the need-sync flag.
 */
package com.torvonix.android.pad.zdclock.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.logic.ISynchronousClocksLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;

import java.util.Timer;

public class ZDClockDataService extends Service {
	private ISynchronousClocksLogic dataLogic;
	private ConfigManager settings;
	/**
	 * Two hours in milliseconds: 1000 * 60 * 60 * 2 = 7,200,000.
	 */
	private static final long ORIGIN_PERIOD = 1000 * 60 * 60 * 2;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		dataLogic = LogicFactory.getSysISynchronousClocksLogic(getApplicationContext());
		settings = ConfigManager.getInstance(getApplicationContext());


		DataRefreshTimerTask tt = new DataRefreshTimerTask(this);
		long startTime = ConfigManager.getInstance(
				getApplicationContext()).getLastSyncLocalTime();

		// The initial delay is the last sync time modulo the period, e.g. 10,000,000 ms gives
		// 2,800,000 ms; a daemon timer does not keep the process alive.
		new Timer(true).schedule(tt, startTime
				% ORIGIN_PERIOD, ORIGIN_PERIOD);
	}

	protected final void refreshData() {
		SyncCallback task = new SyncCallback(this);

		dataLogic.doAutoSynchronousClocksAsync(task);
		// The flag is cleared as soon as the sync is started, not when the callback reports
		// completion.
		settings.setNeedSyncData(false);
	}

}
