/*
 * Reads the ScheduleAction integer from each broadcast and hands both the intent and that code to
 * the activity.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScheduleActionReceiver extends BroadcastReceiver
{
    final BaseActivity activity;

    ScheduleActionReceiver(BaseActivity activity)
    {
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent)
    {
        int action = 0;
        // A null intent, or one without the extra, gives action 0.
        if (intent != null)
            action = intent.getIntExtra("ScheduleAction", 0);
        activity.onIntentResult(intent, action);
    }
}
