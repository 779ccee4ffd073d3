/*
 * Checks the 42-cell month grid model against known Chinese calendar dates: lunar day and month
 * names, stem, branch and zodiac, leap months, festivals of each kind, the day flags and the year
 * bounds. Each test builds its table through month(), which selects the 15th, and finds days by
 * number with cell(). The default zone is set to Asia/Shanghai for each test and restored
 * afterwards, so GregorianCalendar dates fall on China's local days.
 */
package com.torvonix.android.calendartable.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import com.torvonix.android.calendartable.exception.CalendarException;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The month grid's lunar line, as the calendar drawer and the calendar widget show it. */
@RunWith(RobolectricTestRunner.class)
public class MonthTableTest {
    private TimeZone zone;
    private Context context;

    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /**
     * month0 is a 0-based Calendar month; the table selects the 15th, which is why only that day's
     * cell carries the extra 1 flag in the October checks.
     */
    private MonthTable month(int year, int month0) throws Exception {
        MonthTable table = new MonthTable();
        table.setMinYear();
        table.setMaxYear();
        table.setDate(context, new GregorianCalendar(year, month0, 15));
        return table;
    }

    /** The cell of that day of the table's own month. */
    private static DayCell cell(MonthTable table, int dayOfMonth) {
        // Scans six weeks of seven and needs both the day number and the selected month to match,
        // so neighbouring months' days with the same number are passed over; a missing day gives
        // null, and lunarText then throws a NullPointerException.
        for (int i = 0; i < 42; i++) {
            DayCell cell = table.getCell(i);
            if (cell.date.get(Calendar.DAY_OF_MONTH) == dayOfMonth && cell.date.get(Calendar.MONTH)
                    == table.getSelectedDate().get(Calendar.MONTH)) {
                return cell;
            }
        }
        return null;
    }

    private static String lunarText(MonthTable table, Context context, int dayOfMonth) {
        return cell(table, dayOfMonth).lunar.getDisplayText(context);
    }

    @Test
    public void cellsShowLunarDaysAndMonthNamesOnTheFirst() throws Exception {
        MonthTable september = month(2024, Calendar.SEPTEMBER);
        // Monday first: the grid opens on Monday 2024-08-26 (lunar 7/23).
        assertEquals(26, september.getCell(0).date.get(Calendar.DAY_OF_MONTH));
        assertEquals("廿三", september.getCell(0).lunar.getDisplayText(context));
        // 3 September opens the eighth lunar month, so its cell shows the month's name where a day
        // number would stand.
        assertEquals("八月", lunarText(september, context, 3));
        assertEquals("十五", lunarText(september, context, 17));
        // Cell 20 is 26 August plus 20 days, 15 September 2024, in the 甲辰 year of the dragon.
        assertEquals("甲", september.getCell(20).lunar.getStem());
        assertEquals("辰", september.getCell(20).lunar.getBranch());
        assertEquals("龙", september.getCell(20).lunar.getZodiac());
    }

    @Test
    public void leapMonthAndNewYearInTheGrid() throws Exception {
        MonthTable march = month(2023, Calendar.MARCH);
        // 22 March 2023 opens the leap second month; the day before is the 30th of the ordinary
        // second month.
        assertEquals("闰二月", lunarText(march, context, 22));
        assertEquals("三十", lunarText(march, context, 21));
        MonthTable february = month(2024, Calendar.FEBRUARY);
        assertEquals("三十", lunarText(february, context, 9));
        // New Year is 10 February 2024, so cell 0, Monday 29 January, still lies in the 癸 year.
        assertEquals("正月", lunarText(february, context, 10));
        assertEquals("癸", february.getCell(0).lunar.getStem());
    }

