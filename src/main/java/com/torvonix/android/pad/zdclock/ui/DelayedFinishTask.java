package com.torvonix.android.pad.zdclock.ui;

import android.content.Context;

import com.torvonix.android.zdclock.global.ConfigManager;

/**
 * Posted 3 seconds after SCREEN_OFF by ScreenStateReceiver.
 */
final class DelayedFinishTask implements Runnable
{
    final ScreenStateReceiver receiver;
    final Context context;

    DelayedFinishTask(ScreenStateReceiver receiver, Context context)
    {
        this.receiver = receiver;
        this.context = context;
    }

    /**
     * The finish also requires the stored record flag; with the flag cleared the activity stays
     * open.
     */
    public final void run() {
        // Finish only if the screen has not been turned on again within the last 3 seconds
        if (ConfigManager.getInstance(context).isEnableClockLock() && System.currentTimeMillis() - receiver.lastScreenOnTime >= 3000L)
            receiver.activity.finish();
    }
}
