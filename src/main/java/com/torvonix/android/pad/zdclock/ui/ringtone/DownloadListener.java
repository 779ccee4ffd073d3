package com.torvonix.android.pad.zdclock.ui.ringtone;

import com.torvonix.android.zdclock.logic.impl.PlayerListener;

/**
 * Turns player callbacks into PreviewHandler messages, so UI work happens on the main thread.
 */
final class DownloadListener implements PlayerListener {
	final DownloadStrikePackageActivity activity;

	DownloadListener(DownloadStrikePackageActivity a) {
		activity = a;
	}

	@Override
	public final void onDuration(long duration) {
		activity.handler.sendEmptyMessage(3);
	}

	@Override
	public final void onStop2() {
		activity.handler.sendEmptyMessage(0);
	}

	@Override
	public final void onTimeout() {
		//donothing
	}
}
