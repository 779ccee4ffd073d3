/*
 * Turns millisecond spans into localized text. getTimeList splits a span into year, day, hour,
 * minute and second parts, and two formatters join the Time.toString text of those parts.
 * getDistanceDescription instead compares a timestamp with now and picks one rounded phrase. Years
 * are 365 days and, in that phrase, months are 30 days.
 */
package com.torvonix.android.zdclock.util;

import android.content.Context;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.zdclock.logic.R;

import java.util.ArrayList;
import java.util.List;

public class TimeDistanceUtils {
	
	/**
	 * 将时间分成各个单位来表示
	 */
	public static List<Time> getTimeList(long ms) {
		// Takes the largest unit that fits, then recurses on the remainder, so units with a zero
		// count are skipped. For example, 90,061,000 gives 1 day, 3,661,000 then gives 1 hour,
		// 61,000 gives 1 minute and 1,000 gives 1 second. The seconds branch leaves no remainder,
		// which ends recursion and drops sub-second parts; input under 1,000 yields a single
		// 0-second entry.
		List<Time> list = new ArrayList<Time>();
		long ls = 0;
		if (ms < 60000L) {// < minute
			list.add(new Time(ms / 1000, UNIT_SECOND));
		} else if (ms < 3600000L) {// minute
			int minute = (int) (ms / 60000L);
			list.add(new Time(minute, UNIT_MINUTE));
			ls = ms - minute * 60000L;
		} else if (ms < 86400000L) {// hour
			int hour = (int) (ms / 3600000L);
			list.add(new Time(hour, UNIT_HOUR));
			ls = ms - hour * 3600000L;
		} else if (ms < 31536000000L) {// day
			int day = (int) (ms / 86400000L);
			list.add(new Time(day, UNIT_DAY));
			ls = ms - day * 86400000L;
		} else {// year
			int year = (int) (ms / 31536000000L);
			list.add(new Time(year, UNIT_YEAR));
			ls = ms - year * 31536000000L;
		}
		
		if (ls > 0) {
			List<Time> ret = getTimeList(ls);
			if (!ret.isEmpty()) list.addAll(ret);
		}
		
		return list;
	}
	

	public static final int UNIT_YEAR = 0;
	public static final int UNIT_DAY = 1;
	public static final int UNIT_HOUR = 2;
	public static final int UNIT_MINUTE = 3;
	public static final int UNIT_SECOND = 4;
	
	public static String getDistanceDescription(Context context, long ms) {
		// ms arrives as an absolute timestamp and becomes the signed distance from now; exactly
		// now counts as past.
		ms -= TimeUtils.now();
		final boolean isFuture = ms > 0;
		ms = Math.abs(ms);
		long value = 0;
		int resId = 0;
		if (ms < 1000L) {
			resId = isFuture ? R.string.future_time_at_once : R.string.before_time_at_once;
		} else if (ms < 60000L) {// second
			resId = isFuture ? R.string.future_time_second : R.string.before_time_second;
			value = ms / 1000L;
		} else if (ms < 1800000L) {// minute
			resId = isFuture ? R.string.future_time_minute : R.string.before_time_minute;
			value = ms / 60000L;
		} else if (ms < 3600000L) {// half hour
			resId = isFuture ? R.string.future_time_half_hour : R.string.before_time_half_hour;
		} else if (ms < 86400000L) {// hour
			resId = isFuture ? R.string.future_time_hour : R.string.before_time_hour;
			value = ms / 3600000L;
		} else if (ms < 604800000L) {// day
			resId = isFuture ? R.string.future_time_day : R.string.before_time_day;
			value = ms / 86400000L;
		} else if (ms < 2592000000L) {// week
			resId = isFuture ? R.string.future_time_week : R.string.before_time_week;
			value = ms / 604800000L;
		} else if (ms < 31536000000L) {// month
			resId = isFuture ? R.string.future_time_month : R.string.before_time_month;
			value = ms / 2592000000L;
		} else {// year
			resId = isFuture ? R.string.future_time_year : R.string.before_time_year;
			value = ms / 31536000000L;
		}
		// value stays 0 only in the at-once and half-hour cases, which are formatted without an
		// argument.
		return resId > 0 ? (value > 0 ? context.getString(resId, value) : context.getString(resId)) : null;
	}
	
	
	/**
	 * Formats every part except a trailing seconds part, so 59,000 ms gives an empty string and
	 * 3,601,000 gives only the 1-hour part.
	 */
	public static String getUnitTimeWithoutSecond(Context context, long ms) {
		StringBuilder sb = new StringBuilder();
		final List<Time> list = getTimeList(Math.abs(ms));
		if (list != null && !list.isEmpty()) {
			int lastIndex = list.size() - 1;
			if (list.get(lastIndex).getUnit() == UNIT_SECOND) {
				list.remove(lastIndex);
			}
			
			for (Time t : list) {
				sb.append(t.toString(context));
			}
		}
		return sb.toString();
	}
	
	/**
	 * 
	 * @param context
	 * @param ms
	 * @param unitCount max 0 or negative number show all
	 * @return str
	 */
	public static String getUnitTimeString(Context context, long ms, int unitCount) {
		// A positive unitCount keeps only the leading parts: 90,061,000 with unitCount 2 gives the
		// day and hour parts.
		StringBuilder sb = new StringBuilder();
		final List<Time> list = getTimeList(Math.abs(ms));
		int i = 0;
		for (Time t : list) {
			if (unitCount > 0) {
				i++;
				if (i > unitCount) {
					break;
				}
			}
			sb.append(t.toString(context));
		}
		return sb.toString();
	}
	
	public static class Time {

		private long value;
		private int unit;

		public long getValue() {
			return value;
		}

		public void setValue(long value) {
			this.value = value;
		}

		public int getUnit() {
			return unit;
		}

		public void setUnit(int unit) {
			this.unit = unit;
		}

		Time(long value, int unit) {
			setValue(value);
			setUnit(unit);
		}

		/**
		 * Returns null for a unit outside the five constants.
		 */
		public String toString(Context context) {
			String text = null;
			switch (getUnit()) {
			case UNIT_YEAR:
				text = context.getString(R.string.common_some_year, getValue());
				break;
			case UNIT_DAY:
				text = context.getString(R.string.common_some_day, getValue());
				break;
			case UNIT_HOUR:
				text = context.getString(R.string.common_some_hour, getValue());
				break;
			case UNIT_MINUTE:
				text = context.getString(R.string.common_some_minute, getValue());
				break;
			case UNIT_SECOND:
				text = context.getString(R.string.common_some_second, getValue());
				break;
			default:
				break;
			}
			return text;
		}
	}
	
}
