/*
 * Applies preview state changes to the download screen, keyed by message code: 0 playback stopped,
 * 1 preview unsupported, 2 no SD card, 3 playback started.
 */
package com.torvonix.android.pad.zdclock.ui.ringtone;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.torvonix.android.pad.zdclock.R;

final class PreviewHandler extends Handler {
	
	final DownloadStrikePackageActivity activity;

	PreviewHandler(DownloadStrikePackageActivity a) {
		activity = a;
	}

	@Override
	public final void handleMessage(Message msg) {
		// PreviewTask sends codes 1 and 2, and PreviewPlayerListener sends 0 and 3. Any other code
		// is ignored.
		switch (msg.what) {
		case 0:
			activity.previewProgressBar.setVisibility(View.INVISIBLE);
			activity.previewButton.setText(R.string.strike_preview);
			break;
		case 1:
			Toast.makeText(activity, R.string.strike_preview_not_support, Toast.LENGTH_SHORT).show();
			activity.previewProgressBar.setVisibility(View.INVISIBLE);
			break;
		case 2:
			activity.previewProgressBar.setVisibility(View.INVISIBLE);
			Toast.makeText(activity, R.string.strike_preview_failed_sdcard_not_found, Toast.LENGTH_LONG).show();
			break;
		case 3:
			// Playback has started, so the button is usable again and previewAutoPlay runs.
			activity.previewButton.setEnabled(true);
			activity.previewAutoPlay();
			break;
		}
	}
}
