package com.torvonix.android.pad.zdclock.ui.live;

import com.torvonix.android.pad.zdclock.logic.live.LiveManager;

import java.util.List;

/**
 * Loads the items of the live before firstLiveId: message 1 with them; with none, or on failure,
 * message 4, and no earlier lives are asked for again.
 */
final class PreviousLoadTask implements Runnable {
    private final LiveDetailActivity activity;

    PreviousLoadTask(LiveDetailActivity activity) {
        this.activity = activity;
    }

    public void run() {
        List list = null;
        try {
            list = LiveManager.getInstance(activity.getApplicationContext()).loadBefore(activity.firstLiveId);
        } catch (Exception e) {
            list = null;
        }
        if (list == null || list.isEmpty()) {
            // Cleared before message 4 is sent, so the page already sees it false when it handles
            // that message.
            activity.canLoadPrevious = false;
            activity.messageHandler.sendEmptyMessage(4);
        } else {
            activity.messageHandler.obtainMessage(1, list).sendToTarget();
        }
    }
}
