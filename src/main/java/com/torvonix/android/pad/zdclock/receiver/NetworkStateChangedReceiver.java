/*
 * Runs an alarm sync check when a connectivity broadcast arrives, reading state from NetworkUtils
 * and DeviceUtils rather than from the intent.
 */
package com.torvonix.android.pad.zdclock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvonix.android.common.DeviceUtils;
import com.torvonix.android.common.utils.NetworkUtils;
import com.torvonix.android.pad.zdclock.controller.impl.AlarmSyncHelper;

public class NetworkStateChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Syncs when a network is available; on devices that are not large-screen it syncs even
        // with no network, so it only skips a large-screen device that is offline.
        if (NetworkUtils.isNetworkAvailable(context) || !DeviceUtils.isLargeScreen(context)) {
            AlarmSyncHelper.getInstance(context).checkAndSync();
        }
    }
}
