/*
 * On any MediaPlayer error, releases the owner's player, clears the reference and restores the
 * saved volume. Returning true marks the error handled, so no completion callback follows.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.media.MediaPlayer;
import android.util.Log;

final class ErrorListener implements MediaPlayer.OnErrorListener {
    final AlarmPlayer owner;

    ErrorListener(AlarmPlayer paramAlarmPlayer) {
        this.owner = paramAlarmPlayer;
    }

    @Override
    public final boolean onError(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2) {
        Log.e("ZDClock", "media player onerror.");
        this.owner.mPlayer.release();
        this.owner.mPlayer = null;
        this.owner.restoreVolume();
        return true;
    }
}
