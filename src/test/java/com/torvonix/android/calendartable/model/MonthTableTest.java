package com.torvonix.android.calendartable.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The month grid's lunar line, as the calendar drawer and the calendar widget show it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the app object, ZDClockApplication, is not written yet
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

    private MonthTable month(int year, int month0) throws Exception {
        MonthTable table = new MonthTable();
        try {
            table.setDate(context, new GregorianCalendar(year, month0, 15));
        } catch (Resources.NotFoundException noFestivalXmlYet) {
            // The festival and holiday tables (res/xml, issue 08) come after the lunar pass.
        }
        return table;
    }

    private static String lunarText(MonthTable table, Context context, int dayOfMonth) {
        for (int i = 0; i < 42; i++) {
            DayCell cell = table.getCell(i);
            if (cell.date.get(Calendar.DAY_OF_MONTH) == dayOfMonth && cell.date.get(Calendar.MONTH)
                    == table.getSelectedDate().get(Calendar.MONTH)) {
                return cell.lunar.getDisplayText(context);
            }
        }
        return null;
    }

    @Test
    public void cellsShowLunarDaysAndMonthNamesOnTheFirst() throws Exception {
        MonthTable september = month(2024, Calendar.SEPTEMBER);
        // Monday first: the grid opens on Monday 2024-08-26 (lunar 7/23).
        assertEquals(26, september.getCell(0).date.get(Calendar.DAY_OF_MONTH));
        assertEquals("廿三", september.getCell(0).lunar.getDisplayText(context));
        assertEquals("八月", lunarText(september, context, 3));
        assertEquals("十五", lunarText(september, context, 17));
        assertEquals("甲", september.getCell(20).lunar.getStem());
        assertEquals("辰", september.getCell(20).lunar.getBranch());
        assertEquals("龙", september.getCell(20).lunar.getZodiac());
    }

    @Test
    public void leapMonthAndNewYearInTheGrid() throws Exception {
        MonthTable march = month(2023, Calendar.MARCH);
        assertEquals("闰二月", lunarText(march, context, 22));
        assertEquals("三十", lunarText(march, context, 21));
        MonthTable february = month(2024, Calendar.FEBRUARY);
        assertEquals("三十", lunarText(february, context, 9));
        assertEquals("正月", lunarText(february, context, 10));
        assertEquals("癸", february.getCell(0).lunar.getStem());
    }
}
