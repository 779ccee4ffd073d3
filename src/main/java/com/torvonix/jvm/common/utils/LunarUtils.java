/*
 * Converts dates between the Gregorian and Chinese lunar calendars through ChineseCalendar, and
 * formats lunar months and days from Android string-array resources. Dates travel as yyyyMMdd
 * strings or {year, month, day} arrays whose month is 0-based (0~11). Lunar months get 1 added
 * before going to ChineseCalendar, and solar months come back from Calendar.MONTH unshifted.
 * Parsing checks only the digit shape, not real ranges.
 */
package com.torvonix.jvm.common.utils;

import android.content.Context;

import com.torvonix.android.common.R;

import java.util.Calendar;
import java.util.regex.Pattern;

public class LunarUtils {
	public static final int MIN_SUPPORT_YEAR = 1901;
	public static final int MAX_SUPPORT_YEAR = 2035;

	/**
	 * Thrown by getCalendarFromString when the text does not have the yyyyMMdd digit shape.
	 */
	public static class LunarExeption extends Exception {
		private static final long	serialVersionUID	= 8029822304192478253L;
	}
	
	/** 
	 * 要求传入的字符串为yyyyMMdd<br/>
	 * yyyy表示支持1901-2035的年份, 其它的无法支持 
	 * 
	 * @param lunarFormattedString
	 * @return
	 * @throws LunarExeption 
	 */
	public static long getTimeMillisFromLunarString(String lunarFormattedString) throws LunarExeption {
		Calendar c = getCalendarFromString(lunarFormattedString);
		return c != null? c.getTimeInMillis(): 0;
	}
	
	/** 
	 * 要求传入的字符串为yyyyMMdd<br/>
	 * yyyy表示支持1901-2035的年份, 其它的无法支持 
	 * 
	 * @param lunarFormattedString
	 * @return
	 * @throws LunarExeption 
	 */
	public static Calendar getCalendarFromString(String lunarFormattedString) throws LunarExeption {
		// The check must come first: getDateFromFormatedString returns null for bad text, and
		// reading ts[0] would then fail.
		if(!isFormattedDateString(lunarFormattedString)) {
			throw new LunarExeption();
		}
		int[] ts = getDateFromFormatedString(lunarFormattedString);
		return getCalendarFromLunar(ts[0], ts[1], ts[2]);
	}
	
	public static Calendar getCalendarFromLunar(int year, int monthOfYear, int dayOfMonth) {
		// lunar2Solar returns the solar date as a yyyyMMdd string with a 0-based month, which is
		// read back here and fed to Calendar.set, whose month is also 0-based.
		String solarString = lunar2Solar(year, monthOfYear, dayOfMonth);
		int[] ts = getDateFromFormatedString(solarString);

		Calendar c = Calendar.getInstance();
		// clear() drops the current time of day, so the result is midnight local time on that
		// solar date rather than carrying over the hours of now.
		c.clear();
		c.set(ts[0], ts[1], ts[2]);
		return c;
	}
		
	/**
	 * yyyyMMdd
	 * @param lunar
	 * @return
	 */
	private static boolean isFormattedDateString(String lunar) {
		if(lunar == null || lunar.equals("")) {
			return false;
		}
		
		// Checks only the shape: eight digits, first not 0, month digits 00-19, day digits 00-39,
		// so 19531211 passes and 19532011 fails.
		Pattern p = Pattern.compile("[1-9][0-9]{3}[0-1]{1}[0-9]{1}[0-3]{1}[0-9]{1}");
		return p.matcher(lunar).matches();
	}
	
	/** 
	 * @see java.util.Calendar#DAY_OF_MONTH
	 * @param dayOfMonth
	 * @return
	 */
	public static String getDayOfMonth(Context context, int dayOfMonth) {
		// Day 1 maps to array index 0 and day 30 to index 29; anything outside 1-30 yields null.
		if(dayOfMonth > 0 && dayOfMonth <= 30) {
			return context.getResources().getStringArray(R.array.lunar_days_of_month)[dayOfMonth - 1];
		}
		return null;
	}
	
