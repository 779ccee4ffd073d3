/*
 * A started service that logs its lifecycle under the "WebSocket" tag. A start intent whose
 * "extra_key_flag" is 1 is logged and has its "extra_key_create_new" flag read. On destroy, the
 * broadcast receiver is unregistered and the timer is cancelled when either is set.
 */
package com.torvonix.android.zdclock.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;

public class RealTimeMsgService extends Service {
    
    private Timer timer;
    private BroadcastReceiver msgReceiver;
    
    @Override
    public IBinder onBind(Intent intent) {
        Log.d("WebSocket", "onbind");
        // Returning null means clients cannot bind; the service is only used through start calls.
        return null;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
    }
    
    @Override
    public void onDestroy() {
        Log.d("WebSocket", "onDestroy");
        // Both fields are released only when non-null, so destroy completes even if neither was
        // created.
        if (msgReceiver != null) {
            unregisterReceiver(msgReceiver);
        }
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system can redeliver a null intent when it restarts a sticky service, so extras are
        // read only when it exists.
        if (intent != null) {
            int keyFlag = intent.getIntExtra("extra_key_flag", 0);
            if (keyFlag == 1) {
                Log.d("WebSocket", "onStartCommand");
                
                intent.getBooleanExtra("extra_key_create_new", false);
                
            }
        }
        // The base class chooses the restart mode.
        return super.onStartCommand(intent, flags, startId);
    }
    
}
