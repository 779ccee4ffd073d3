/*
 * Checks LunarCalendar's day-by-day stepping across a lunar New Year and a leap month, the lengths
 * of twelfth lunar months and Gregorian Februaries, and the days of solar terms.
 */
package com.torvonix.android.calendartable.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Lunar fields and solar terms as the calendar table reads them. */
public class LunarCalendarTest {

    /**
     * Takes a 1-based Gregorian date; the year field is offset by 2697 from the printed year, the
     * same offset lastLunarDay takes, and a negative month marks a leap month.
     */
    private static int[] walk(int year, int month, int day, int steps) {
        LunarCalendar lunar = new LunarCalendar();
        lunar.setSolarDate(year, month, day);
        lunar.convertToLunar();
        lunar.computeFields();
        for (int i = 0; i < steps; i++) {
            lunar.nextDay();
        }
        return new int[] {lunar.year - 2697, lunar.month, lunar.day};
    }

    @Test
    public void nextDayCrossesNewYearAndLeapMonths() {
        assertEquals("2023/12/30", text(walk(2024, 2, 9, 0)));
        assertEquals("2024/1/1", text(walk(2024, 2, 9, 1)));
        assertEquals("2023/2/30", text(walk(2023, 3, 21, 0)));
        assertEquals("2023/-2/1", text(walk(2023, 3, 21, 1)));
        // Thirty steps from 2/30 reach 3/1, so 2023's leap second month has 29 days.
        assertEquals("2023/3/1", text(walk(2023, 3, 21, 30)));
        assertEquals("2024/8/15", text(walk(2024, 8, 31, 17)));
    }

    private static String text(int[] lunar) {
        return lunar[0] + "/" + lunar[1] + "/" + lunar[2];
    }

    @Test
    public void lastDayOfTheTwelfthMonthFindsNewYearsEve() {
        assertEquals(30, LunarCalendar.lastLunarDay(2023 + 2697, 12));
        assertEquals(29, LunarCalendar.lastLunarDay(2024 + 2697, 12));
        assertEquals(29, LunarCalendar.daysInMonth(2024, 2));
        // 2100 is a century year not divisible by 400, so its February has 28 days.
        assertEquals(28, LunarCalendar.daysInMonth(2100, 2));
    }

    @Test
    public void solarTermDays() {
        assertEquals(4, LunarCalendar.firstSolarTermDay(2024, 2)); // 立春
        assertEquals(4, LunarCalendar.firstSolarTermDay(2024, 4)); // 清明
        assertEquals(21, LunarCalendar.secondSolarTermDay(2024, 6)); // 夏至
        assertEquals(21, LunarCalendar.secondSolarTermDay(2024, 12)); // 冬至
        assertEquals(6, LunarCalendar.firstSolarTermDay(2024, 1)); // 小寒
        assertEquals(20, LunarCalendar.secondSolarTermDay(2024, 1)); // 大寒
        // Terms within minutes of midnight in China: 2008 小满 00:01, 2021 冬至 23:59,
        // 2014 惊蛰 00:02, 2016 小暑 00:03.
        assertEquals(21, LunarCalendar.secondSolarTermDay(2008, 5));
        // A term a minute before midnight stays on its day and one a few minutes after moves to
        // the next, so an error of minutes in time or zone shows here.
        assertEquals(21, LunarCalendar.secondSolarTermDay(2021, 12));
        assertEquals(6, LunarCalendar.firstSolarTermDay(2014, 3));
        assertEquals(7, LunarCalendar.firstSolarTermDay(2016, 7));
    }
}