    @Test
    public void widgetModelFlagsTodayNeighboursHolidaysAndWorkdays() throws Exception {
        MonthTable now = new MonthTable();
        now.setMinYear();
        now.setMaxYear();
        Calendar today = Calendar.getInstance();
        now.setDate(context, today);
        assertEquals(42, now.getCells().size());
        // 0x9f is 128+16+8+4+2+1, so the mask drops 32 and 64, the bits the October checks show on
        // holidays and on the worked Saturday, and the assertion holds whatever kind of day the
        // run date is.
        assertEquals(1 | 2 | 4 | 128, cell(now, today.get(Calendar.DAY_OF_MONTH)).flags & 0x9f);

        // October 2026: the grid opens on Monday 28 September; 1-7 October are holidays and
        // Saturday 10 October is worked in exchange (holidays_cn).
        MonthTable october = month(2026, Calendar.OCTOBER);
        assertEquals(8, october.getCell(0).flags);
        assertEquals(4 | 128 | 32, cell(october, 1).flags);
        assertEquals(4 | 128 | 32, cell(october, 7).flags);
        assertEquals(4 | 128, cell(october, 8).flags);
        assertEquals(4 | 128 | 64, cell(october, 10).flags);
        assertEquals(1 | 4 | 128, cell(october, 15).flags);
        // Cell 41 is 28 September plus 41 days, 8 November, and carries 16 where the
        // previous-month cell 0 carries 8.
        assertEquals(16, october.getCell(41).flags);
        assertEquals(8, october.getCell(41).date.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void festivalsOfEachKind() throws Exception {
        MonthTable october = month(2026, Calendar.OCTOBER);
        assertEquals("国庆节", cell(october, 1).solarFestival);
        assertEquals("寒露", cell(october, 8).solarTerm);
        assertEquals("中秋节", cell(month(2026, Calendar.SEPTEMBER), 25).lunarFestival);
        assertEquals("腊八", cell(month(2026, Calendar.JANUARY), 26).lunarMinorFestival);
        assertEquals("圣诞节", cell(month(2026, Calendar.DECEMBER), 25).minorFestival);
        // Mother's Day is the second Sunday of May, not a fixed date.
        MonthTable may = month(2026, Calendar.MAY);
        assertEquals("劳动节", cell(may, 1).solarFestival);
        // 3 May 2026 is the first Sunday and gets nothing; 10 May 2026 and 12 May 2024 are each
        // the second Sunday.
        assertEquals(null, cell(may, 3).solarFestival);
        assertEquals("母亲节", cell(may, 10).solarFestival);
        assertEquals("母亲节", cell(month(2024, Calendar.MAY), 12).solarFestival);
    }

    @Test
    public void newYearsEveIsTheLastDayOfTheTwelfthMonth() throws Exception {
        MonthTable february2024 = month(2024, Calendar.FEBRUARY); // 12th month of 30 days
        // The eve follows the twelfth month's length: 8 February 2024 is the 29th of a 30-day
        // month and gets nothing.
        assertEquals(null, cell(february2024, 8).lunarFestival);
        assertEquals("除夕", cell(february2024, 9).lunarFestival);
        assertEquals("春节", cell(february2024, 10).lunarFestival);
        MonthTable february2026 = month(2026, Calendar.FEBRUARY); // 12th month of 29 days
        assertEquals("除夕", cell(february2026, 16).lunarFestival);
        assertEquals("春节", cell(february2026, 17).lunarFestival);
        assertEquals("情人节", cell(february2026, 14).minorFestival);
    }

    @Test
    public void yearsOutsideTheRangeAreRefused() throws Exception {
        month(1902, Calendar.JANUARY);
        month(2035, Calendar.DECEMBER);
        // January 1902 and December 2035 are accepted; below the range the error code is 1, above
        // it 0.
        try {
            month(1901, Calendar.DECEMBER);
            fail();
        } catch (CalendarException e) {
            assertEquals(1, e.getErrorCode());
        }
        try {
            month(2036, Calendar.JANUARY);
            fail();
        } catch (CalendarException e) {
            assertEquals(0, e.getErrorCode());
        }
    }
}
