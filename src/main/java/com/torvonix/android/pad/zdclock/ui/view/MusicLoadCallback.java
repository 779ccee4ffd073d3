package com.torvonix.android.pad.zdclock.ui.view;

import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.adapter.MusicAdapter;
import com.torvonix.android.zdclock.logic.impl.LoadCallback;

import java.util.List;

/**
 * Shows music loading progress in a status text view.
 */
final class MusicLoadCallback implements LoadCallback {
	final CustomRingSelectView ringSelectView;
	final MusicAdapter adapter;
	final TextView statusView;

	MusicLoadCallback(CustomRingSelectView ringSelectView, MusicAdapter adapter, TextView statusView) {
		this.ringSelectView = ringSelectView;
		this.adapter = adapter;
		this.statusView = statusView;
	}

	@Override
	public void onLoadStart() {
		statusView.setText(R.string.str_loading);
	}

	@Override
	public void onLoadResult(List items) {
		adapter.setItems(items);
	}

	@Override
	public void onLoadComplete() {
		// The empty or cleared text is chosen from the final adapter count.
		if (adapter.getCount() == 0) {
			statusView.setText(R.string.str_no_music_file);
		} else {
			// 搞定
			statusView.setText(null);
		}
	}
}
