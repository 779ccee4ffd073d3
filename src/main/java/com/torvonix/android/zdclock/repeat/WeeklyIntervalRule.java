/*
 * Finds the next ring on selected weekdays, every N weeks counted from the base time. times[0] is
 * N and the remaining values are Calendar weekday numbers. The calendar jumps to the current
 * N-week cycle, and each selected weekday of that week is tried in sorted order. If none is after
 * now, the next cycle is tried.
 */
package com.torvonix.android.zdclock.repeat;

import android.content.Context;

import com.torvonix.android.zdclock.alarm.ClockSchedule;
import com.torvonix.android.zdclock.alarm.InvalidLoopGapException;
import com.torvonix.android.zdclock.logic.impl.TimeListUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 自定义 每几周循环
 * times 第一个元素为循环周数，从第二个元素开始为 星期几
 */
public final class WeeklyIntervalRule extends BaseRepeatStrategy {

    @Override
    public boolean isRepeating() {
        return true;
    }

    @Override
    public String describe(Context context, ClockSchedule clockSchedule) {
        return null;
    }

    @Override
    public Long getPeriodValue(ClockSchedule clockSchedule) {
        return 1L;
    }

    @Override
    public long nextOccurrence(ClockSchedule clockSchedule) throws InvalidLoopGapException {
        if (clockSchedule == null) {
            return 0L;
        }

        final List<Long> times = clockSchedule.getTimes();
        if (times == null || times.size() < 2) {
            throw new InvalidLoopGapException();
        }

        long multiple = times.get(0);
        // An interval below 1 is rejected, so offset is positive and the loop below always
        // advances.
        if (multiple < 1) {
            throw new InvalidLoopGapException();
        }

        long now = clockSchedule.getStartTime();
        long baseTime = clockSchedule.getBaseTime();

        if (now < baseTime) {
            return baseTime;
        }

        // One week is 604,800,000 ms, which still fits an int. offset is long because multiple is
        // long; two weeks give 1,209,600,000.
        final long MILL_IN_WEEK = 7 * 24 * 3600 * 1000;
        long offset = multiple * MILL_IN_WEEK;

        List<Long> durations = new ArrayList<Long>();
        durations.addAll(times);
        // Removes index 0, the interval, from the copy; times itself is left as it is.
        durations.remove(0);

        TimeListUtils.sortTimes(durations);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(baseTime);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);

        long baseDiff = now - baseTime;
        // Jumps by the whole cycles elapsed: with a 2-week interval and now 17 days after base, 17
        // / 14 = 1, so the calendar moves 14 days forward.
        calendar.setTimeInMillis(calendar.getTimeInMillis() + (baseDiff / offset) * offset);

        while (true) {
            long movedBaseTime = calendar.getTimeInMillis();
            for (long dayOfWeek : durations) {
                // DAY_OF_WEEK moves within the calendar week holding the current date, whose first
                // day follows the Calendar's locale. The base hour and minute are kept.
                calendar.set(Calendar.DAY_OF_WEEK, (int) dayOfWeek);
                long alarmTime = calendar.getTimeInMillis();
                if (alarmTime > now) {
                    return alarmTime;
                }
            }
            // The next cycle starts from this cycle's jump point, not from the last weekday tried.
            calendar.setTimeInMillis(movedBaseTime + offset);
        }
    }
}
