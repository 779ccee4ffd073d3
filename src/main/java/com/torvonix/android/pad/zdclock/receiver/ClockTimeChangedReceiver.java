/*
 * Logs each broadcast it gets and refreshes the notifier; the intent's action and extras are never
 * read, so every broadcast has the same effect.
 */
package com.torvonix.android.pad.zdclock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torvonix.android.pad.zdclock.controller.impl.NotifierImpl;

public class ClockTimeChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("ZDClock", "ClockTimeChangedReceiver....");
        NotifierImpl.getInstance(context).refresh();
    }
}
