/*
 * Computes the next yearly trigger for a LoopTimer whose data list holds months, and renders the
 * schedule as text. getNextLooper keeps the day, hour and minute of the according time and walks
 * the listed months year by year until a candidate falls after the base time. When
 * getAccordingLunar is not empty, the day and months are read on the lunar calendar through
 * LunarUtils; otherwise they are read as 0-based Calendar months. getLoopGapString joins the
 * months into a label and uses a shorter form when all twelve months are chosen.
 */
package com.torvonix.android.zdclock.engine.looper;

import android.content.Context;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.zdclock.engine.LoopTimer;
import com.torvonix.android.zdclock.global.Constant;
import com.torvonix.android.zdclock.logic.R;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.util.CommonUtils;
import com.torvonix.jvm.common.utils.LunarUtils;

import java.util.Calendar;
import java.util.List;

@SuppressWarnings({"UnusedDeclaration"})
public class YearLooperImpl extends BaseLooper {

	@Override
	public long getNextLooper(LoopTimer loopTimer) {

		// A null timer or an empty month list yields 0, so the search loops below always have at
		// least one month to try.
		if (loopTimer == null) {
			return 0l;
		}

		List<Long> gapList = loopTimer.getDataList();

		if (gapList == null || gapList.isEmpty()) {
			return 0l;
		}

		long baseTimeMillis = loopTimer.getBaseTime();
		long nextTriggerTime = loopTimer.getAccordingTime();
		String strLunar = loopTimer.getAccordingLunar();

		Calendar nextTriggerCalendar = Calendar.getInstance();
		nextTriggerCalendar.setTimeInMillis(nextTriggerTime);

		// Only the calendar copy loses its milliseconds; nextTriggerTime still holds the raw
		// according time.
		nextTriggerCalendar.clear(Calendar.MILLISECOND);

		int nDay = nextTriggerCalendar.get(Calendar.DATE);
		int nHour = nextTriggerCalendar.get(Calendar.HOUR_OF_DAY);
		int nMinute = nextTriggerCalendar.get(Calendar.MINUTE);

		int nYear = nextTriggerCalendar.get(Calendar.YEAR);
		// A year of 1000 or less is replaced by the current year, taken on the lunar scale when
		// the timer is lunar, so the year-by-year search starts near now.
		if (nYear <= 1000) {
			Calendar currentC = Calendar.getInstance();
			nYear = currentC.get(Calendar.YEAR);
			if (strLunar != null && !strLunar.equals("")) {// 阴历
                nYear = LunarUtils.getLunarYearFromSolar(currentC.getTimeInMillis());
            }
		}

        int mMaxDay;
		if (strLunar != null && !strLunar.equals("")) { // 阴历
			// The parsed lunar string holds the day at index 2 and the month at index 1, the index
			// getDefaultGapValue reads.
			int[] lunarDate = LunarUtils.getDateFromFormatedString(strLunar);
			nDay = lunarDate[2];

			int loopYear = LunarUtils.getLunarYearFromSolar(loopTimer.getBaseTime());
            // Starting from the base time's lunar year when it is earlier means no year between it
            // and the according year is skipped.
            if (loopYear < nYear) {
			    nYear = loopYear;
			}
			// The loop exits only through the return. Each pass tries every listed month of nYear
			// in list order before moving on to the next year.
			for (;;) {
				for (long month : gapList) {
					mMaxDay = LunarUtils.getMaxDayCount(nYear, (int) month);

					int actualDay = nDay;
					// Days beyond the month's length are clamped; for example, day 30 in a 29-day
					// lunar month becomes 29.
					if (nDay > mMaxDay) {
						actualDay = mMaxDay;
					}

					Calendar c = LunarUtils.getCalendarFromLunar(nYear, (int) month, actualDay);
					c.set(Calendar.HOUR_OF_DAY, nHour);
					c.set(Calendar.MINUTE, nMinute);
					c.clear(Calendar.MILLISECOND);

					nextTriggerTime = c.getTimeInMillis();
					
					if (nextTriggerTime > baseTimeMillis) {
						return nextTriggerTime;
					}
				}
				nYear++;
			}

		} else { // 阳历

			// When the according time is already after the base time, it is returned unchanged,
			// milliseconds included.
			if (nextTriggerTime <= baseTimeMillis) {
				boolean isFinded = false;
				while (!isFinded) {
					
					for (long curMonth : gapList) {
						// Setting day 1 first lets getActualMaximum measure the target month,
						// whereas setting day 31 directly in a 30-day month would roll over into
						// the next month. Seconds keep the according time's value.
						nextTriggerCalendar.set(nYear, (int) curMonth, 1, nHour, nMinute);
						mMaxDay = nextTriggerCalendar.getActualMaximum(Calendar.DATE);

						// Example: day 31 in a non-leap February (month 1) meets a maximum of 28,
						// so the 28th is used.
						if (nDay > mMaxDay) {
							nextTriggerCalendar.set(Calendar.DATE, mMaxDay);
						} else {
							nextTriggerCalendar.set(Calendar.DATE, nDay);
						}

						nextTriggerTime = nextTriggerCalendar.getTimeInMillis();
						// The first month in list order that lands after the base time wins, which
						// is the earliest one when the months ascend.
						if (nextTriggerTime > baseTimeMillis) {
							isFinded = true;
							break;
						}
					}
					nYear++;
				}
			}
		}
		return nextTriggerTime;
	}

