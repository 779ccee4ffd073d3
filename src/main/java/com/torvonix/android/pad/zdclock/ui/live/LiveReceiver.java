package com.torvonix.android.pad.zdclock.ui.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Registered only after enableReceiver(); hands each broadcast to the live page. */
final class LiveReceiver extends BroadcastReceiver {
    private final LiveBaseActivity activity;

    LiveReceiver(LiveBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast this receiver gets is passed on unfiltered; the live page decides what
        // it means.
        activity.handleIntent(intent);
    }
}
