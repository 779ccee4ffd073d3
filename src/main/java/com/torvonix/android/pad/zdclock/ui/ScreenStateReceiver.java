/*
 * Tracks screen on and off broadcasts; each screen off posts a DelayedFinishTask that, 3 seconds
 * later, may finish the activity unless the screen came back on in that time.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

final class ScreenStateReceiver extends BroadcastReceiver
{
    final BaseActivity activity;
    /**
     * Read by DelayedFinishTask; stays 0 until the first screen-on.
     */
    long lastScreenOnTime;
    private final Handler handler = new Handler();

    ScreenStateReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        // On screen off, check again after 3 seconds whether the screen stayed off
        if (intent.getAction().equals("android.intent.action.SCREEN_OFF"))
            handler.postDelayed(new DelayedFinishTask(this, context), 3000L);
        else if (intent.getAction().equals("android.intent.action.SCREEN_ON"))
            lastScreenOnTime = System.currentTimeMillis();
    }
}
