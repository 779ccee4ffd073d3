package com.torvonix.android.pad.zdclock.ui.view;

import com.torvonix.android.pad.zdclock.adapter.MusicAdapter;

/**
 * Passes player events on to whatever music adapter is current.
 */
final class PlayerStateListener implements com.torvonix.android.zdclock.logic.impl.PlayerListener {
	final CustomRingSelectView ringSelectView;

	PlayerStateListener(CustomRingSelectView ringSelectView) {
		this.ringSelectView = ringSelectView;
	}

	@Override
	public void onTimeout() {

	}

	@Override
	public void onStop2() {
		// There may be no current adapter, so each call checks for null.
		MusicAdapter adapter = ringSelectView.currentAdapter();
		if (adapter != null) {
			adapter.stopPlaying();
		}
	}

	@Override
	public void onDuration(long duration) {
		MusicAdapter adapter = ringSelectView.currentAdapter();
		if (adapter != null) {
			adapter.updateDuration(duration);
		}
	}
}
