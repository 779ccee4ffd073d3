/*
 * When a sound plays to its end without looping, puts back the saved stream volume and tells the
 * owner's listeners it stopped.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
    final AlarmPlayer owner;

    CompletionListener(AlarmPlayer paramAlarmPlayer) {
        this.owner = paramAlarmPlayer;
    }

    @Override
    public final void onCompletion(MediaPlayer paramMediaPlayer) {
        this.owner.restoreVolume();
        this.owner.notifyStop();
    }
}
