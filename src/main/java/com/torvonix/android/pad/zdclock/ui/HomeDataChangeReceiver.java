/*
 * Broadcast receiver that tells the home activity its data changed on any broadcast it gets,
 * without reading the intent or its action.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class HomeDataChangeReceiver extends BroadcastReceiver
{
    final HomeActivity activity;

    HomeDataChangeReceiver(HomeActivity activity)
    {
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent)
    {
        activity.onHomeDataChanged();
    }
}
