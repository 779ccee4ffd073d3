/*
 * Maps a 0-based month index and the Calendar weekday constants to display strings read from
 * resources.
 */
package com.torvonix.android.pad.zdclock.util;

import android.content.Context;

import com.torvonix.android.pad.zdclock.R;

import java.util.Calendar;

/**
 * 月，星期等日期的文字描述
 * 
 * 
 */
public final class DateNames {

	/**
	 * 得到月份的简写
	 * 
	 * month start at 0
	 */
	public static String getMonthShortName(final Context context, final int month) {
		final String[] monthNames = context.getResources().getStringArray(R.array.months_of_year_en_lower);
		// Month 0 gives the first array entry; an index outside the array throws
		// ArrayIndexOutOfBoundsException.
		return monthNames[month];
	}

	/**
	 * 得到星期的简写
	 * 
	 * dayOfWeek start at Sunday(1)
	 */
	public static String getWeekdayName(final Context context, final int dayOfWeek) {
		int id = 0;
        switch (dayOfWeek) {
		case Calendar.SUNDAY:
			id = R.string.common_sun_new;
			break;
		case Calendar.MONDAY:
			id = R.string.common_mon_new;
			break;
		case Calendar.TUESDAY:
			id = R.string.common_tus_new;
			break;
		case Calendar.WEDNESDAY:
			id = R.string.common_wed_new;
			break;
		case Calendar.THURSDAY:
			id = R.string.common_thu_new;
			break;
		case Calendar.FRIDAY:
			id = R.string.common_fri_new;
			break;
		case Calendar.SATURDAY:
			id = R.string.common_sat_new;
			break;
		default:
			break;
		}
        // An id of 0 marks a value outside Calendar.SUNDAY (1) to SATURDAY (7), so for example 8
        // returns null.
        return id > 0 ? context.getString(id) : null;
    }
}
