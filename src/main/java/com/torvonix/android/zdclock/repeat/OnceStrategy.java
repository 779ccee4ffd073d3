/*
 * Implements a one-shot alarm. It reports that it does not repeat and describes itself through
 * describeTime. nextOccurrence returns one instant built from the base time, with its date
 * replaced by the label's date when a label is present. The start time does not change the result,
 * because the calendar is reset to the base time right after it is set.
 */
package com.torvonix.android.zdclock.repeat;

import android.content.Context;

import com.torvonix.android.zdclock.alarm.ClockSchedule;
import com.torvonix.android.zdclock.util.PhoneStateUtil;
import com.torvonix.security.CalendarDateUtils;

import java.util.Calendar;

/**
 * 一次性闹钟
 *
 */
public final class OnceStrategy extends BaseRepeatStrategy {

    @Override
	public final boolean isRepeating() {
		return false;
	}
    
    @Override
    public final String describe(Context context, ClockSchedule schedule) {
        return BaseRepeatStrategy.describeTime(context, schedule);
    }

    @Override
    public final Long getPeriodValue(ClockSchedule schedule) {
        return null;
    }

    @Override
    public final long nextOccurrence(ClockSchedule schedule) {
        if (schedule == null) {
            return 0;
        }
        long startTime = schedule.getStartTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        calendar.setTimeInMillis(schedule.getBaseTime());
        String label = schedule.getLabel();
        if (PhoneStateUtil.isNotEmpty(label)) {
            int[] dateArray = CalendarDateUtils.parseDate(label);
            // The parsed parts go through convertDate and are parsed again. That second result's
            // year, month and day replace the base time's date, and its time of day is kept.
            dateArray = CalendarDateUtils.parseDate(CalendarDateUtils.convertDate(dateArray[0], dateArray[1], dateArray[2]));
            calendar.set(Calendar.YEAR, dateArray[0]);
            calendar.set(Calendar.MONTH, dateArray[1]);
            calendar.set(Calendar.DAY_OF_MONTH, dateArray[2]);
        }
        // Only milliseconds are cleared; the base time's seconds are kept.
        calendar.clear(Calendar.MILLISECOND);
        return calendar.getTimeInMillis();
    }
}
