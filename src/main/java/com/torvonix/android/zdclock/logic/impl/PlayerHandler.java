/*
 * Handles AlarmPlayer's two timer messages. Either one stops all sound and vibration, and message
 * 1, the hour-long fallback, also calls onTimeout on every listener.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.os.Handler;
import android.os.Message;

final class PlayerHandler extends Handler {
    PlayerHandler(AlarmPlayer paramAlarmPlayer) {
        this.owner = paramAlarmPlayer;
    }

    final AlarmPlayer owner;

    @Override
    public final void handleMessage(Message paramMessage) {
        this.owner.startService();
        if ((paramMessage.what == 1) && (this.owner.mListeners != null)) {
            for (PlayerListener listener : this.owner.mListeners)
                listener.onTimeout();
        }
    }
}
