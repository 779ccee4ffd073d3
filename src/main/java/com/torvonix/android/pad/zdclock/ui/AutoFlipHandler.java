package com.torvonix.android.pad.zdclock.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The ad banner's flip timer: message 0 shows the next ad unless flipping is paused. */
final class AutoFlipHandler extends Handler {
    private final TorvoNixADView adView;

    AutoFlipHandler(TorvoNixADView adView) {
        // Bound to the main looper, so showNextAd always runs on the UI thread.
        super(Looper.getMainLooper());
        this.adView = adView;
    }

    @Override
    public void handleMessage(Message msg) {
        // The pause flag is read when the message arrives: a message queued before a pause shows
        // nothing.
        if (msg.what == 0 && !adView.flipPaused) {
            adView.showNextAd();
        }
    }
}
