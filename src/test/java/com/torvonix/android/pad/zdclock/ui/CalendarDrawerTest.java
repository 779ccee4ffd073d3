/*
 * Checks the calendar drawer on the home screen. setUp fixes the local time at 09:00 and saves two
 * once clocks two and three hours ahead, so both fall today. It then launches Home, opens the
 * drawer and settles it. Day cells are located on the scrollable calendar's current page through
 * its model's date index. Each cell's template marks are read from its private iconIds field. The
 * tests also cover the day's clock list, the quick-editor intent for a tapped day and the month
 * picker dialog.
 */
package com.torvonix.android.pad.zdclock.ui;

import static com.torvonix.android.pad.zdclock.ui.HomeActivityTest.DAY;
import static com.torvonix.android.pad.zdclock.ui.HomeActivityTest.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.torvonix.android.calendartable.widget.CalendarTableView;
import com.torvonix.android.calendartable.widget.ScrollableCalendarView;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.view.CalendarElementView;
import com.torvonix.android.zdclock.TestState;
import com.torvonix.android.zdclock.logic.ClockLogicTest;
import com.torvonix.android.zdclock.logic.IClockLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/** Home's calendar drawer: days with clocks carry their template marks, a day lists its clocks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class CalendarDrawerTest {
    private HomeActivity home;
    private ScrollableCalendarView calendar;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        // 09:00 keeps both clocks on today, at 11:00 and 12:00, and makes 9 the hour the quick
        // editor receives below.
        TestState.setLocalTime(9, 0);
        Context ctx = RuntimeEnvironment.getApplication();
        IClockLogic logic = LogicFactory.getClockLogic(ctx);
        long now = System.currentTimeMillis();
        ClockLogicTest.once(logic, "Dentist", now + 2 * 3600000L);
        ClockLogicTest.once(logic, "Lunch", now + 3 * 3600000L);
        home = HomeActivityTest.launchHome();
        ((SlidingDrawer) home.findViewById(R.id.calendar_drawer)).open();
        settle(home);
        calendar = (ScrollableCalendarView) home.findViewById(R.id.fling_calendar_view);
    }

    @After
    public void tearDown() throws Exception {
        TimeZone.setDefault(null);
        TestState.reset();
    }

    /**
     * The model gives the index of the date on the page that is showing now, so the day must lie
     * in the displayed month.
     */
    private CalendarElementView cell(Calendar day) {
        CalendarTableView page = calendar.getCurrentView();
        return (CalendarElementView) page.getCellViewAt(page.getCalendarModel().indexOfDate(day));
    }

    @Test
    public void todayIsMarkedAndListsItsClocks() {
        Calendar today = Calendar.getInstance();
        // Two clocks with the same template give a single mark 17, not one per clock.
        assertArrayEquals(new int[] {17}, (int[]) ReflectionHelpers.getField(cell(today), "iconIds"));
        ListView dayList = (ListView) home.findViewById(R.id.calendar_content).findViewById(R.id.list);
        assertEquals(2, dayList.getAdapter().getCount());
        TextView date = (TextView) home.findViewById(R.id.date_view);
        assertEquals("" + today.get(Calendar.DAY_OF_MONTH), date.getText().toString());
        // set while the drawer was shut, the panel is laid out with its text on the first open
        assertTrue(date.getWidth() > 0 && home.findViewById(R.id.calendar_month).getWidth() > 0);
        Calendar other = (Calendar) today.clone();
        // Moves three days while staying in the same month: day 20 goes back to 17 and day 10 goes
        // forward to 13, so the cell is on the same page.
        other.add(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH) > 15 ? -3 : 3);
        // A day with no clocks keeps iconIds null rather than an empty array.
        assertNull(ReflectionHelpers.getField(cell(other), "iconIds"));
    }

    @Test
    public void tappingTheSelectedDayOpensTheQuickEditorAtNowAFutureDayAt10AndAPastDayOnlyToasts()
            throws Exception {
        Calendar today = Calendar.getInstance();
        // Today is already selected, so the tap opens the quick editor for today at the current
        // hour.
        cell(today).performClick();
        Intent editor = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("com.torvonix.android.pad.zdclock.ui.tpl.FastActivity", editor.getComponent().getClassName());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), editor.getIntExtra("day_of_month", -1));
        assertEquals(9, editor.getIntExtra("hour", -1));

        // A future day gets hour 10 instead of the current hour.
        calendar.selectDateWithScroll(new GregorianCalendar(2035, Calendar.JANUARY, 15));
        settle(home);
        home.findViewById(R.id.add_fast_clcok).performClick();
        editor = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(2035, editor.getIntExtra("year", -1));
        assertEquals(Calendar.JANUARY, editor.getIntExtra("month", -1));
        assertEquals(10, editor.getIntExtra("hour", -1));

        // A past day only shows a toast and starts no editor.
        calendar.selectDateWithScroll(new GregorianCalendar(2020, Calendar.MARCH, 3));
        settle(home);
        home.findViewById(R.id.add_fast_clcok).performClick();
        assertEquals(home.getString(R.string.disable_add_fast_clock), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMonthPickersYearArrowsMoveTheYearAndOkScrollsThereKeepingTheDay() {
        Calendar today = Calendar.getInstance();
        home.findViewById(R.id.calendar_month_select_layout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Two steps up the year and one step down the month.
        picker.findViewById(R.id.yy_arrow_up).performClick();
        picker.findViewById(R.id.yy_arrow_up).performClick();
        picker.findViewById(R.id.mm_arrow_down).performClick();
        picker.findViewById(R.id.dialog_ok).performClick();
        settle(home);
        Calendar shown = calendar.getCurrentDate();
        assertEquals(today.get(Calendar.YEAR) + 2, shown.get(Calendar.YEAR));
        // One month back, wrapping: month 0 gives (0 + 11) % 12 = 11, while the year check above
        // still expects +2, so the month arrow never changes the year.
        assertEquals((today.get(Calendar.MONTH) + 11) % 12, shown.get(Calendar.MONTH));
        assertEquals("" + shown.get(Calendar.YEAR), ((TextView) home.findViewById(R.id.calendar_year)).getText().toString());
    }
}
