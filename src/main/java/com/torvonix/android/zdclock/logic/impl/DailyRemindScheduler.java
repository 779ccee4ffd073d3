/*
 * Schedules a daily reminder broadcast at 20:30 local time, the next time that hour comes, and
 * counts the days since the first run.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.torvonix.android.zdclock.logic.Countable;
import com.torvonix.android.zdclock.settings.PreferenceStore;

import java.util.Calendar;

public final class DailyRemindScheduler implements Countable {
    private static Countable instance;

    private int remindHour = 20;
    private int remindMinute = 30;
    /**
     * 20 h and 30 min as milliseconds past midnight: 72,000,000 + 1,800,000 = 73,800,000.
     */
    private long remindInterval = (remindHour * 3600 * 1000)
            + (remindMinute * 60 * 1000);
    private Context context;

    private DailyRemindScheduler(Context context) {
        this.context = context;
    }

    static Countable getInstance(Context context) {
        if (null == instance)
            instance = new DailyRemindScheduler(context.getApplicationContext());

        return instance;
    }

    @Override
    public final void reset() {
        Calendar c = Calendar.getInstance();
        // Fields 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE. At 21:00 this gives
        // 75,600,000, which is at or past the reminder time, so the date moves 24 hours ahead and
        // the alarm lands on tomorrow at 20:30.
        long miliis = (c.get(11) * 3600 * 1000) + (c.get(12) * 60 * 1000);
        if (miliis >= remindInterval) {
            c.setTimeInMillis(System.currentTimeMillis() + 24 * 3600 * 1000);
        }

        c.set(Calendar.HOUR_OF_DAY, remindHour);
        c.set(Calendar.MINUTE, remindMinute);
        c.clear(Calendar.SECOND);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.addCategory("com.torvonix.android.zdclock.CATEGORY");
        intent.setAction("com.torvonix.android.zdclock.REMIND_ADD");
        // The request code is always 0 and the intent is the same each time, so each call updates
        // one PendingIntent. AlarmManager.set then replaces any alarm already pending for it.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pi);
    }

    @Override
    public final int getCount() {
        long firstRunTime = PreferenceStore.getInstance(context).getFirstRunTime();
        // Whole days since the first run plus one, so the first day counts as 1. After 36 hours
        // the count is 1 + 1 = 2.
        return ((int) ((System.currentTimeMillis() - firstRunTime) / (24 * 3600 * 1000))) + 1;
    }
}
