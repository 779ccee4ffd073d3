/*
 * Passes media player start and stop events to the MediaFileAdapter that the ring select view
 * currently shows, and ignores them when it shows none.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import com.torvonix.android.pad.zdclock.adapter.MediaFileAdapter;
import com.torvonix.android.zdclock.logic.impl.MediaPlayLogicImpl;

final class PlayerStateListener implements MediaPlayLogicImpl.PlayerListener {
	final CustomRingSelectView ringSelectView;

	PlayerStateListener(CustomRingSelectView ringSelectView) {
		this.ringSelectView = ringSelectView;
	}

	@Override
	public void onDurationOverMaxMillis(long max) {

	}

	@Override
	public void onPlayerStop() {
		MediaFileAdapter adapter = ringSelectView.currentAdapter();
		if (adapter != null) {
			adapter.setPlayFinishView();
		}
	}

	@Override
	public void onPlayerStart(long duration) {
		MediaFileAdapter adapter = ringSelectView.currentAdapter();
		if (adapter != null) {
			// The duration reported when playback starts is handed to the adapter for the row
			// being played.
			adapter.setDuration(duration);
		}
	}
}
