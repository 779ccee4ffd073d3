package com.torvonix.android.pad.zdclock.ui.live;

import com.torvonix.android.pad.zdclock.logic.live.LiveManager;

import java.util.List;

/**
 * Loads the items of the live after lastLiveId: message 2 with them; with none, or on failure,
 * message 5, and no later lives are asked for again.
 */
final class NextLoadTask implements Runnable {
    private final LiveDetailActivity activity;

    NextLoadTask(LiveDetailActivity activity) {
        this.activity = activity;
    }

    public void run() {
        List list = null;
        try {
            list = LiveManager.getInstance(activity.getApplicationContext()).loadAfter(activity.lastLiveId);
        } catch (Exception e) {
            list = null;
        }
        if (list == null || list.isEmpty()) {
            // Cleared before message 5 is sent, so the page already sees it false when it handles
            // that message.
            activity.canLoadNext = false;
            activity.messageHandler.sendEmptyMessage(5);
        } else {
            activity.messageHandler.obtainMessage(2, list).sendToTarget();
        }
    }
}
