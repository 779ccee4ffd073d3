/*
 * Repeats every N years, where N is the only entry in the times list, on the base time's month,
 * day and time of day. If the base time is still after the start time it is returned unchanged.
 * Otherwise the year is aligned to the base year's cycle and moved forward by N until the
 * occurrence passes the start time. describe returns null, and the period value is 1.
 */
package com.torvonix.android.zdclock.repeat;

import android.content.Context;

import com.torvonix.android.zdclock.alarm.ClockSchedule;
import com.torvonix.android.zdclock.alarm.InvalidLoopGapException;

import java.util.Calendar;
import java.util.List;

/**
 * 每年重复
 *
 */
public final class YearlyStrategy extends BaseRepeatStrategy {

    @Override
    public final String describe(Context context, ClockSchedule schedule) {
        return null;
    }

    @Override
    public final Long getPeriodValue(ClockSchedule schedule) {
        return 1L;
    }

    @Override
    public final long nextOccurrence(ClockSchedule schedule) throws InvalidLoopGapException {
        if (schedule == null) {
            return 0;
        }
        List times = schedule.getTimes();
        // Exactly one entry is required; an empty list or any extra entries throw.
        if (times == null || times.size() != 1) {
            throw new InvalidLoopGapException();
        }
        long interval = (Long) times.get(0);

        if (interval < 1) {
            throw new InvalidLoopGapException();
        }

        // 时间初始为闹钟的基准时间
        long baseTime = schedule.getBaseTime();
        long now = schedule.getStartTime();
        // 如果初始时间早于NOW则需要重新计算初始时间
        if (baseTime > now) {
            return baseTime;
        }

        Calendar base = Calendar.getInstance();
        base.setTimeInMillis(baseTime);
        // Computed occurrences fall on a whole minute, while the early return above keeps the base
        // time's own seconds.
        base.clear(Calendar.SECOND);
        base.clear(Calendar.MILLISECOND);
        int year = base.get(Calendar.YEAR);
        int month = base.get(Calendar.MONTH);
        int date = base.get(Calendar.DAY_OF_MONTH);

        Calendar now2 = Calendar.getInstance();
        now2.setTimeInMillis(now);

        int nowYear = now2.get(Calendar.YEAR);
        // Aligns to the base year's cycle, starting from the latest cycle year not after now and
        // moving one interval on while that occurrence is not later than now. For example, with
        // base 2020, an interval of 3 and now in 2024, this tries 2024 - 1 = 2023, then 2026.
        int xYear = (int) (nowYear - (nowYear - year) % interval);
        do {
            base.set(Calendar.YEAR, xYear);
            // 处理2月29号的特殊情况，取当年2月的最后一天
            if (month == 1 && date == 29) {
                base.set(Calendar.DAY_OF_MONTH, 1);
                base.set(Calendar.MONTH, month);
                base.set(Calendar.DAY_OF_MONTH, base.getActualMaximum(Calendar.DAY_OF_MONTH));
            } else {
                base.set(Calendar.DAY_OF_MONTH, date);
                base.set(Calendar.MONTH, month);
            }
            // xYear moves forward after the set, so each loop test checks the year that was just
            // set.
            xYear += interval;
        } while (base.getTimeInMillis() <= now);

        return base.getTimeInMillis();
    }
}
