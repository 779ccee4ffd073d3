package com.torvonix.jvm.common.utils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A Gregorian calendar that also reads its date in the Chinese lunar calendar, for the lunar years
 * 1900 to 2100: get(801) is the lunar year (by the Gregorian number of the year it starts in),
 * get(802) the lunar month 1~12, negative in a leap month, get(803) the lunar day 1~30.
 */
public class ChineseCalendar extends GregorianCalendar {
	private static final long serialVersionUID = 1L;

	/**
	 * Outside Calendar's own field numbers, so get can tell them apart; only get handles them, not
	 * set or add.
	 */
	public static final int CHINESE_YEAR = 801;
	public static final int CHINESE_MONTH = 802;
	public static final int CHINESE_DATE = 803;

	private static final int MIN_YEAR = 1900;

	/**
	 * One entry per lunar year from 1900: bits 15..4 hold months 1..12 (bit set = 30 days, else
	 * 29), bits 3..0 the leap month (0 = none), bit 16 the length of the leap month.
	 */
	private static final int[] LUNAR_INFO = {
			0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, // 1900
			0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977, // 1910
			0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, // 1920
			0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, // 1930
			0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, // 1940
			0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, // 1950
			0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, // 1960
			0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, // 1970
			0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, // 1980
			0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, // 1990
			0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, // 2000
			0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, // 2010
			0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, // 2020
			0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, // 2030
			0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0, // 2040
			0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0, // 2050
			0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4, // 2060
			0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, // 2070
			0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, // 2080
			0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, // 2090
			0x0d520 // 2100
	};

	/** Lunar 1900-01-01 is 1900-01-31, counted in days from 1970-01-01. */
	private static final long BASE_EPOCH_DAY = -25537;

	private static final String[] STEMS = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
	private static final String[] BRANCHES = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
	private static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
	private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
	private static final String LEAP = "闰";

	public ChineseCalendar(Calendar solar) {
		// Only the date is kept; the time and time zone of solar are dropped, and this calendar
		// uses the default zone.
		super(solar.get(YEAR), solar.get(MONTH), solar.get(DAY_OF_MONTH));
	}

	public ChineseCalendar(int year, int monthOfYear, int dayOfMonth) {
		super(year, monthOfYear, dayOfMonth);
	}

	/** A lunar date in a regular (not leap) month 1~12. */
	public ChineseCalendar(boolean isChinese, int lunarYear, int lunarMonth, int lunarDay) {
		super();
		// Clears the time fields so the date starts at midnight before the day count is added.
		clear();
		long days = 0;
		// Sums whole lunar years from 1900; lunarYear must lie within the table, or LUNAR_INFO
		// throws.
		for (int y = MIN_YEAR; y < lunarYear; y++) {
			days += daysInChineseYear(y);
		}
		int leap = leapMonth(lunarYear);
		// A leap month follows the regular month of the same number: with leap 4 and lunarMonth 6,
		// months 1..5 and the leap 4th are counted.
		for (int m = 1; m < lunarMonth; m++) {
			days += daysInChineseMonth(lunarYear, m);
			if (m == leap) {
				days += daysInLeapMonth(lunarYear);
			}
		}
		// Example: lunar 1900-01-01 gives days 0, so epochDay is -25537.
		long epochDay = BASE_EPOCH_DAY + days + lunarDay - 1;
		set(1970, JANUARY, 1);
		// The add rolls over months and years; the int cast holds because the table's day counts
		// stay far below 2^31.
		add(DAY_OF_MONTH, (int) epochDay);
	}

	@Override
	public int get(int field) {
		if (field < CHINESE_YEAR || field > CHINESE_DATE) {
			return super.get(field);
		}
		// Converts in UTC from the year, month and day fields, so the hour and time zone of this
		// calendar never shift the lunar day.
		int[] lunar = toLunar(epochDay(super.get(YEAR), super.get(MONTH), super.get(DAY_OF_MONTH)));
		// 801, 802 and 803 map to indices 0, 1 and 2 of {year, month, day}.
		return lunar[field - CHINESE_YEAR];
	}

