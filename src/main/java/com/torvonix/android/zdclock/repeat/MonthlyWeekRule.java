/*
 * Finds the next ring on a given weekday of a given week of the month, repeating every N months
 * from the base time. times holds three values: the month interval, the week in the month (0
 * meaning the last) and the Calendar day of week. Before the base time, the base time itself is
 * returned. Afterwards the base is first advanced by whole intervals to near now, then by one
 * interval at a time until the target weekday lies after now.
 */
package com.torvonix.android.zdclock.repeat;

import android.content.Context;

import com.torvonix.android.zdclock.alarm.ClockSchedule;
import com.torvonix.android.zdclock.alarm.InvalidLoopGapException;

import java.util.Calendar;
import java.util.List;

/**
 * 每月重复规则，每月第几个星期重复
 */
public final class MonthlyWeekRule extends BaseRepeatStrategy {

    @Override
    public String describe(Context context, ClockSchedule clockSchedule) {
        return null;
    }

    @Override
    public Long getPeriodValue(ClockSchedule clockSchedule) {
        return 1L;
    }

    /**
     * 得到下次响铃时间：
     * 1. 如果当前时间还没到第一次，那么下次就是第一次。
     * 2. 如果当前时间已经大于第一次响铃时间，就要过滤之前的时间。
     * 3. 需要处理一年12个月以及不足，跨年的情况。
     */
    @Override
    public long nextOccurrence(ClockSchedule clockSchedule) throws InvalidLoopGapException {
        if (clockSchedule == null) {
            return 0L;
        }

        List<Long> times = clockSchedule.getTimes();
        // Exactly three values are accepted; any other count throws.
        if (times == null || times.size() != 3) {
            throw new InvalidLoopGapException();
        }

        long baseTime = clockSchedule.getBaseTime();
        long now = clockSchedule.getStartTime();

        if (baseTime > now) { // 如果当前时间还没到第一次，那么下次就是第一次.
            return baseTime;
        } else { // 如果当前时间已经大于第一次 ... 就要过滤之前的时间.
            long month = times.get(0);
            long week = times.get(1);
            long day = times.get(2);
            // Week and day are checked only against upper bounds. The month interval must be
            // positive, which keeps the division and the loop step below nonzero.
            if (week > 4) {
                throw new InvalidLoopGapException();
            }
            if (day > 7) {
                throw new InvalidLoopGapException();
            }
            if (month <= 0) {
                throw new InvalidLoopGapException();
            }

            Calendar baseTimeCalendar = Calendar.getInstance();
            baseTimeCalendar.setTimeInMillis(baseTime);
            int baseYear = baseTimeCalendar.get(Calendar.YEAR);
            int baseMonth = baseTimeCalendar.get(Calendar.MONTH);
            baseTimeCalendar.clear(Calendar.SECOND);
            baseTimeCalendar.clear(Calendar.MILLISECOND);

            Calendar nowCalendar = Calendar.getInstance();
            nowCalendar.setTimeInMillis(now);
            int nowYear = nowCalendar.get(Calendar.YEAR);
            int nowMonth = nowCalendar.get(Calendar.MONTH);

            // Counts the months from base to now. For example, base January 2023 and now August
            // 2023 give 7; with an interval of 3 this rounds down to 6, landing on July, a month
            // in the same cycle.
            int base = (nowYear - baseYear) * 12 + (nowMonth - baseMonth);
            // The month interval is positive here; non-positive values are rejected above.
            int movedMonth = (int) (base / month) * (int) month;

            baseTimeCalendar.add(Calendar.MONTH, movedMonth);

            while (true) {
                int weekOfMonth = (int) week; // 每月第几个星期，0表示最后一个
                if (week == 0) {
                    weekOfMonth = -1;
                }

                // A DAY_OF_WEEK_IN_MONTH of -1 selects the last such weekday of the month; the
                // base hour and minute are kept.
                baseTimeCalendar.set(Calendar.DAY_OF_WEEK, (int) day);
                baseTimeCalendar.set(Calendar.DAY_OF_WEEK_IN_MONTH, weekOfMonth);

                long targetTime = baseTimeCalendar.getTimeInMillis();
                if (targetTime > now) {
                    return targetTime;
                }
                // If this month's occurrence is not after now, the next cycle month is tried, so
                // each round moves the target forward.
                baseTimeCalendar.add(Calendar.MONTH, (int) month);
            }
        }
    }
}
