/*
 * Computes the next weekly trigger for a LoopTimer whose data list holds selected Calendar
 * day-of-week numbers, and renders that schedule as text. getNextLooper takes the date from the
 * timer's base time, moving it forward to a selected day, and takes the hour and minute from the
 * according time. getLoopGapString turns the list into a label and hands it to appendTime from
 * BaseLooper.
 */
package com.torvonix.android.zdclock.engine.looper;

import android.content.Context;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.zdclock.engine.InvalidLoopGapValueListException;
import com.torvonix.android.zdclock.engine.LoopTimer;
import com.torvonix.android.zdclock.logic.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressWarnings({"UnusedDeclaration"})
public class WeekLooperImpl extends BaseLooper {
	
	public WeekLooperImpl() {
	}

	@Override
	public long getNextLooper(LoopTimer loopTimer) throws InvalidLoopGapValueListException {
		
		// A null timer yields 0 instead of an exception.
		if(loopTimer == null) {
			return 0l;
		}
		
		List<Long> loopGapValueList = loopTimer.getDataList();
		// verifyLoopGapValueList from BaseLooper runs before any entry is read. Its
		// InvalidLoopGapValueListException passes straight out to the caller.
		verifyLoopGapValueList(loopGapValueList);
		
		Calendar clock = Calendar.getInstance();
		clock.setTimeInMillis(loopTimer.getAccordingTime());
		int hourOfDay = clock.get(Calendar.HOUR_OF_DAY);
		int minute = clock.get(Calendar.MINUTE);
		
		long baseTimeMillis = loopTimer.getBaseTime();
		Calendar baseCalendar = Calendar.getInstance();
		baseCalendar.setTimeInMillis(baseTimeMillis);

		int baseHourOfDay = baseCalendar.get(Calendar.HOUR_OF_DAY);
		int baseMinute = baseCalendar.get(Calendar.MINUTE);
		int baseDayOfWeek = baseCalendar.get(Calendar.DAY_OF_WEEK);

		// The last entry is treated as the latest selected day, which holds only if the list
		// ascends.
		long maxDayOfWeek = loopGapValueList.get(loopGapValueList.size() - 1);
		int compareTime = TimeUtils.compareTime(baseHourOfDay, baseMinute,
				hourOfDay, minute);

		// Past the last selected day of this week: move to the first selected day of next week.
		if (baseDayOfWeek > maxDayOfWeek || (baseDayOfWeek == maxDayOfWeek && compareTime <= 1)) {
			// Example: base day Friday (6) and first selected day Monday (2) give 7 - 6 + 2 = 3
			// days forward, which lands on Monday. The fixed day length only has to move the date,
			// because the hour and minute are overwritten below.
			baseCalendar.setTimeInMillis(baseCalendar.getTimeInMillis()
					+ (7 - baseDayOfWeek + loopGapValueList.get(0)) * 86400000L);
		} else {
			// Days are scanned in list order, so the first entry later than the base day is the
			// nearest one when the list ascends.
			for (long dayOfWeek : loopGapValueList) {
				if (dayOfWeek == baseDayOfWeek) {
					int baseCompareTime = TimeUtils.compareTime(hourOfDay,
							minute, baseHourOfDay, baseMinute);
					// When the base day is itself selected and the alarm time is later than the
					// base time, the base day is kept. Otherwise the loop goes on to the next later
					// selected day.
					if (baseCompareTime == 0) {
						break;
					}
				} else if (dayOfWeek > baseDayOfWeek) {
					baseCalendar.setTimeInMillis(baseCalendar.getTimeInMillis()
							+ (dayOfWeek - baseDayOfWeek) * 86400000L);
					break;
				}
			}
		}
		// The date comes from the base calendar. Seconds and milliseconds are zeroed, and the time
		// of day is copied from the according time.
		baseCalendar.clear(Calendar.MILLISECOND);
		baseCalendar.clear(Calendar.SECOND);
		baseCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		baseCalendar.set(Calendar.MINUTE, minute);

		return baseCalendar.getTimeInMillis();
	}


	@Override
	public Long getDefaultGapValue(LoopTimer loopTimer) {
		// Calendar numbers days from Sunday = 1 to Saturday = 7, the same scale the label code
		// uses for Monday (2) to Friday (6).
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(loopTimer.getAccordingTime());
		return (long)c.get(Calendar.DAY_OF_WEEK);
	}

    @Override
    public String getLoopGapString(Context context, LoopTimer loopTimer) {
        List<Long> loopListValue = loopTimer.getDataList();
        StringBuilder sb = new StringBuilder();
        // Five entries running from Monday (2) to Friday (6) read as the working week, and seven
        // entries read as every day. Only the size and the two ends are checked.
        if (loopListValue.size() == 5
                && loopListValue.get(0) == 2 && loopListValue.get(4) == 6) {
            sb.append(context.getString(R.string.str_from_mon_to_fri));
        } else if (loopListValue.size() == 7) {
            sb.append(context.getString(R.string.str_everyday));
        } else {
            boolean flag = false;
            // The cast requires the data list to be an ArrayList, otherwise a ClassCastException
            // is thrown.
            List<Long> days = getWeekList4Display(context, (ArrayList<Long>) loopListValue);
            for (Long value : days) {
                // flag puts a comma separator before every day except the first.
                if (!flag) {
                    flag = true;
                } else {
                    sb.append(", ");
                }
                sb.append(TimeUtils.getDayOfWeekStr(context, value.intValue()));
            }
            sb = new StringBuilder(context.getString(R.string.str_everyweek, sb.toString()));
        }
        appendTime(sb, loopTimer.getAccordingTime());
        return sb.toString();
    }
}