	@Override
	public Long getDefaultGapValue(LoopTimer loopTimer) {
		Long gapValue;
		String lunar = loopTimer.getAccordingLunar();
		if (CommonUtils.isNotEmpty(lunar)) {
			// Lunar timers take the month from index 1 of the parsed string. Solar timers take
			// Calendar.MONTH, which runs from 0 for January to 11 for December, matching
			// isEveryMonth.
			gapValue = (long)LunarUtils.getDateFromFormatedString(lunar)[1];
		} else {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(loopTimer.getAccordingTime());
			gapValue = (long)c.get(Calendar.MONTH);
		}
		return gapValue;
	}

    private boolean isEveryMonth(List<Long> loopGapList) {
        // Twelve entries that start at 0 and end at 11 count as every month; only the size and the
        // two ends are checked.
        return loopGapList != null
                && loopGapList.size() == 12
                && loopGapList.get(0) == 0 && loopGapList.get(11) == 11;
    }

    private String getEveryMonthString(Context context, LoopTimer loopTimer) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(loopTimer.getAccordingTime());
        String dayOfMonthString;
        String accordingLunar = loopTimer.getAccordingLunar();
        // Lunar timers name the day with the lunar day string; solar timers use the Calendar day
        // of month.
        if (CommonUtils.isNotEmpty(accordingLunar)) {
            dayOfMonthString = LunarUtils.getDayOfMonth(context, accordingLunar);
        } else {
            dayOfMonthString = TimeUtils.getDayOfMonth(context, c.get(Calendar.DAY_OF_MONTH));
        }
        return context.getString(R.string.str_everymonth, dayOfMonthString);
    }

	@Override
	public String getLoopGapString(Context context, LoopTimer loopTimer) {
		List<Long> loopGapList = loopTimer.getDataList();
        StringBuilder ret;
		String accordingLunar = loopTimer.getAccordingLunar();
		boolean isLunar = CommonUtils.isNotEmpty(accordingLunar);
        ret = new StringBuilder();
		if (isEveryMonth(loopGapList)) {
			ret.append(getEveryMonthString(context, loopTimer));
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append("");

			Calendar according = Calendar.getInstance();
			according.setTimeInMillis(loopTimer.getAccordingTime());
			int dayOfMonth;
			// One day of month serves every listed month. It comes from index 2 of the lunar
			// string or from the according date.
			if (isLunar) {
				dayOfMonth = LunarUtils.getDateFromFormatedString(accordingLunar)[2];
			} else {
				dayOfMonth = according.get(Calendar.DAY_OF_MONTH);
			}

			for (long gap : loopGapList) {
				// A separator goes before every entry except the first.
				if (sb.length() > 0) {
					sb.append(", ");
				}

				if (isLunar) {
					// Each of these three branches casts the timer to Clock, so the timer has to
					// be a Clock here. A tid of TPL_BY_MONTH lists only the month names and puts
					// the day once in the wrapping template.
					if (((Clock)loopTimer).getTid() == Constant.TPL_BY_MONTH) {
						sb.append(LunarUtils.getMonthString(context, (int) gap));
					} else {
						sb.append(LunarUtils.getStringWidthoutYear(context, (int) gap, dayOfMonth));
					}
				} else {
					if (((Clock)loopTimer).getTid() == Constant.TPL_BY_MONTH) {
						sb.append(TimeUtils.getMonthOfYear(context, (int) gap));
					} else {
						sb.append(context.getString(R.string.every_year_month_of_day,
								TimeUtils.getMonthOfYear(context, (int) gap), dayOfMonth));
					}
				}
			}

			// By-month templates receive the day once together with the month list. All other
			// timers wrap the month-and-day entries in the yearly template.
			if (((Clock)loopTimer).getTid() == Constant.TPL_BY_MONTH) {
				if (isLunar) {
					String dayLunar = LunarUtils.getDayOfMonth(context, dayOfMonth);
					ret.append(context.getString(R.string.every_month_of_day_lunar, dayLunar, sb));
				} else {
					ret.append(context.getString(R.string.every_month_of_day, dayOfMonth, sb));
				}
			} else {
				ret.append(context.getString(R.string.str_everyyear, sb));
			}
		}

		appendTime(ret, loopTimer.getAccordingTime());
		return ret.toString();
	}
}
