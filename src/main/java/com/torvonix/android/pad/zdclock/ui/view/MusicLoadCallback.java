/*
 * Fills a media file adapter as a music list loads and shows the state in a status text: loading
 * at start, the items as they arrive, then either a no-music message or empty text.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.adapter.MediaFileAdapter;
import com.torvonix.android.zdclock.logic.impl.MediaLogicImpl;
import com.torvonix.android.zdclock.model.MediaFile;

import java.util.List;

final class MusicLoadCallback implements MediaLogicImpl.OnListUpdatedListener {
	final CustomRingSelectView ringSelectView;
	final MediaFileAdapter adapter;
	final TextView statusView;

	MusicLoadCallback(CustomRingSelectView ringSelectView, MediaFileAdapter adapter, TextView statusView) {
		this.ringSelectView = ringSelectView;
		this.adapter = adapter;
		this.statusView = statusView;
	}

	@Override
	public void onStart() {
		statusView.setText(R.string.str_loading);
	}

	@Override
	public void onUpdated(List<MediaFile> items) {
		adapter.addAll(items);
	}

	@Override
	public void onEnd() {
		// The empty check runs only at the end, so batches added in onUpdated all count towards
		// it.
		if (adapter.getCount() == 0) {
			statusView.setText(R.string.str_no_music_file);
		} else {
			// 搞定
			statusView.setText(null);
		}
	}
}
