/*
 * Refreshes the notifier and starts ZDClockService when this receiver gets a broadcast, but only
 * on devices that DeviceUtils reports as large-screen.
 */
package com.torvonix.android.pad.zdclock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torvonix.android.common.DeviceUtils;
import com.torvonix.android.pad.zdclock.controller.impl.NotifierImpl;
import com.torvonix.android.pad.zdclock.service.ZDClockService;

public class BootstartupReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // On other devices the broadcast is ignored: nothing is logged, refreshed or started.
        if (DeviceUtils.isLargeScreen(context)) {
            Log.i("ZDClock", "Android OS start...");
            NotifierImpl.getInstance(context).refresh();
            context.startService(new Intent(context, ZDClockService.class));
        }
    }
}
