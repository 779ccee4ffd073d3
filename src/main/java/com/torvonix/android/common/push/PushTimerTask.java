/*
 * Timer body run hourly by PushManager. Message requests run every hour inside
 * TimeUtils.isPushTime. Pop requests run only when count % 4 is 0, that is on runs 0, 4, 8 and so
 * on, so about every fourth hour. Type 17 does both, pop first.
 */
package com.torvonix.android.common.push;

import com.torvonix.android.common.utils.TimeUtils;

import java.util.TimerTask;

final class PushTimerTask extends TimerTask {

    /**
     * Counts runs of this task; a new task from a new schedule starts again at 0.
     */
    long count = 0;
    long period = 4;

    final PushManager manager;
    final PushInfo pushInfo;

    PushTimerTask(final PushManager manager, final PushInfo pushInfo) {
        this.manager = manager;
        this.pushInfo = pushInfo;
    }

    @Override
    public final void run() {
        // type: 1 = message bar, 16 = popup windows, 17 = both
        int type = pushInfo.getType();
        if (type == 1) {
            if (TimeUtils.isPushTime()) {
                manager.requestPush("http://push.example/1/message/", pushInfo, 60 * 60 * 1000L);
            }
        }
        if (type == 16 && count % period == 0) {
            manager.requestPush("http://push.example/1/pop/", pushInfo, 4 * 60 * 60 * 1000L);
        }

        if (type == 17) {
            // popup windows
            if (count % period == 0) {
                manager.requestPush("http://push.example/1/pop/", pushInfo, 4 * 60 * 60 * 1000L);
            }
            // message bar
            if (TimeUtils.isPushTime()) {
                manager.requestPush("http://push.example/1/message/", pushInfo, 60 * 60 * 1000L);
            }
        }
        // Incremented after the checks, so the very first run already requests the pop address.
        count ++;
    }
}
