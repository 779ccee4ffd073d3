/*
 * Tests TimeUtils' day classification, day bounds, time comparisons, weekday-of-month arithmetic,
 * formatting and push-hour checks. setUp saves the default zone and locale, then pins them to
 * Asia/Shanghai and US. tearDown restores the saved values, so the tests that change locale or
 * zone do not leak into later ones. The helpers todayAt and wallClockAt work from the current
 * clock, so most checks hold on any run date; only the weekday checks use fixed dates.
 */
package com.torvonix.android.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.torvonix.jvm.common.utils.ChineseCalendar;
import com.torvonix.jvm.common.utils.LunarUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {
    /**
     * Adding this moves exactly one calendar day only because the pinned zone has no daylight
     * saving.
     */
    private static final long DAY = 86400000L;
    private TimeZone zone;
    private Locale locale;
    private Context context;

    @Before
    public void setUp() {
        // Saved before the override so tearDown can restore it.
        zone = TimeZone.getDefault();
        locale = Locale.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        Locale.setDefault(Locale.US);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    /** Today at hour:minute. */
    private static long todayAt(int hour, int minute) {
        // Seconds and milliseconds stay those of the current instant; todayBounds truncates to the
        // minute for that reason.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c.getTimeInMillis();
    }

    /** The clock list's day label, as ClockAdapter.setTimeView picks it. */
    private static String dayLabel(long time) {
        if (TimeUtils.isToday(time)) {
            return "Today";
        } else if (TimeUtils.isTomorrow(time)) {
            return "Tomorrow";
        }
        long now = System.currentTimeMillis();
        // A past time is mirrored around now: now*2 - time = now + (now - time), so a time 3 days
        // ago counts as 3 days ahead.
        return String.valueOf(TimeUtils.getCountDownDays(time < now ? now * 2 - time : time));
    }

    @Test
    public void clockListDayLabels() {
        assertEquals("Today", dayLabel(todayAt(0, 0)));
        assertEquals("Today", dayLabel(todayAt(23, 59)));
        assertEquals("Tomorrow", dayLabel(todayAt(0, 0) + DAY));
        assertEquals("5", dayLabel(todayAt(7, 0) + 5 * DAY));
        // Past clocks count the days since.
        assertEquals("3", dayLabel(System.currentTimeMillis() - 3 * DAY));
        // 23:59 yesterday counts both as yesterday and as a past day.
        assertTrue(TimeUtils.isYestoday(todayAt(23, 59) - DAY));
        assertTrue(TimeUtils.isPastDay(todayAt(23, 59) - DAY));
        // Today's midnight is not a past day, although it is earlier than now.
        assertFalse(TimeUtils.isPastDay(todayAt(0, 0)));
        assertTrue(TimeUtils.isSameDay(todayAt(0, 0), todayAt(23, 59)));
        assertFalse(TimeUtils.isSameDay(todayAt(23, 59), todayAt(0, 0) + DAY));
    }

    @Test
    public void titleBarDateWithWeekdayAndLunarDay() {
        String[] title = TimeUtils.getNowDateStringWithWeek(context);
        // title[0] is the month, day and full weekday in the US locale, for example "09-17
        // Tuesday".
        assertEquals(new SimpleDateFormat("MM-dd EEEE", Locale.US).format(new java.util.Date()), title[0]);
        long now = System.currentTimeMillis();
        // title[1] combines the lunar month with element 2 of getLunarInfo for the same instant.
        assertEquals(ChineseCalendar.getSimpleString(LunarUtils.getLunarMonthFromSolar(now),
                LunarUtils.getLunarInfo(now)[2]), title[1]);
        assertEquals(title[0], TimeUtils.getNowDateStringWithWeekWithoutLunar(context));
    }

    @Test
    public void todayAndTomorrowBounds() {
        long[] today = TimeUtils.getTodayTimeMillis();
        long[] tomorrow = TimeUtils.getTomorrowTimeMillis();
        // Truncating todayAt(0, 0) to the minute drops the leftover seconds and gives exact
        // midnight.
        assertEquals(todayAt(0, 0) / 60000 * 60000, today[0]);
        // The day spans midnight through 23:59:59.999.
        assertEquals(DAY - 1, today[1] - today[0]);
        assertTrue(today[0] <= System.currentTimeMillis() && System.currentTimeMillis() <= today[1]);
        // The date-changed alarm fires at the next midnight.
        assertEquals(today[1] + 1, tomorrow[0]);
        assertEquals(DAY - 1, tomorrow[1] - tomorrow[0]);
    }

    @Test
    public void compareTimeContract() {
        // Result codes: 0 when the first time is later, 1 when equal, 2 when earlier; 10:01
        // against 10:00 gives 0.
        assertEquals(0, TimeUtils.compareTime(10, 1, 10, 0));
        assertEquals(1, TimeUtils.compareTime(10, 0, 10, 0));
        assertEquals(2, TimeUtils.compareTime(9, 59, 10, 0));
        // GapLooper moves times past midnight by adding 24 hours.
        assertEquals(0, TimeUtils.compareTime(24, 0, 23, 59));
        // compareTwoTime is true only when strictly later; equal times give false.
        assertTrue(TimeUtils.compareTwoTime(8, 1, 8, 0));
        assertFalse(TimeUtils.compareTwoTime(8, 0, 8, 0));
    }

    @Test
    public void weekdaysOfAMonth() {
        // Calendar months are zero-based, so 8 is September.
        long sep17 = new GregorianCalendar(2024, 8, 17, 7, 30).getTimeInMillis(); // a Tuesday
        // Tuesdays fall on the 3rd, 10th, 17th and 24th, so the 17th is the third of four.
        assertEquals(3, TimeUtils.getNumberOfWeekRevise(sep17));
        assertEquals(4, TimeUtils.getCountDayOfWeekRevise(sep17));
        // Sundays 1 to 29 and Mondays 2 to 30 each give five; Saturdays 7, 14, 21 and 28 give
        // four.
        assertEquals(5, TimeUtils.getCountOfDayOfWeek(Calendar.SUNDAY, sep17));
        assertEquals(5, TimeUtils.getCountOfDayOfWeek(Calendar.MONDAY, sep17));
        assertEquals(4, TimeUtils.getCountOfDayOfWeek(Calendar.SATURDAY, sep17));
        // The fifth Monday is the 30th; the 7:30 time of day is carried over from the input.
        assertEquals(new GregorianCalendar(2024, 8, 30, 7, 30).getTimeInMillis(),
                TimeUtils.getTimeByWhichDayOfWeek(sep17, Calendar.MONDAY, 5));
        assertEquals(new GregorianCalendar(2024, 8, 7, 7, 30).getTimeInMillis(),
                TimeUtils.getTimeByWhichDayOfWeek(sep17, Calendar.SATURDAY, 1));
        // February of a leap year starting on a Thursday has five Thursdays.
        long feb2024 = new GregorianCalendar(2024, 1, 29).getTimeInMillis();
        // Thursdays fall on the 1st, 8th, 15th, 22nd and 29th, so the 29th is the fifth of five.
        assertEquals(5, TimeUtils.getCountDayOfWeekRevise(feb2024));
        assertEquals(5, TimeUtils.getNumberOfWeekRevise(feb2024));
    }

    @Test
    public void loopDescriptionsAndDurations() {
        assertEquals("07:05", TimeUtils.getTimeStringFromMillis((7 * 60 + 5) * 60000L));
        // No wrap at 24 hours: 25:30 stays 25 and 30.
        assertArrayEquals(new int[] {25, 30}, TimeUtils.toHourMinute((25 * 60 + 30) * 60000L));
        long t = new GregorianCalendar(2024, 8, 17, 7, 5, 9).getTimeInMillis();
        // Seconds are dropped: 7:05:09 gives the millis of 7:05.
        assertEquals((7 * 60 + 5) * 60000L, TimeUtils.getHourMinuteMillis(t));
        // The month stays zero-based here (8), while the formatted string below shows 09.
        assertArrayEquals(new int[] {2024, 8, 17, 7, 5, 9}, TimeUtils.getDateFromMillis(t));
        assertEquals("2024-09-17 07:05", TimeUtils.getDateFormatStr(t, "yyyy-MM-dd HH:mm"));
        // DAY + 3,661,000 ms is 1 d, 1 h, 1 min and 1 s; each unit is followed by a space,
        // including the last.
        assertEquals("1 d 1 h 1 min 1 s ", TimeUtils.getTimeDescription(context, DAY + 3661000L));
        assertEquals("sep", TimeUtils.getMonthOfYear(context, 8));
        // tearDown puts the saved locale back.
        Locale.setDefault(Locale.CHINA);
        assertEquals("9月", TimeUtils.getMonthOfYear(context, 8));
        assertEquals(12, TimeUtils.getAllMonthList().size());
        // Element 11 holds the value 11.
        assertEquals(Long.valueOf(11), TimeUtils.getAllMonthList().get(11));
    }

    /** A zone in which the wall clock now shows the given hour. */
    private static void wallClockAt(int hour) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Picks a whole-hour offset from -12 to +11; the +36 keeps Java's signed remainder
        // non-negative. For hour 8 at 15 UTC: (8-15)%24 = -7, +36 = 29, %24 = 5, -12 = -7, so
        // UTC-7 shows 8.
        int offset = ((hour - utc.get(Calendar.HOUR_OF_DAY)) % 24 + 36) % 24 - 12;
        TimeZone.setDefault(new SimpleTimeZone(offset * 3600000, "test"));
    }

    @Test
    public void pushWindowIsDaytime() {
        // 8 and 21 o'clock pass, while 22 and 7 o'clock fail.
        wallClockAt(8);
        assertTrue(TimeUtils.isPushTime());
        wallClockAt(21);
        assertTrue(TimeUtils.isPushReasonableTime());
        wallClockAt(22);
        assertFalse(TimeUtils.isPushTime());
        wallClockAt(7);
        assertFalse(TimeUtils.isPushReasonableTime());
    }
}
