/*
 * A TimerTask that calls the data service's refreshData on each run, on the Timer's own thread.
 */
package com.torvonix.android.pad.zdclock.service;

import java.util.TimerTask;

/**
 * The data service's periodic run.
 */
final class DataRefreshTimerTask extends TimerTask {
	private final ZDClockDataService service;

	DataRefreshTimerTask(ZDClockDataService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.refreshData();
	}
}
