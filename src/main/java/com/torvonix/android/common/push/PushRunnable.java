/*
 * Runs one immediate push for pushNow on its own thread. Type 1 requests the message address, 16
 * the pop address and 17 both. Message requests happen only inside TimeUtils.isPushTime and are
 * throttled to one hour, pop requests to four hours. Any other type does nothing.
 */
package com.torvonix.android.common.push;

import com.torvonix.android.common.utils.TimeUtils;

final class PushRunnable implements Runnable {

    final PushManager manager;
    final PushInfo pushInfo;

    PushRunnable(final PushManager manager, final PushInfo pushInfo) {
        this.manager = manager;
        this.pushInfo = pushInfo;
    }

    @Override
    public final void run() {
        // type: 1 = message box, 16 = popup windows, 17 = both
        int type = pushInfo.getType();
        // For type 17 the message request runs first, then the pop request, on the same thread.
        if (type == 17) {
            // message box
            if (TimeUtils.isPushTime()) {
                manager.requestPush("http://push.example/1/message/", pushInfo, 60 * 60 * 1000L);
            }

            // popup windows
            manager.requestPush("http://push.example/1/pop/", pushInfo, 4 * 60 * 60 * 1000L);
        }

        if (type == 1) {
            if (TimeUtils.isPushTime()) {
                manager.requestPush("http://push.example/1/message/", pushInfo, 60 * 60 * 1000L);
            }
        }

        if (type == 16) {
            manager.requestPush("http://push.example/1/pop/", pushInfo, 4 * 60 * 60 * 1000L);
        }
    }
}
