/*
 * Handles weekly and every-N-weeks repeats through the day-interval rule. describe names the
 * weekday of the resolved base time and adds the base time of day. nextOccurrence runs the
 * inherited calculation on a copy whose state is multiplied by 7, so N weeks become 7N days.
 */
package com.torvonix.android.zdclock.repeat;

import android.content.Context;

import com.torvonix.android.common.util.TimeUtils;
import com.torvonix.android.zdclock.alarm.ClockSchedule;
import com.torvonix.android.zdclock.alarm.InvalidLoopGapException;
import com.torvonix.android.zdclock.logic.ResourceIds2;
import com.torvonix.security.ApiException;

import java.util.Calendar;

/**
 * 每隔几周重复的闹钟
 */
public final class IntervalWeekStrategy extends IntervalDayStrategy {
    @Override
    public final String describe(Context context, ClockSchedule schedule) {
        int interval = schedule.getState();
        Calendar cal = Calendar.getInstance();
        try {
            // If resolving fails, the exception is printed and cal keeps the time from
            // Calendar.getInstance, so the weekday shown is the current one.
            cal.setTimeInMillis(resolveBaseTime(schedule));
        } catch (ApiException e) {
            e.printStackTrace();
        }
        int day = cal.get(Calendar.DAY_OF_WEEK);

        StringBuilder text = new StringBuilder(TimeUtils.getWeekdayName(context, day));
        appendTime(text, schedule.getBaseTime());
        // For intervals above 1, the week-count phrase comes first and the weekday text is
        // appended after it; for 1 or less, the weekly phrase wraps the weekday text.
        if (interval > 1) {
            return context.getString(ResourceIds2.repeat_every_weeks, schedule.getState()) 
            + text.toString();
        } else {
            return context.getString(ResourceIds2.repeat_weekly, text);
        }
    }

    @Override
    public final long nextOccurrence(ClockSchedule schedule) throws ApiException, InvalidLoopGapException {
        if (schedule == null) {
            return 0;
        }
        // 这里采用的策略是直接相乘而不是相加
        ClockSchedule clone = schedule.copy();
        // For example, a state of 2 becomes a 14-day step for the inherited calculation.
        clone.setState(schedule.getState() * 7);

        return super.nextOccurrence(clone);
    }
}
