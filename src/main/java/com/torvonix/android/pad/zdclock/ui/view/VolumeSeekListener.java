/*
 * Keeps the setting view's ring volume and sound icon matched to the seek bar as it moves, and
 * plays a preview once the drag ends.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.widget.SeekBar;

final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
	final CustomRingSettingView settingView;

	VolumeSeekListener(CustomRingSettingView settingView) {
		this.settingView = settingView;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The new volume is previewed when the drag ends.
		CustomRingSettingView.playPreview(settingView);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// do nothing
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Because fromUser is not checked, changes made from code also update the ring's volume.
		settingView.ring.setVolumeValue(seekBar.getProgress());
		CustomRingSettingView.updateSoundIcon(settingView);
	}
}
