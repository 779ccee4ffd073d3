package com.torvonix.android.pad.zdclock.ui.live;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Hands the load tasks' messages to the live page on the main thread. */
final class LiveMessageHandler extends Handler {
    private final LiveBaseActivity activity;

    LiveMessageHandler(LiveBaseActivity activity) {
        // The main looper, so messages sent from load threads are handled on the UI thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.handleLiveMessage(msg);
    }
}
