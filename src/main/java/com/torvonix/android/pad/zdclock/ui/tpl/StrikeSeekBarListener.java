/*
 * Applies the volume only when the user lets go of the seek bar. Each drag produces a single
 * update, sent to both strikeManager and ringLogic.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.widget.SeekBar;

final class StrikeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final StrikeActivity activity;

    StrikeSeekBarListener(StrikeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Reads the final progress value and uses it as the volume for both targets, then shows
        // the status toast.
        int volume = seekBar.getProgress();
        activity.strikeManager.setVolume(volume);
        activity.ringLogic.setVolume(volume);
        activity.showEnabledToast();
    }
}
