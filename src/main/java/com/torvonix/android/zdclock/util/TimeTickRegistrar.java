/*
 * Registers a receiver for ACTION_TIME_TICK, which the system sends every minute and delivers only
 * to receivers registered in code, not in the manifest. The caller owns the registration and must
 * unregister the receiver on the same context.
 */
package com.torvonix.android.zdclock.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class TimeTickRegistrar {

    public static void register(Context context, BroadcastReceiver receiver) {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        context.registerReceiver(receiver, intentFilter);
    }
}
