/*
 * Finds the next alarm for a timer that fires on the nth given weekday of selected months, e.g.
 * the second Tuesday of March and June. The weekday and its rank come from the according time, and
 * the months, as Calendar month indexes read as sorted, come from the data list; the time of day
 * is copied onto the base time. getNextLooper returns the current month's occurrence, moves to the
 * next listed month this year, or wraps to the first listed month next year. The rank is clamped
 * wherever a month has fewer such weekdays.
 */
package com.torvonix.android.zdclock.engine.looper;

import android.content.Context;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.zdclock.engine.InvalidLoopGapValueListException;
import com.torvonix.android.zdclock.engine.LoopTimer;
import com.torvonix.android.zdclock.logic.R;
import com.torvonix.jvm.common.utils.LunarUtils;

import java.util.Calendar;
import java.util.List;

public class SomeWeekOfMonthLooperImpl extends BaseLooper {

    @Override
    public long getNextLooper(LoopTimer loopTimer) throws InvalidLoopGapValueListException, LunarUtils.LunarExeption {

        List<Long> loopGapList = loopTimer.getDataList();
        // A null or empty list throws, since the first and last entries are read below.
        if (loopGapList == null || loopGapList.isEmpty()) {
            throw new InvalidLoopGapValueListException();
        }

        Calendar according = Calendar.getInstance();
        according.setTimeInMillis(loopTimer.getAccordingTime());

        int dayOfWeek = according.get(Calendar.DAY_OF_WEEK);
        int which = TimeUtils.getNumberOfWeekRevise(loopTimer.getAccordingTime());

        Calendar base = Calendar.getInstance();
        base.setTimeInMillis(loopTimer.getBaseTime());

        base.set(Calendar.HOUR_OF_DAY, according.get(Calendar.HOUR_OF_DAY));
        base.set(Calendar.MINUTE, according.get(Calendar.MINUTE));
        base.clear(Calendar.SECOND);
        base.clear(Calendar.MILLISECOND);

        
        int baseMonth = base.get(Calendar.MONTH);
        int maxMonth = loopGapList.get(loopGapList.size() - 1).intValue();
        int minMonth = loopGapList.get(0).intValue();
        
        boolean isWhichChange = false;
        int count = TimeUtils.getCountOfDayOfWeek(dayOfWeek, base.getTimeInMillis());
        // The rank is clamped to how often the weekday occurs in base's month, and isWhichChange
        // records it; e.g. a 5th Monday in a month with four Mondays becomes the 4th.
        if (which > count) {
            which = count;
            isWhichChange = true;
        }
		long t = TimeUtils.getTimeByWhichDayOfWeek(base.getTimeInMillis(), dayOfWeek, which);
        // The search stays within this year when the base month is not past the last listed month
        // and either this month's occurrence is still ahead or a later listed month remains;
        // otherwise it wraps to next year.
        if (baseMonth <= maxMonth && (t > base.getTimeInMillis() || baseMonth != maxMonth)) {
			for (long myMonth : loopGapList) {
				if (myMonth >= baseMonth) {
					if (myMonth != baseMonth) {
						Calendar myCalendar = Calendar.getInstance();
						myCalendar.setTimeInMillis(base.getTimeInMillis());
						myCalendar.set(Calendar.DATE, 1);
						myCalendar.set(Calendar.MONTH, (int)myMonth);
						int myMax = myCalendar.getActualMaximum(Calendar.DATE);
						int max = base.getActualMaximum(Calendar.DATE);
						// Base's day is clamped to the target month's length before the month is
						// set, so moving from January 31 to April gives April 30 instead of
						// rolling into May.
						if (max > myMax) {
							base.set(Calendar.DATE, myMax);
						}
						
						base.set(Calendar.MONTH, (int) myMonth);
					} else {
						// When the base month itself is listed, its occurrence is returned if
						// still ahead; otherwise the next listed month is tried.
						if (t > loopTimer.getBaseTime())
							return t;
						else
							continue;
					}
					break;
				} else {
					continue;
				}
			}
        } else {
            // The day is set to 1 before the year and month change, so a 31st cannot overflow into
            // the month after the first listed one.
            base.set(Calendar.DATE, 1);
            base.set(Calendar.YEAR, base.get(Calendar.YEAR) + 1);
    		base.set(Calendar.MONTH, minMonth);
    	}
        
        int counts = TimeUtils.getCountOfDayOfWeek(dayOfWeek, base.getTimeInMillis());
        // The rank is recounted for the target month; if it was clamped earlier it takes that
        // month's count, so a requested 5th Monday stays the last Monday.
        if (which > counts || isWhichChange) {
            which = counts;
        }
        
		t = TimeUtils.getTimeByWhichDayOfWeek(base.getTimeInMillis(), dayOfWeek, which);
		return t;
	}

    // 是否为每月都生效
    private boolean isEveryMonth(List<Long> loopGapList) {
        // A list of twelve entries is treated as every month.
        return loopGapList != null && loopGapList.size() == 12;
    }

    @Override
    public String getLoopGapString(Context context, LoopTimer loopTimer) {

        String[] numbers = context.getResources().getStringArray(R.array.some_week_of_month_items);

        Calendar according = Calendar.getInstance();
        according.setTimeInMillis(loopTimer.getAccordingTime());
        int dayOfWeek = according.get(Calendar.DAY_OF_WEEK);

        int which = TimeUtils.getNumberOfWeekRevise(according.getTimeInMillis());

        String str;

        if (isEveryMonth(loopTimer.getDataList())) {
            // Every-month timers use the ordinal word from the resource array; otherwise
            // comma-joined month names are followed by the same text with the numeric rank.
            str = context.getString(R.string.time_every_month_of_week, numbers[which - 1], TimeUtils.getDayOfWeekStr(context, dayOfWeek));
        } else {
            StringBuilder sb = new StringBuilder();
            for (long month : loopTimer.getDataList()) {
                if (sb.length() != 0) {
                    sb.append(",");
                }
                sb.append(TimeUtils.getMonthOfYear(context, (int) month));
            }
            sb.append(context.getString(R.string.time_every_month_of_week, which, TimeUtils.getDayOfWeekStr(context, dayOfWeek)));
            str = sb.toString();
        }
        return str;
    }

    @Override
    public Long getDefaultGapValue(LoopTimer loopTimer) {
        return null;
    }
}
