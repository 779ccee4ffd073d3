/*
 * Relays each system minute tick as the app's own ACTION_TIME_CHANGED broadcast with the app
 * category, so components filtering on that action and category get a once-a-minute signal.
 */
package com.torvonix.android.zdclock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TimeTickReceiver extends BroadcastReceiver {

    private final BaseZDClockService service;

    TimeTickReceiver(BaseZDClockService s) {
        service = s;
    }

    public final void onReceive(Context context, Intent intent) {
        Intent intent1 = new Intent("com.torvonix.android.zdclock.ACTION_TIME_CHANGED");
        intent1.addCategory("com.torvonix.android.zdclock.CATEGORY");
        context.sendBroadcast(intent1);
    }
}
