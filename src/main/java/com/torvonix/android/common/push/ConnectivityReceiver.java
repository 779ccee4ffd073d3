/*
 * On each connectivity broadcast, when a network is available, asks the push manager to push at
 * once with the service's current push info.
 */
package com.torvonix.android.common.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvonix.android.common.utils.NetworkUtils;

final class ConnectivityReceiver extends BroadcastReceiver {

    final PushService service;

    ConnectivityReceiver(final PushService pushService) {
        this.service = pushService;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            PushController pushController = PushManager.getInstance(context);
            // pushInfo is null until the service gets a valid start command; pushNow then does
            // nothing.
            pushController.pushNow(service.pushInfo);
        }
    }
}