	public static String getDayOfMonth(Context context, String lunarString) {
		return getDayOfMonth(context, getDateFromFormatedString(lunarString)[2]);
	}
	
	public static String getStringWidthoutYear(Context context, int monthOfYear, int dayOfMonth) {
		String[] months = context.getResources().getStringArray(R.array.lunar_months_of_year);
		return months[monthOfYear] + getDayOfMonth(context, dayOfMonth);
	}
	
	public static String getMonthString(Context context, int monthOfYear) {
		String[] months = context.getResources().getStringArray(R.array.lunar_months_of_year);
		return months[monthOfYear];
	}

	
	/**
	 * 公历转换为农历
	 * 
	 * @param solarTimeMillis
	 * @return
	 */
	public static int[] getLunarInfo(long solarTimeMillis) {
		Calendar solar = Calendar.getInstance();
		solar.setTimeInMillis(solarTimeMillis);
		ChineseCalendar cc = new ChineseCalendar(solar);

		// Field 802 can come back negative, so only its absolute value is used, then shifted from
		// 1~12 to 0~11 in the returned array.
		int m = cc.get(802);
		if(m < 0) {
			m = -m;
		}
		
		return new int[] { cc.get(801),
				m - 1, cc.get(803) };
	}
	
	public static String getShortLunarString(Calendar solar) {
		ChineseCalendar cc = new ChineseCalendar(solar);
		return cc.getSimpleDate();
	}
	
	public static String getLunarString(long solarTimeMillis) {
		Calendar solar = Calendar.getInstance();
		solar.setTimeInMillis(solarTimeMillis);
		ChineseCalendar cc = new ChineseCalendar(solar);
		return cc.getChineseDateString();
	}
	
	public static Calendar getSolarCalendarFromLunarString(String lunarString) {
		int[] dates = getDateFromFormatedString(lunarString);
		// Malformed text gives null here instead of the exception getCalendarFromString throws.
		if(dates == null) {
			return null;
		}

		// The month from the string is passed on unchanged, as in getCalendarFromString.
		return getCalendarFromLunar(dates[0], dates[1], dates[2]);
	}
	
	/** 
	 * @return 包含year(1901~2035), month(0~11), dayOfMonth, 如果不合法则为null
	 */
	public static int[] getDateFromFormatedString(String formatedStr) {
		if(!isFormattedDateString(formatedStr)) {
			return null;
		}
		
		// Fields are cut by fixed position and the month is kept as written, so 19530011 gives
		// {1953, 0, 11}.
		int year = Integer.valueOf(formatedStr.substring(0, 4));
		int month = Integer.valueOf(formatedStr.substring(4, 6));
		int day = Integer.valueOf(formatedStr.substring(6, 8));
		return new int[] {year, month, day};
	}
		
	/** 
	 * @param lunarYear
	 * @param lunarMonth 0~11
	 * @return
	 */
	public static int getMaxDayCount(int lunarYear, int lunarMonth) {
		// Turns the 0~11 month into the 1-based month that daysInChineseMonth takes.
		return ChineseCalendar.daysInChineseMonth(lunarYear, lunarMonth + 1);
	}

	public static String getLunarStringFromDateString(String formatedStr) {
		int[] date = getDateFromFormatedString(formatedStr);
		// The parsed month is 0-based; toLunarString(int, int, int) adds 1 itself.
		return toLunarString(date[0], date[1], date[2]);
	}
	/**
	 * 转换为农历字符串,不包含年
	 * @param month 1~12
	 * @param dayOfMonth
	 * @return
	 */
	public static String toLunarString(int month, int dayOfMonth) {
		return ChineseCalendar.getSimpleString(month, dayOfMonth);
	}
	
