/*
 * Passes the next alarm time carried by the broadcast to the activity's onElapsed; an intent
 * without that extra gives 0.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NextAlarmReceiver extends BroadcastReceiver
{
    final BaseActivity activity;

    NextAlarmReceiver(BaseActivity activity)
    {
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        activity.onElapsed(intent.getLongExtra("com.torvonix.android.zdclock.NextAlarmTime", 0L));
    }
}
