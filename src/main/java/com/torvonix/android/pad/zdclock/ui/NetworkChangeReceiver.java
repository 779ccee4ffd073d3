/*
 * Tells the activity whether the network is connected each time a network change broadcast
 * arrives, skipping the first one.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torvonix.android.pad.zdclock.util.AppUtils;

final class NetworkChangeReceiver extends BroadcastReceiver
{
    final BaseActivity activity;
    /**
     * Starts true in the constructor and is cleared once, so only the first onReceive call is
     * dropped.
     */
    private boolean skipNextChange;

    NetworkChangeReceiver(BaseActivity activity)
    {
        skipNextChange = true;
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        // The first broadcast received is ignored
        if (skipNextChange)
            skipNextChange = false;
        else {
            Log.i("ZDClock", "net changed" + intent.getExtras());
            activity.onAvailabilityChanged(AppUtils.isNetworkConnected(activity));
        }
    }
}
