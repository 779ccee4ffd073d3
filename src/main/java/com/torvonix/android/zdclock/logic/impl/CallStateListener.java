/*
 * Stops the owning AlarmPlayer's sound and vibration whenever the call state changes to anything
 * other than idle (0).
 */
package com.torvonix.android.zdclock.logic.impl;

import android.telephony.PhoneStateListener;

final class CallStateListener extends PhoneStateListener {
    final AlarmPlayer owner;

    CallStateListener(AlarmPlayer paramAlarmPlayer) {
        this.owner = paramAlarmPlayer;
    }

    @Override
    public final void onCallStateChanged(int paramInt, String paramString) {
        if (paramInt != 0)
            this.owner.startService();
    }
}
