/*
 * Relays player start and stop events to the download screen's handler as messages 3 and 0, so
 * PreviewHandler applies the matching UI changes.
 */
package com.torvonix.android.pad.zdclock.ui.ringtone;

import com.torvonix.android.zdclock.logic.impl.MediaPlayLogicImpl;

final class PreviewPlayerListener implements MediaPlayLogicImpl.PlayerListener {
	final DownloadStrikePackageActivity activity;

	PreviewPlayerListener(DownloadStrikePackageActivity a) {
		activity = a;
	}

	@Override
	public final void onPlayerStart(long duration) {
		activity.handler.sendEmptyMessage(3);
	}

	@Override
	public final void onPlayerStop() {
		activity.handler.sendEmptyMessage(0);
	}

	@Override
	public final void onDurationOverMaxMillis(long max) {
		//donothing
	}
}
