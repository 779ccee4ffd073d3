/*
 * Static helpers over java.util.Calendar in the device's default time zone and locale, reading the
 * wall clock through now() or Calendar.getInstance(). The display methods take weekday and month
 * names from string resources and choose between a numeral-plus-suffix form and English names by
 * DisplayLocale.isChineseLocale(). The day tests, such as isToday and getCountDownDays, all reduce
 * to daysBetween, which compares the midnights that dayStart builds, so they count calendar days
 * rather than 24-hour spans. The weekday-of-month helpers share one formula for the date of the
 * first given weekday, and the push checks share one hour window. No method writes shared state.
 */
package com.torvonix.android.common.utils;

import android.content.Context;
import android.text.format.DateFormat;

import com.torvonix.android.common.util.DisplayLocale;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.util.TimeDistanceUtils;
import com.torvonix.jvm.common.utils.LunarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeUtils {

	/** Calendar.MONDAY..SATURDAY, then SUNDAY: the week as the pickers list it. */
	public static final long[] ALL_DAYS_OF_WEEK = {2, 3, 4, 5, 6, 7, 1};

	/** Calendar.JANUARY..DECEMBER (0..11). */
	public static final long[] monthValues = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};

	/** Start of the daytime window in which pushes may be shown, hour of day, inclusive. */
	private static final int PUSH_START_HOUR = 8;
	/** End of that window, hour of day, exclusive. */
	private static final int PUSH_END_HOUR = 22;

	/**
	 * Wall-clock time in milliseconds since the epoch; it moves when the user resets the device
	 * clock, and every "today" result below follows such changes.
	 */
	public static long now() {
		return System.currentTimeMillis();
	}

    /**
     * monthOfYear indexes the resource array directly, so it takes the 0-based Calendar.MONTH
     * value; an index outside the array throws ArrayIndexOutOfBoundsException.
     */
    public static String getMonthOfYearEnStr(final Context context, final int monthOfYear){
        return context.getResources().getStringArray(R.array.months_of_year_en)[monthOfYear];
    }
    
    public static String getMonthOfYearEnLowerStr(final Context context, final int monthOfYear){
        return context.getResources().getStringArray(R.array.months_of_year_en_lower)[monthOfYear];
    }
    
    /**
     * Accepts the Calendar constants 1 (SUNDAY) to 7 (SATURDAY); any other value leaves strId at
     * 0, which is not a valid resource id, so the method returns null instead of calling
     * getString.
     */
    public static String getDayOfWeekStr(final Context context, final int dayOfWeek) {
        int strId = 0;
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
	                strId = R.string.common_sun;
	                break;
	            case Calendar.MONDAY:
	                strId = R.string.common_mon;
	                break;
	            case Calendar.TUESDAY:
	                strId = R.string.common_tus;
	                break;
	            case Calendar.WEDNESDAY:
	                strId = R.string.common_wed;
	                break;
	            case Calendar.THURSDAY:
	                strId = R.string.common_thu;
	                break;
	            case Calendar.FRIDAY:
	                strId = R.string.common_fri;
	                break;
	            case Calendar.SATURDAY:
	                strId = R.string.common_sat;
	                break;
        }
        return (strId > 0) ? context.getString(strId) : null;
    }
    
    /**
     * Same mapping, and the same null for an out-of-range dayOfWeek, as getDayOfWeekStr, but with
     * the second set of weekday strings.
     */
    public static String getDayOfWeekNewStr(final Context context, final int dayOfWeek) {
        int strId = 0;
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                strId = R.string.common_sun_new;
                break;
            case Calendar.MONDAY:
                strId = R.string.common_mon_new;
                break;
            case Calendar.TUESDAY:
                strId = R.string.common_tus_new;
                break;
            case Calendar.WEDNESDAY:
                strId = R.string.common_wed_new;
                break;
            case Calendar.THURSDAY:
                strId = R.string.common_thu_new;
                break;
            case Calendar.FRIDAY:
                strId = R.string.common_fri_new;
                break;
            case Calendar.SATURDAY:
                strId = R.string.common_sat_new;
                break;
        }
        return (strId > 0) ? context.getString(strId) : null;
    }

    /**
     * Returns a two-element array: [0] is the title built from the month-day pattern and the
     * weekday name, and [1] is the short lunar text for the same Calendar.
     */
    public static String[] getNowDateStringWithWeek(Context context) {
		Calendar c = Calendar.getInstance();
		String dateStr = DateFormat.format(context.getString(R.string.date_pattern_mm_dd), TimeUtils.now()).toString();
		String weekStr = getDayOfWeekStr(context, c.get(Calendar.DAY_OF_WEEK));
		return new String[]{
                context.getString(R.string.date_pattern_activity_title, dateStr, weekStr),
                LunarUtils.getShortLunarString(c)
        };
	}
    
    public static String getNowDateStringWithWeekWithoutLunar(Context context) {
		// Builds the same title as element [0] of getNowDateStringWithWeek, without the lunar
		// text.
		String dateStr = DateFormat.format(context.getString(R.string.date_pattern_mm_dd), TimeUtils.now()).toString();
		String weekStr = getDayOfWeekStr(context, Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
		return context.getString(R.string.date_pattern_activity_title, dateStr, weekStr);
	}
    
    public static String getNowDayString(Context context) {
    	Calendar c = Calendar.getInstance();
    	// The day of month is a plain number followed by the day suffix string, e.g. the 5th gives
    	// "5" plus that suffix.
    	String dayStr = c.get(Calendar.DAY_OF_MONTH) + context.getString(R.string.common_day);
    	return dayStr;
    }
    
    public static String getWeekDayString(Context context) {
    	Calendar c = Calendar.getInstance();
    	return getDayOfWeekStr(context, c.get(Calendar.DAY_OF_WEEK));
    }
    
    public static String getLunarStringOnly(Context context) {
    	Calendar c = Calendar.getInstance();
    	// The lunar label, three spaces, then the short lunar date for today.
    	return context.getString(R.string.str_date_type_lunar) + "   " + LunarUtils.getShortLunarString(c);
    }
    
    public static String getMonthSting (Context context) {
        String dateStr;
    	int month = Calendar.getInstance().get(Calendar.MONTH);
    	// Calendar.MONTH is 0-based, so the Chinese branch adds 1 (January, 0, shows as 1), while
    	// the English branch passes the value unchanged as an array index.
    	if (DisplayLocale.isChineseLocale()) {
    		dateStr = (month + 1) + context.getString(R.string.common_month);
    	} else {
    		dateStr = getMonthOfYearEnLowerStr(context, month);
    	}
    	return dateStr;
    }
    
    public static int getDayOfMonth () {
    	// Calendar.DATE is the same field as DAY_OF_MONTH, so this returns 1 to 31.
    	int dateNum = Calendar.getInstance().get(Calendar.DATE);
        return dateNum;
    }
    
    public static String getYearMonthStr(Context context, Calendar mCurrentDate) {
    	String dateStr = null;
    	// The month has no zero padding in either branch: March gives the year followed by "-3" in
    	// the non-Chinese form.
    	if (DisplayLocale.isChineseLocale()){
    	dateStr = mCurrentDate.get(Calendar.YEAR)
    	        + context.getResources().getString(R.string.common_year)
    	        + (mCurrentDate.get(Calendar.MONTH) + 1)
    	        + context.getResources().getString(R.string.common_month);
    	} else {
    	    dateStr = mCurrentDate.get(Calendar.YEAR) + "-" + (mCurrentDate.get(Calendar.MONTH) + 1);
    	}
        return dateStr;
    }

    public static long nowCorrectToSecond() {
        // Integer division drops the sub-second part before multiplying back, e.g. 1234567 becomes
        // 1234000.
        return now() / 1000 * 1000;
    }

    public static long nowCorrectToMinute() {
        // Same truncation, to whole minutes: 125000 becomes 120000.
        return now() / 60000 * 60000;
    }

    public static Calendar getCurrentCalendar() {
        return Calendar.getInstance();
    }

    private static Calendar calendarOf(long timeMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);
        return c;
    }

    /** Midnight that starts the day of timeMillis, days days later. */
    private static Calendar dayStart(long timeMillis, int days) {
        Calendar c = calendarOf(timeMillis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // The fields are zeroed before the days are added, so the result stays on a midnight; add
        // rolls over month and year ends, e.g. Jan 31 plus 1 gives Feb 1 00:00.
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }

    /** Calendar days from the day of from to the day of to; negative when to lies before. */
    private static long daysBetween(long from, long to) {
        // Rounding takes out the hour that a daylight saving change adds to or takes from a day.
        return Math.round((dayStart(to, 0).getTimeInMillis() - dayStart(from, 0).getTimeInMillis()) / 86400000.0);
    }

    public static boolean isSameDay(long time1, long time2) {
        // Compares local calendar days, not elapsed time: 23:59 and 00:01 the next morning are two
        // minutes apart, but daysBetween gives 1, so this returns false.
        return daysBetween(time1, time2) == 0;
    }

    public static boolean isToday(long timeMillis) {
        return daysBetween(now(), timeMillis) == 0;
    }

    public static boolean isTomorrow(long timeMillis) {
        // Today, tomorrow and yesterday are daysBetween from now of 0, 1 and -1; at 23:00, a time
        // of 01:00 the next morning already counts as tomorrow.
        return daysBetween(now(), timeMillis) == 1;
    }

    public static boolean isYestoday(long timeMillis) {
        return daysBetween(now(), timeMillis) == -1;
    }

    /** A day before today; today itself is not past. */
    public static boolean isPastDay(long timeMillis) {
        return daysBetween(now(), timeMillis) < 0;
    }

    public static boolean isThisYear(long timeMillis) {
        // Both years are read in the same default time zone.
        return calendarOf(timeMillis).get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    /** Calendar days from today to the day of timeMillis. */
    public static long getCountDownDays(long timeMillis) {
        // Example: at 22:00 today, a time of 01:00 the day after tomorrow gives 2, though only 27
        // hours remain; past days give negative counts.
        return daysBetween(now(), timeMillis);
    }

    /** {today 00:00:00.000, today 23:59:59.999}, both inclusive. */
    public static long[] getTodayTimeMillis() {
        // The end is the next midnight minus 1 ms rather than the start plus 86399999, so it stays
        // right on 23- and 25-hour days at daylight saving changes.
        return new long[] {dayStart(now(), 0).getTimeInMillis(), dayStart(now(), 1).getTimeInMillis() - 1};
    }

    /** {tomorrow 00:00:00.000, tomorrow 23:59:59.999}; [0] is the next midnight. */
    public static long[] getTomorrowTimeMillis() {
        // Built like getTodayTimeMillis, from the midnights one and two days ahead.
        return new long[] {dayStart(now(), 1).getTimeInMillis(), dayStart(now(), 2).getTimeInMillis() - 1};
    }

    /** {year, month 0~11, day of month, hour of day, minute, second}. */
    public static int[] getDateFromMillis(long timeMillis) {
        Calendar c = calendarOf(timeMillis);
        return new int[] {c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
    }

    public static int getYearFromTimeMillis(long timeMillis) {
        return calendarOf(timeMillis).get(Calendar.YEAR);
    }

    /** Month 0~11. */
    public static int getMonthFromTimeMillis(long timeMillis) {
        return calendarOf(timeMillis).get(Calendar.MONTH);
    }

    public static int getDayOfMonthFromTimeMillis(long timeMillis) {
        return calendarOf(timeMillis).get(Calendar.DAY_OF_MONTH);
    }

    /** The time of day of timeMillis as milliseconds from midnight, whole minutes. */
    public static long getHourMinuteMillis(long timeMillis) {
        Calendar c = calendarOf(timeMillis);
        // Seconds and milliseconds are dropped: 07:30:45 gives (7 * 60 + 30) * 60000 = 27000000.
        return (c.get(Calendar.HOUR_OF_DAY) * 60L + c.get(Calendar.MINUTE)) * 60000L;
    }

    /** {hours, minutes} of a span or an offset in milliseconds. */
    public static int[] toHourMinute(long millis) {
        // Integer division and remainder truncate: 5400000 gives {1, 30}; hours are not wrapped at
        // 24, and a negative input yields negative parts.
        return new int[] {(int) (millis / 3600000L), (int) (millis % 3600000L / 60000L)};
    }

    /** A new list of the months 0~11. */
    public static List<Long> getAllMonthList() {
        // Each call boxes the monthValues entries into a fresh ArrayList, so callers may change
        // the list without touching the array.
        List<Long> list = new ArrayList<Long>();
        for (long month : monthValues) {
            list.add(month);
        }
        return list;
    }

    public static String getDateFormatStr(long timeMillis, String pattern) {
        // Formats in the default time zone, with android.text.format.DateFormat pattern letters.
        return DateFormat.format(pattern, timeMillis).toString();
    }

    /** "HH:mm" of milliseconds from midnight. */
    public static String getTimeStringFromMillis(long millisOfDay) {
        int[] hm = toHourMinute(millisOfDay);
        // Hours are not wrapped, so 90000000 ms (25 hours) prints "25:00"; the two digits are a
        // minimum width, not a limit.
        return String.format("%02d:%02d", hm[0], hm[1]);
    }

    /** A span as "N days N hours N minutes" in the units it holds. */
    public static String getTimeDescription(Context context, long millis) {
        return TimeDistanceUtils.getUnitTimeString(context, millis, -1);
    }

    /** monthOfYear 0~11. */
    public static String getMonthOfYear(Context context, int monthOfYear) {
        if (DisplayLocale.isChineseLocale()) {
            // Same two forms as getMonthSting, but for a given 0-based month: in the Chinese
            // locale, 0 gives 1 plus the month suffix.
            return (monthOfYear + 1) + context.getString(R.string.common_month);
        }
        return getMonthOfYearEnLowerStr(context, monthOfYear);
    }

    public static String getDayOfMonth(Context context, int dayOfMonth) {
        return dayOfMonth + context.getString(R.string.common_day);
    }

    /** 0 when hour1:minute1 is later than hour2:minute2, 1 when equal, 2 when earlier. */
    public static int compareTime(int hour1, int minute1, int hour2, int minute2) {
        // Both times become minutes since midnight: 9:05 against 8:59 gives 545 - 539 = 6, which
        // is positive, so the result is 0.
        int diff = (hour1 * 60 + minute1) - (hour2 * 60 + minute2);
        return diff > 0 ? 0 : (diff == 0 ? 1 : 2);
    }

    /** True when hour1:minute1 is strictly later than hour2:minute2. */
    public static boolean compareTwoTime(int hour1, int minute1, int hour2, int minute2) {
        // Only the result 0 counts, so equal times give false.
        return compareTime(hour1, minute1, hour2, minute2) == 0;
    }

    /** Which occurrence of its weekday in its month the day of timeMillis is, from 1. */
    public static int getNumberOfWeekRevise(long timeMillis) {
        // Days 1 to 7 give 1, days 8 to 14 give 2, and so on; the 29th gives 28 / 7 + 1 = 5.
        return (calendarOf(timeMillis).get(Calendar.DAY_OF_MONTH) - 1) / 7 + 1;
    }

    /** How many times the weekday of timeMillis occurs in its month (4 or 5). */
    public static int getCountDayOfWeekRevise(long timeMillis) {
        // Counts the weekday that timeMillis itself falls on, within that same month.
        return getCountOfDayOfWeek(calendarOf(timeMillis).get(Calendar.DAY_OF_WEEK), timeMillis);
    }

    /** How many times dayOfWeek (Calendar.SUNDAY..SATURDAY) occurs in the month of timeMillis. */
    public static int getCountOfDayOfWeek(int dayOfWeek, long timeMillis) {
        Calendar c = calendarOf(timeMillis);
        // Moving to the 1st keeps the year and month, so the weekday of the 1st anchors the count.
        c.set(Calendar.DAY_OF_MONTH, 1);
        // This is the day of month of the first dayOfWeek: if the 1st is a Wednesday (4) and
        // dayOfWeek is Monday (2), (2 - 4 + 7) % 7 + 1 = 6; adding 7 keeps the left side of %
        // non-negative.
        int first = (dayOfWeek - c.get(Calendar.DAY_OF_WEEK) + 7) % 7 + 1;
        // Counts occurrences from that first date to the month end: in a 31-day month, (31 - 6) /
        // 7 + 1 = 4, which are the 6th, 13th, 20th and 27th.
        return (c.getActualMaximum(Calendar.DAY_OF_MONTH) - first) / 7 + 1;
    }

    /** The which-th dayOfWeek of the month of timeMillis, at the time of day of timeMillis. */
    public static long getTimeByWhichDayOfWeek(long timeMillis, int dayOfWeek, int which) {
        Calendar c = calendarOf(timeMillis);
        c.set(Calendar.DAY_OF_MONTH, 1);
        // Same first-date formula as getCountOfDayOfWeek.
        int first = (dayOfWeek - c.get(Calendar.DAY_OF_WEEK) + 7) % 7 + 1;
        // Only DAY_OF_MONTH changes, so the hour and minute of timeMillis carry over; Calendar is
        // lenient by default, so a which beyond the month's count (first 6 with which 5 gives day
        // 34) rolls into the next month instead of failing.
        c.set(Calendar.DAY_OF_MONTH, first + (which - 1) * 7);
        return c.getTimeInMillis();
    }

    private static boolean isInPushWindow() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Hour 8 is inside the window and hour 22 is not, so 21:59 returns true and 22:00 returns
        // false.
        return hour >= PUSH_START_HOUR && hour < PUSH_END_HOUR;
    }

    public static boolean isPushTime() {
        // Both public checks return the same window test.
        return isInPushWindow();
    }

    public static boolean isPushReasonableTime() {
        return isInPushWindow();
    }

}
