/*
 * Computes days since first install and schedules a one-shot wake-up broadcast for 20:30 local
 * time. The reminder time is held as hour and minute fields plus their derived milliseconds since
 * midnight. setAlarm picks today's 20:30 if it is still ahead, otherwise tomorrow's, and sends an
 * implicit broadcast with a fixed action and category.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.logic.IRemindAddLogic;

import java.util.Calendar;

public class RemindAddLogicImpl implements IRemindAddLogic {

    private static IRemindAddLogic instance;

    private Context mContext;
    private int R_HOUR_OF_DAY = 20;
    private int R_MINUTE = 30;
    /**
     * (20 × 60 + 30) × 60,000 = 73,800,000 ms after midnight.
     */
    private long R_MILLIS = (R_HOUR_OF_DAY*60 + R_MINUTE) * (60*1000);

    private RemindAddLogicImpl(Context context) {
        mContext = context;
    }

    static IRemindAddLogic getInstance(Context context) {
        if (instance == null) {
            instance = new RemindAddLogicImpl(context);
        }
        return instance;
    }

    @Override
    public int getInstallDayCount() {
        ConfigManager cm = ConfigManager.getInstance(mContext);
        long firstRunTime = cm.getFirstRunTimeMillis();
        long currentTime = System.currentTimeMillis();

        long diffTime = currentTime - firstRunTime;
        // Whole days elapsed, truncated; 30 hours gives 1, and 1 is added below to make 2. A
        // negative difference under a day also truncates to 0.
        int beforeInstallDay = (int) (diffTime / (1000 * 60 * 60 * 24));

        //因diffTime 不会算出当天的 1440 分钟，即不会算作过了 1 天
        //在此方法中统一为 diffTime/(1000*60*60*24) + 1 天
        int realInstallDay = beforeInstallDay + 1;

        return realInstallDay;
    }

    @Override
    public boolean isAlarmTime() {
        Calendar calendar = Calendar.getInstance();
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // True only during the single minute 20:30 in local time.
        return hourOfDay == R_HOUR_OF_DAY && minute == R_MINUTE;
    }

    private void setAlarm(String action) {
        Calendar calendar = Calendar.getInstance();
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Seconds are ignored, so at exactly 20:30 the values are equal and the alarm goes to the
        // next day. At 21:00 the value is 75,600,000, which is past 73,800,000, so tomorrow; at
        // 09:15 it is 33,300,000, so today.
        long nowMillis = hourOfDay * (60 * 60 * 1000) + minute * (60 * 1000);

        if (nowMillis >= R_MILLIS) {
            // Moves the date forward a day; the hour and minute are overwritten on the next lines.
            calendar.setTimeInMillis(System.currentTimeMillis() + 24 * 3600 * 1000);
        }

        calendar.set(Calendar.HOUR_OF_DAY, R_HOUR_OF_DAY);
        calendar.set(Calendar.MINUTE, R_MINUTE);
        calendar.clear(Calendar.SECOND);
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent();
        // No component is set, so the broadcast reaches any receiver matching this category and
        // action.
        intent.addCategory("com.torvonix.android.zdclock.CATEGORY");
        intent.setAction(action);

        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent for the same
        // action, so calling setup again replaces the earlier alarm instead of adding one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // RTC_WAKEUP uses wall-clock time and wakes the device; set fires once and does not
        // repeat.
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    private void setupPreThreeDaysRemind() {
        setAlarm("com.torvonix.android.zdclock.REMIND_ADD");//发广播
    }

    @Override
    public void setup() {
        setupPreThreeDaysRemind();
    }
}
