package com.torvonix.android.pad.zdclock.ui.live;

import com.torvonix.android.pad.zdclock.logic.live.LiveManager;

import java.util.List;

/**
 * Loads the items of the shown content's live and of the lives beside it: message 0 with the
 * list, or 3 when there are none or the load fails.
 */
final class LiveLoadTask implements Runnable {
    private final LiveDetailActivity activity;

    LiveLoadTask(LiveDetailActivity activity) {
        this.activity = activity;
    }

    public void run() {
        List list = null;
        // Any exception counts as no items, so the page always gets either message 0 or message 3.
        try {
            list = LiveManager.getInstance(activity.getApplicationContext()).loadAround(activity.liveContent.getGroup());
        } catch (Exception e) {
            list = null;
        }
        if (list == null || list.isEmpty()) {
            activity.messageHandler.sendEmptyMessage(3);
        } else {
            // The list travels as the message's obj.
            activity.messageHandler.obtainMessage(0, list).sendToTarget();
        }
    }
}
