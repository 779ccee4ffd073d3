/*
 * Computes the next daily ring time and a display text for a schedule that rings each day at the
 * hour and minute of its base time. nextOccurrence treats the schedule's start time as "now" and
 * moves it to the base hour and minute. When that moment is already reached, it adds one day.
 * describe shows either the lunar label or the base time of day placed on the alarm's date.
 */
package com.torvonix.android.zdclock.repeat;

import android.content.Context;

import com.torvonix.android.common.util.TimeUtils;
import com.torvonix.android.zdclock.alarm.ClockSchedule;
import com.torvonix.android.zdclock.util.PhoneStateUtil;
import com.torvonix.security.CalendarDateUtils;

import java.util.Calendar;

/**
 * 每日重复规则
 */
public final class DailyRule extends BaseRepeatStrategy {

    @Override
    public boolean isRepeating() {
        return false;
    }

    @Override
    public String describe(Context context, ClockSchedule clockSchedule) {
        Calendar alarmCal = Calendar.getInstance();
        alarmCal.setTimeInMillis(clockSchedule.getAlarmTime());

        Calendar baseCal = Calendar.getInstance();
        baseCal.setTimeInMillis(clockSchedule.getBaseTime());
        // Only the date fields are replaced, so the base time's hour and minute stay and the
        // formatted text shows that time on the alarm's day.
        baseCal.set(alarmCal.get(Calendar.YEAR), alarmCal.get(Calendar.MONTH), alarmCal.get(Calendar.DATE));

        String label = clockSchedule.getLabel();
        return PhoneStateUtil.isNotEmpty(label) ?
                CalendarDateUtils.formatLunarLabel(clockSchedule.getLabel()) : formatTimeLabel(context, baseCal.getTimeInMillis());
    }

    @Override
    public Long getPeriodValue(ClockSchedule clockSchedule) {
        return null;
    }

    @Override
    public long nextOccurrence(ClockSchedule clockSchedule) {
        Calendar baseCal = Calendar.getInstance();
        baseCal.setTimeInMillis(clockSchedule.getBaseTime());
        int baseHour = baseCal.get(Calendar.HOUR_OF_DAY);
        int baseMinute = baseCal.get(Calendar.MINUTE);

        long now = clockSchedule.getStartTime();

        Calendar nowCal = Calendar.getInstance();
        nowCal.setTimeInMillis(now);
        int nowHour = nowCal.get(Calendar.HOUR_OF_DAY);
        int nowMinute = nowCal.get(Calendar.MINUTE);

        nowCal.set(Calendar.HOUR_OF_DAY, baseHour);
        nowCal.set(Calendar.MINUTE, baseMinute);

        // 当前时间与闹钟设置时分对比，已到或已过则顺延到明天
        int nowBaseTime = TimeUtils.compareTime(nowHour, nowMinute, baseHour, baseMinute);
        // Results 0 and 1 push the ring to tomorrow: for base 07:30 and a start of 07:30 or 08:00,
        // the ring becomes 07:30 the next day. 24 * 3600 * 1000 = 86,400,000 ms, which fits in an
        // int.
        if (nowBaseTime == 0 || nowBaseTime == 1) {
            nowCal.setTimeInMillis(nowCal.getTimeInMillis() + 24 * 3600 * 1000);
        }

        // Seconds and milliseconds still come from the start time, so they are cleared to land
        // exactly on the minute.
        nowCal.clear(Calendar.MILLISECOND);
        nowCal.clear(Calendar.SECOND);
        return nowCal.getTimeInMillis();
    }

}
