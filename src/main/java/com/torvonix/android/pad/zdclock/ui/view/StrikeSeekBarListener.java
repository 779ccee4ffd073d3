/*
 * Applies the volume seek bar only when the user lets go: starting a drag stops any playing sound,
 * and the release stores the progress as the strike volume and applies it to the sound that is
 * playing.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.widget.SeekBar;

final class StrikeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final StrikeSettingsView owner;

	StrikeSeekBarListener(StrikeSettingsView strikeSettingsView) {
		super();
		owner = strikeSettingsView;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int i, boolean flag) {
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		this.owner.mediaPlayLogic.stop();
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		int j = seekBar.getProgress();
		this.owner.strikeService.setVolume(j);
		this.owner.mediaPlayLogic.updatePlayingVolume(j);
	}
	
}
