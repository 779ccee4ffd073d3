/*
 * Repeats every N days, where N is the schedule's state and the times list gives offsets within a
 * day. describe builds the interval phrase, adds a date range from resolveBaseTime to
 * resolveEndTime when an end date exists, and then adds the base time of day. nextOccurrence steps
 * N-day periods from midnight of the resolved base date to the period that contains the start
 * time. It picks the first offset later than the start time, or else the first offset of the next
 * period. IntervalWeekStrategy reuses this calculation with the state multiplied by 7.
 */
package com.torvonix.android.zdclock.repeat;

import android.content.Context;

import com.torvonix.android.common.util.TimeUtils;
import com.torvonix.android.zdclock.alarm.ClockSchedule;
import com.torvonix.android.zdclock.alarm.InvalidLoopGapException;
import com.torvonix.android.zdclock.logic.ResourceIds2;
import com.torvonix.security.ApiException;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * 每隔几天重复的闹钟
 */
public class IntervalDayStrategy extends BaseRepeatStrategy {

    @Override
    public String describe(Context context, ClockSchedule schedule) {
        int interval = schedule.getState();
        StringBuilder ret = new StringBuilder();
        // An interval of 1 fills the format argument with an empty string instead of the number.
        if (interval == 1) {
        	ret.append(context.getString(ResourceIds2.repeat_every_days, ""));
        } else {
        	ret.append(context.getString(ResourceIds2.repeat_every_days, interval));
        }

        // The range is added only when the end time resolves to a positive value. An ApiException
        // from parsing is printed, and the text built so far is returned.
        try {
            long endTime = BaseRepeatStrategy.resolveEndTime(schedule);
            if (endTime > 0) {
                long baseTime = BaseRepeatStrategy.resolveBaseTime(schedule);
                String baseTimeStr = TimeUtils.format(baseTime, formatDayLabel(context, baseTime));
                String endTimeStr = TimeUtils.format(endTime, formatDayLabel(context, endTime));
                String addtion = context.getString(ResourceIds2.repeat_date_range, baseTimeStr, endTimeStr);
                ret.append(addtion);
            }
            // With a label, resolveBaseTime gives the parsed label instant, not the raw base time,
            // so the time shown comes from that instant.
            BaseRepeatStrategy.appendTime(ret, BaseRepeatStrategy.resolveBaseTime(schedule));
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    @Override
    public final Long getPeriodValue(ClockSchedule schedule) {
        return null;
    }
    
    @Override
    public long nextOccurrence(ClockSchedule schedule) throws ApiException, InvalidLoopGapException {
        if (schedule == null) {
            return 0;
        }
        List times = schedule.getTimes();
        requireNonEmpty(times);
        Calendar baseCalendar = Calendar.getInstance();
        // 时分秒置零
        baseCalendar.setTimeInMillis(resolveBaseTime(schedule));
        baseCalendar.set(Calendar.HOUR_OF_DAY, 0);
        baseCalendar.set(Calendar.MINUTE, 0);
        baseCalendar.set(Calendar.SECOND, 0);
        baseCalendar.clear(Calendar.MILLISECOND);

        long now = schedule.getStartTime();
        int intervalDay = schedule.getState();
        // A zero or negative step would never move theDay forward in the loop below, so it is
        // rejected first.
        if (intervalDay <= 0) {
            throw new InvalidLoopGapException();
        }
        // The long literal keeps the product in long range; for example, 3 days gives 259,200,000
        // ms.
        long intervalMillionSeconds = intervalDay * 86400000L;
        long periodBase = 0L;
        long theDay = 0L;

        // Unlike the daily loop, this test uses <=, so a now that falls exactly on a period
        // boundary starts a new period. For example, a base midnight on day 0, a 3-day interval
        // and now on day 7 at 10:00 give theDay = day 9 and periodBase = day 6.
        for (int i = 1; theDay <= now; i++) {
        	theDay = baseCalendar.getTimeInMillis() + i * intervalMillionSeconds;
        }
        periodBase = theDay - intervalMillionSeconds;

        long lastTimeThatDay = 0L;
        // Continuing the example, an offset of 08:00 gives day 6 at 08:00, which is not after now,
        // so the result is day 9 at 08:00.
        if (((Long) times.get(times.size() - 1)).longValue() + periodBase > now) {
            for (Iterator iterator = times.iterator(); iterator.hasNext();) {
                long next = ((Long) iterator.next()).longValue() + periodBase;
                if (next > now) {
                	lastTimeThatDay = next;
                    break;
                }
            }
        } else {
            lastTimeThatDay = ((Long) times.get(0)).longValue() + theDay;
        }
        return lastTimeThatDay;
    
    }

}
