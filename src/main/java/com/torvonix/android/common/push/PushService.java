/*
 * Unbound service that drives push. onCreate registers a ConnectivityReceiver for connectivity
 * changes. onStartCommand reads the PushInfo extra, keeps it in the field the receiver reads and
 * schedules the hourly timer. onDestroy cancels the timer and unregisters the receiver.
 */
package com.torvonix.android.common.push;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

public class PushService extends Service {

    private BroadcastReceiver receiver;
    PushInfo pushInfo;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients start the service with an intent instead.
        return null;  
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new ConnectivityReceiver(this);
        registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        PushController controller = PushManager.getInstance(this);
        controller.cancel();

        // Pairs with the registration in onCreate.
        unregisterReceiver(receiver);

        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {

        if (intent == null) {
            // System restart service, intent is null, restart service, does not handle
            return super.onStartCommand(intent, flags, startId);
        }
        PushInfo pushInfo = (PushInfo) intent.getSerializableExtra("extra_intent_push_params");
        // Set before the null check, so an intent without valid info clears earlier info and later
        // connectivity pushes then do nothing.
        this.pushInfo = pushInfo;

        if (pushInfo == null) {
            // If parameter pushInfo is null, the incoming illegal parameters, the push service can not continue
            return super.onStartCommand(intent, flags, startId);
        }
        PushController controller = PushManager.getInstance(this);
        // Repeated starts do not add timers, because schedule ignores calls while a timer exists.
        controller.schedule(pushInfo);
        return super.onStartCommand(intent, flags, startId);
    }
}
