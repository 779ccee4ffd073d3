/*
 * Retries loading the online list through loadOrDownloadList when the network error dialog's retry
 * fires.
 */
package com.torvonix.android.pad.zdclock.ui.ringtone;

final class ReloadListener implements com.torvonix.android.pad.zdclock.ui.view.RetryListener {
	
	final StrikeRingActivity activity;
	
	ReloadListener(StrikeRingActivity a) {
		activity = a;
	}
	
	@Override
	public void onRetry() {
		activity.loadOrDownloadList();
	}
}
