/*
 * Applies the fader's current step as the stream volume, with flags 0 so no volume UI is shown,
 * unless the fade was cancelled.
 */
package com.torvonix.android.zdclock.util;

import android.os.Handler;
import android.os.Message;

final class VolumeHandler extends Handler {

    private final VolumeFader fader;

    VolumeHandler(VolumeFader fader) {
        this.fader = fader;
    }

    public final void handleMessage(Message message) {
        if (!fader.cancelled) {
            fader.audioManager.setStreamVolume(fader.streamType, fader.step, 0);
        }
    }
}
