/*
 * Forwards every broadcast it receives to the RingerModeHelper singleton's onRingerModeChanged,
 * without reading the intent.
 */
package com.torvonix.android.pad.zdclock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torvonix.android.pad.zdclock.logic.manager.RingerModeHelper;

public class RingerModeChangedReceiver extends BroadcastReceiver {
    public RingerModeChangedReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("ZDClock", "RingerModeChangedReceiver....");
        // No extras are read; onRingerModeChanged gets nothing from the intent.
        RingerModeHelper.getInstance(context).onRingerModeChanged();
    }
}
