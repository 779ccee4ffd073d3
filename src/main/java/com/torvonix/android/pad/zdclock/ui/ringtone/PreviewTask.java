/*
 * Starts an online preview of the screen's strike package off the UI thread. Failures become
 * handler messages 2 (no SD card) and 1 (unsupported). Playback events arrive separately through
 * the player listener.
 */
package com.torvonix.android.pad.zdclock.ui.ringtone;

import android.os.AsyncTask;

import com.torvonix.android.common.utils.SDCardUtils;
import com.torvonix.android.zdclock.logic.impl.exception.UnsupportPreviewException;

final class PreviewTask extends AsyncTask<Void, Void, Void> {
	final DownloadStrikePackageActivity activity;

	PreviewTask(DownloadStrikePackageActivity a) {
		activity = a;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			activity.player.previewStrikeOnline(activity.strikePackage);
		} catch (SDCardUtils.SDCardNotFoundExcetpion e) {
			activity.handler.sendEmptyMessage(2);
		} catch (UnsupportPreviewException e) {
			activity.handler.sendEmptyMessage(1);
		}
		return null;
	}
}