	/** Month and day, e.g. "八月十五", "闰二月初一". */
	public String getSimpleDate() {
		return getSimpleString(get(CHINESE_MONTH), get(CHINESE_DATE));
	}

	/** Year by its stem and branch, month and day, e.g. "甲辰年八月十五". */
	public String getChineseDateString() {
		int year = get(CHINESE_YEAR);
		// 1984 was 甲子, so both indices are 0 there; 2024 gives (2020 % 10, 2020 % 12) = (0, 4),
		// 甲辰.
		return STEMS[(year - 4) % 10] + BRANCHES[(year - 4) % 12] + "年" + getSimpleDate();
	}

	/** month 1~12, negative for a leap month. */
	public static String getSimpleString(int month, int day) {
		// Math.abs drops the leap sign to pick the name; month 0 would index -1.
		String monthName = MONTH_NAMES[Math.abs(month) - 1] + "月";
		return (month < 0 ? LEAP + monthName : monthName) + getDayString(day);
	}

	private static String getDayString(int day) {
		// 10, 20 and 30 have their own names, since day % 10 - 1 would be -1 for them.
		if (day == 10) {
			return "初十";
		} else if (day == 20) {
			return "二十";
		} else if (day == 30) {
			return "三十";
		}
		String[] tens = {"初", "十", "廿"};
		// 1 gives 初一, 15 gives 十五, 23 gives 廿三.
		return tens[day / 10] + DIGITS[day % 10 - 1];
	}

	/** Days (29 or 30) of the regular month 1~12 of lunarYear. */
	public static int daysInChineseMonth(int lunarYear, int month) {
		// 0x10000 >> month picks bit 16 - month: month 1 is bit 15 and month 12 is bit 4.
		return (LUNAR_INFO[lunarYear - MIN_YEAR] & (0x10000 >> month)) != 0 ? 30 : 29;
	}

	/** The leap month 1~12 of lunarYear, 0 when it has none. */
	private static int leapMonth(int lunarYear) {
		// The low four bits.
		return LUNAR_INFO[lunarYear - MIN_YEAR] & 0xf;
	}

	private static int daysInLeapMonth(int lunarYear) {
		if (leapMonth(lunarYear) == 0) {
			return 0;
		}
		// Bit 16 only counts when the year has a leap month.
		return (LUNAR_INFO[lunarYear - MIN_YEAR] & 0x10000) != 0 ? 30 : 29;
	}

	private static int daysInChineseYear(int lunarYear) {
		// Twelve regular months of 29 or 30 days, plus the leap month, which adds 0 when there is
		// none.
		int days = daysInLeapMonth(lunarYear);
		for (int m = 1; m <= 12; m++) {
			days += daysInChineseMonth(lunarYear, m);
		}
		return days;
	}

	/** {lunar year, month 1~12 (negative when leap), day} of a day counted from 1970-01-01. */
	private static int[] toLunar(long epochDay) {
		// Days since lunar 1900-01-01; an earlier date gives a negative offset and comes back as
		// year 1900, month 1, with day 0 or less.
		int offset = (int) (epochDay - BASE_EPOCH_DAY);
		int year = MIN_YEAR;
		// Walks whole years; a date past the table's last year runs off LUNAR_INFO and throws.
		while (offset >= daysInChineseYear(year)) {
			offset -= daysInChineseYear(year);
			year++;
		}
		int leap = leapMonth(year);
		int month = 1;
		while (true) {
			int days = daysInChineseMonth(year, month);
			if (offset < days) {
				break;
			}
			offset -= days;
			// The leap month comes right after the regular month of the same number and is
			// returned negative.
			if (month == leap) {
				days = daysInLeapMonth(year);
				if (offset < days) {
					return new int[] {year, -month, offset + 1};
				}
				offset -= days;
			}
			month++;
		}
		return new int[] {year, month, offset + 1};
	}

	/** Days from 1970-01-01 to a Gregorian date, month 0~11. */
	private static long epochDay(int year, int month, int day) {
		Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		utc.clear();
		utc.set(year, month, day);
		// UTC midnight is a whole number of days from the epoch, so the division is exact, for
		// dates before 1970 too.
		return utc.getTimeInMillis() / 86400000L;
	}
}