	/**
	 * 转换为农历字符串,包含年
	 * @param year
	 * @param month
	 * @param dayOfMonth
	 * @return
	 */
	public static String toLunarString(int year, int month, int dayOfMonth) {
		String thisLunar;
		// A year of 1000 or less is treated as absent: only the month, shifted to 1~12, and the
		// day are formatted, so (0, 0, 5) becomes toLunarString(1, 5).
		if (year <= 1000) {
			thisLunar = toLunarString(month + 1, dayOfMonth);
		} else {
			ChineseCalendar lunar = new ChineseCalendar(true, year, month + 1, dayOfMonth);
			thisLunar = lunar.getChineseDateString();
		}
		return thisLunar;
	}
	
	public static int getLunarYearFromSolar(long time) {
		Calendar solar = Calendar.getInstance();
		solar.setTimeInMillis(time);
		return new ChineseCalendar(solar).get(801);
	}
	
	public static int getLunarMonthFromSolar(long time) {
		Calendar solar = Calendar.getInstance();
		solar.setTimeInMillis(time);
		// Unlike getLunarInfo and solar2Lunar, the value is returned raw: it is neither made
		// positive nor shifted to 0-based.
		return new ChineseCalendar(solar).get(802);
	}
	

	/** 
	 * 构造一个农历的yyyyMMdd格式字符串
	 * @param year
	 * @param monthOfYear	0~11
	 * @param dayOfMonth
	 * @return
	 */
	public static String buildLunarString(int year, int monthOfYear, int dayOfMonth) {
		// Only the month is range-checked; the day is padded as given. (1953, 11, 1) gives
		// 19531101, which getDateFromFormatedString reads back as {1953, 11, 1}.
		if(monthOfYear < 0 || monthOfYear > 11) {
			return null;
		} else {
			return year	+ NumberUtils.getDoubleNumberString(monthOfYear) + NumberUtils.getDoubleNumberString(dayOfMonth);
		}
	}
	
	/**
	 * 公历转换为农历
	 * 
	 * @param y
	 *            年
	 * @param m
	 *            月
	 * @param d
	 *            天
	 * @return 返回8位字符串例如:19531211
	 */
	public static String solar2Lunar(int y, int m, int d) {
		// m is passed as given; solar2Lunar(long) supplies Calendar.MONTH, which is 0-based.
		ChineseCalendar cc = new ChineseCalendar(y, m, d);
		int month = cc.get(802);
		if(month < 0) {
			month = -month;
		}
		// from 1~12 to 0~11
		month --;
		return NumberUtils.getDoubleNumberString(cc.get(801))
					+ "" + NumberUtils.getDoubleNumberString(month)
					+ "" + NumberUtils.getDoubleNumberString(cc.get(803));
	}
	
	/**
	 * 将农历转换为公历
	 * 
	 * @param y
	 *            年
	 * @param m
	 *            月
	 * @param d
	 *            天
	 * @return 返回8位字符串例如:19531211
	 */
	public static String lunar2Solar(int y, int m, int d) {
		// The 0-based lunar month becomes 1-based for ChineseCalendar, while the solar month is
		// read from Calendar.MONTH unchanged, so the output month is 0-based, as
		// getCalendarFromLunar expects.
		ChineseCalendar cc = new ChineseCalendar(true, y, m + 1, d);
		return NumberUtils.getDoubleNumberString(cc.get(Calendar.YEAR))
				+ NumberUtils.getDoubleNumberString(cc.get(Calendar.MONTH))
				+ NumberUtils.getDoubleNumberString(cc.get(Calendar.DAY_OF_MONTH));
	}
	
	public static int[] lunar2SolarDate(int year, int month, int dayOfMonth) { 
		ChineseCalendar cc = new ChineseCalendar(true, year, month + 1, dayOfMonth);
		return new int[] { cc.get(Calendar.YEAR), 
				cc.get(Calendar.MONTH), 
				cc.get(Calendar.DAY_OF_MONTH)};
	}

	/**
	 * 公历转换为农历
	 * 
	 * @param time
	 * @return
	 */
	public static String solar2Lunar(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		return solar2Lunar(c.get(Calendar.YEAR), 
				c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}
}
