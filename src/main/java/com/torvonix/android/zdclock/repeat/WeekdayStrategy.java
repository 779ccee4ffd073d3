/*
 * Repeats in a given week of the month, on the base time's weekday. The week number is the first
 * times entry, and 0 means the last week. nextOccurrence moves the base time forward a week at a
 * time until TimeUtils reports the matching week and the instant is after the start time, so the
 * weekday and time of day stay those of the base time. describe takes the ordinal word from a
 * string array and adds the weekday name and time.
 */
package com.torvonix.android.zdclock.repeat;

import android.content.Context;

import com.torvonix.android.common.util.TimeUtils;
import com.torvonix.android.zdclock.alarm.ClockSchedule;
import com.torvonix.android.zdclock.alarm.InvalidLoopGapException;
import com.torvonix.android.zdclock.logic.ArrayIds;
import com.torvonix.android.zdclock.logic.ResourceIds2;

import java.util.Calendar;
import java.util.List;

/**
 * 每月第几周的星期几重复的闹钟
 *
 *
 */
public final class WeekdayStrategy extends BaseRepeatStrategy {

    @Override
    public final String describe(Context context, ClockSchedule schedule) {
        String[] weekdayArray = context.getResources().getStringArray(ArrayIds.week_ordinals);
        // Stays null, and is returned as null, when the times list is null or empty.
        String text = null;
        List times = schedule.getTimes();
        if (times != null && !times.isEmpty()) {
            int value = ((Long) times.get(0)).intValue();
            // 0 表示最后一周，对应数组第五项
            if (value == 0) {
                value = 5;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(schedule.getBaseTime());
            int weekday = calendar.get(Calendar.DAY_OF_WEEK);
            StringBuilder ret = new StringBuilder();
            ret.append(context.getString(ResourceIds2.repeat_weekday_of_month, weekdayArray[value - 1], TimeUtils.getWeekdayName(context, weekday)));
            BaseRepeatStrategy.appendTime(ret, schedule.getBaseTime());
            text = ret.toString();
        }
        return text;
    }

    @Override
    public final Long getPeriodValue(ClockSchedule schedule) {
        return null;
    }

    @Override
    public final long nextOccurrence(ClockSchedule schedule) throws InvalidLoopGapException {
        List times = schedule.getTimes();
        BaseRepeatStrategy.requireNonEmpty(times);

        int repeatDay = ((Long) times.get(0)).intValue();

        // Week numbers above 4 are rejected, leaving 0 for the last week and 1 to 4 for specific
        // weeks.
        if (repeatDay > 4) {
            throw new InvalidLoopGapException();
        }

        // 初始时间
        long timeBase = schedule.getBaseTime();
        long now = schedule.getStartTime();

        long day = repeatDay;
        // 直到符合条件的日期出现
        while (true) {
            // The last week is worked out again on each pass, because timeBase may have moved into
            // a month with a different number of weeks.
            int currentDay = TimeUtils.getWeekOfMonth(timeBase);
            if (repeatDay == 0) {
                // 0 表示当月最后一周
                day = TimeUtils.getLastWeekOfMonth(timeBase);
            }

            // 符合条件且晚于当前时间则返回
            if (currentDay == day && timeBase > now) {
                break;
            }
            // 否则顺延一周
            timeBase += 1L * 24L * 60L * 60L * 1000L * 7L;
        }

        return timeBase;
    }
}
