/*
 * Checks LunarUtils conversions between solar and lunar dates. Every test pins the default time
 * zone to Asia/Shanghai in setUp and restores it in tearDown, so each expected value is read in
 * that zone. Solar and lunar months passed to or read from the year-month-day methods are 0-based,
 * and dates are packed as yyyyMMdd strings. The exceptions are getLunarMonthFromSolar and the
 * two-argument toLunarString, which count months from 1.
 */
package com.torvonix.jvm.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Solar and lunar dates through LunarUtils on the ChineseCalendar engine (months 0~11). */
public class LunarUtilsTest {
    /**
     * The default zone is saved here so that tearDown can put it back. TimeZone.setDefault is
     * JVM-wide, and without the restore the change would leak into later tests.
     */
    private TimeZone zone;

    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        // The expected values assume this zone. Pinning it keeps each 9:30 instant on the intended
        // calendar day whatever zone the machine runs in.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private static Calendar day(int year, int month0, int day) {
        // Using 9:30 rather than midnight keeps the instant away from the day boundary, so a round
        // trip through millis does not slip to a neighbouring day.
        return new GregorianCalendar(year, month0, day, 9, 30);
    }

    @Test
    public void lunarClockDatesConvertBothWays() {
        // For example, September 17 2024 is solar month 8 (0-based) and gives lunar month index 7,
        // day 15, packed as 20240715. The next line converts it back.
        assertEquals("20240715", LunarUtils.solar2Lunar(2024, 8, 17));
        assertEquals("20240817", LunarUtils.lunar2Solar(2024, 7, 15));
        // A stored lunar clock date (buildLunarString) back to its solar day.
        Calendar c = LunarUtils.getCalendarFromLunar(2024, 7, 15);
        // Comparing DAY_OF_YEAR checks the date and ignores the time of day of the returned
        // Calendar.
        assertEquals(day(2024, 8, 17).get(Calendar.DAY_OF_YEAR), c.get(Calendar.DAY_OF_YEAR));
        assertEquals("20240715", LunarUtils.buildLunarString(2024, 7, 15));
    }

    @Test(expected = LunarUtils.LunarExeption.class)
    public void aMalformedLunarStringIsRefused() throws Exception {
        // The dashes and unpadded fields keep this string out of the packed yyyyMMdd form, so
        // getCalendarFromString is expected to throw.
        LunarUtils.getCalendarFromString("2024-7-15");
    }

    @Test
    public void newYearAndItsEve() {
        // February 10 2024 is lunar new year's day, (2024, 0, 1). The day before is the 30th of
        // month 11 of lunar 2023, so the year and the month change together.
        assertArrayEquals(new int[] {2024, 0, 1}, LunarUtils.getLunarInfo(day(2024, 1, 10).getTimeInMillis()));
        assertArrayEquals(new int[] {2023, 11, 30}, LunarUtils.getLunarInfo(day(2024, 1, 9).getTimeInMillis()));
        assertArrayEquals(new int[] {2024, 11, 29}, LunarUtils.getLunarInfo(day(2025, 0, 28).getTimeInMillis()));
        // These day counts match the eves above: month 11 has 30 days in 2023 but 29 in 2024,
        // which is why January 28 2025 is day 29.
        assertEquals(30, LunarUtils.getMaxDayCount(2023, 11));
        assertEquals(29, LunarUtils.getMaxDayCount(2024, 11));
        // Lunar new year's days across the supported range.
        assertEquals("19010001", LunarUtils.solar2Lunar(1901, 1, 19));
        assertEquals("20000001", LunarUtils.solar2Lunar(2000, 1, 5));
        assertEquals("20350001", LunarUtils.solar2Lunar(2035, 1, 8));
        assertEquals("20490001", LunarUtils.solar2Lunar(2049, 1, 2));
    }

    @Test
    public void leapMonthsAreNegativeAndNamed() {
        // getLunarMonthFromSolar counts months from 1 and negates leap months. April 20 2023 opens
        // the third month and returns 3, while March 22 2023 opens the leap second month and
        // returns -2.
        assertEquals(-2, LunarUtils.getLunarMonthFromSolar(day(2023, 2, 22).getTimeInMillis()));
        assertEquals(3, LunarUtils.getLunarMonthFromSolar(day(2023, 3, 20).getTimeInMillis()));
        assertEquals(-6, LunarUtils.getLunarMonthFromSolar(day(2025, 6, 25).getTimeInMillis()));
        // The short text marks the leap month with 闰 and writes day 1 as 初一.
        assertEquals("闰二月初一", LunarUtils.getShortLunarString(day(2023, 2, 22)));
        // A regular month after a leap one converts back past the leap month.
        assertEquals("20230320", LunarUtils.lunar2Solar(2023, 2, 1));
    }

    @Test
    public void lunarTexts() {
        assertEquals("八月十五", LunarUtils.getShortLunarString(day(2024, 8, 17)));
        assertEquals("甲辰年八月十五", LunarUtils.getLunarString(day(2024, 8, 17).getTimeInMillis()));
        // The three-argument form takes the 0-based month 7, prints 八月, and prefixes the year name
        // 甲辰 for 2024.
        assertEquals("甲辰年八月十五", LunarUtils.toLunarString(2024, 7, 15));
        // Clocks without a year are stored with year 1000 and the same 0-based month.
        assertEquals("八月十五", LunarUtils.toLunarString(1000, 7, 15));
        // The two-argument form reads the month as 1-based: 12 prints 腊月, 1 prints 正月 and 11
        // prints 冬月. Days 30, 10 and 21 print as 三十, 初十 and 廿一.
        assertEquals("腊月三十", LunarUtils.toLunarString(12, 30));
        assertEquals("正月初十", LunarUtils.toLunarString(1, 10));
        assertEquals("冬月廿一", LunarUtils.toLunarString(11, 21));
    }
}
