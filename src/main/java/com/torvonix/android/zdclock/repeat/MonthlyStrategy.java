/*
 * Repeats every N months, where N is the schedule's state. The day of the month is kept, and
 * clamped to the last day of shorter months. With a date label, the first occurrence is the
 * label's date at the base time's time of day; without one, it is the base time itself. If that
 * first occurrence is after the start time it is returned. Otherwise months are added in steps of
 * N until the result passes the start time. describe shows the state together with the base time
 * of day.
 */
package com.torvonix.android.zdclock.repeat;

import android.content.Context;

import com.torvonix.android.zdclock.alarm.ClockSchedule;
import com.torvonix.android.zdclock.alarm.InvalidLoopGapException;
import com.torvonix.android.zdclock.logic.ResourceIds2;
import com.torvonix.security.CalendarDateUtils;
import com.torvonix.security.CalendarUtils;

import java.util.Calendar;

/**
 * 每月重复
 */
public final class MonthlyStrategy extends BaseRepeatStrategy {

    @Override
    public final String describe(Context context, ClockSchedule schedule) {

        StringBuilder ret = new StringBuilder();
        ret.append(context.getString(ResourceIds2.repeat_monthly, schedule.getState()));
        BaseRepeatStrategy.appendTime(ret, schedule.getBaseTime());
        return ret.toString();
    }

    @Override
    public final Long getPeriodValue(ClockSchedule schedule) {
        return null;
    }

    @Override
    public final long nextOccurrence(ClockSchedule schedule) throws InvalidLoopGapException {
        //重复频率（月）
        long interval = schedule.getState();
        if (interval <= 0) {
            throw new InvalidLoopGapException();
        }

        //当前时间
        final long now = schedule.getStartTime();
        // interval在state中存储

        String label = schedule.getLabel();
        long month = 0;
        long day = 0;
        long year = 0;
        Calendar calendar = Calendar.getInstance();
        // 初始为基准时间，秒和毫秒置零
        calendar.setTimeInMillis(schedule.getBaseTime());
        // Clearing seconds and milliseconds puts every occurrence on a whole minute.
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);

        // 有日期标签时按标签日期计算
        if (label != null && !label.equals("")) {
            // 取出日期
            int[] dateArray = CalendarDateUtils.parseDate(label);
            // The stepping below treats month as 0 to 11, since it uses month % 12 and passes
            // month + 1 to getDaysInMonth.
            year = dateArray[0];
            month = dateArray[1];
            day = dateArray[2];
            Calendar tmpCalendar = CalendarDateUtils.toCalendar((int)year, (int)month, (int)day);
            calendar.set(tmpCalendar.get(Calendar.YEAR), tmpCalendar.get(Calendar.MONTH), tmpCalendar.get(Calendar.DAY_OF_MONTH));
            // 如果该日期晚于当前时间则直接返回
            if (calendar.getTimeInMillis() > now) {
                return calendar.getTimeInMillis();
            }

            // 否则
            for (long next = 0; next <= now; next = calendar.getTimeInMillis()) {
                long thisMonth = month + interval;
                month = thisMonth % 12;
                year += thisMonth / 12;

                long day2 = CalendarUtils.getDaysInMonth((int)year, (int)month + 1);
                tmpCalendar = CalendarDateUtils.toCalendar((int)year, (int)month, day > day2 ? (int)day2 : (int)day);
                calendar.set(tmpCalendar.get(Calendar.YEAR), tmpCalendar.get(Calendar.MONTH), tmpCalendar.get(Calendar.DAY_OF_MONTH));
            }
        } else if (schedule.getBaseTime() > now) {
            // 基准时间晚于当前时间则直接返回
            return schedule.getBaseTime();
        } else {
            // 取出year,month,day
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DATE);
            // Runs the same stepping on the base time's calendar. Setting DATE to 1 before
            // changing the month stops the old day from spilling into the following month.
            // getActualMaximum then gives the clamp limit.
            for (long next = 0; next <= now; next = calendar.getTimeInMillis()) {
                long thisMonth = month + interval;
                month = thisMonth % 12;
                year += thisMonth / 12;
                calendar.set(Calendar.YEAR, (int) year);
                calendar.set(Calendar.MONTH, (int) month);
                calendar.set(Calendar.DATE, 1);
                int maxday = calendar.getActualMaximum(Calendar.DATE);
                calendar.set(Calendar.DATE, day > maxday ? maxday : (int) day);
            }
        }
        return calendar.getTimeInMillis();
    }
}
