/*
 * Builds the swipeable month calendar in a Robolectric activity with default header and cell
 * layouts and recording listeners. It then checks the drawn grid, paging by swipe and by button,
 * day taps and the year bounds. The header binder writes each weekday number as text and the cell
 * binder tags each cell view with a copy of its DayCell. The click, selection and month listeners
 * append to events. Every action is followed by settle(), which waits for page loads and runs the
 * main looper, before anything is read; go() also clears events, so each check counts only what
 * follows it.
 */
package com.torvonix.android.calendartable.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torvonix.android.calendartable.exception.CalendarException;
import com.torvonix.android.calendartable.listener.OnCalendarChangeListener;
import com.torvonix.android.calendartable.listener.OnDayClickListener;
import com.torvonix.android.calendartable.listener.OnDayLongClickListener;
import com.torvonix.android.calendartable.listener.OnDaySelectedListener;
import com.torvonix.android.calendartable.listener.OnPositionClickListener;
import com.torvonix.android.calendartable.model.DayCell;
import com.torvonix.android.pad.zdclock.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The swipeable month calendar, set up as the calendar drawer does it. */
@RunWith(RobolectricTestRunner.class)
public class ScrollableCalendarViewTest {
    private TimeZone zone;
    private ScrollableCalendarView calendar;
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        // Saved so tearDown can restore it; the Shanghai zone puts today and every
        // GregorianCalendar date on China's calendar days.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        calendar = new ScrollableCalendarView(activity, null);
        calendar.useDefaultHeaderLayout();
        calendar.useDefaultCellLayout();
        calendar.setClickListener(new OnDaySelectedListener() {
            @Override
            public void onDaySelected(DayCell cell) {
                events.add("tapped " + cell.date.get(Calendar.DAY_OF_MONTH));
            }
        });
        calendar.setHeaderBinder(new OnPositionClickListener() {
            @Override
            public void onPositionClick(View view, int weekday) {
                ((TextView) view.findViewById(R.id.headCellText)).setText("" + weekday);
            }
        });
        // Each cell keeps a copy of what it was bound to, as the drawer's renderer draws it.
        calendar.setCellBinder(new OnDayLongClickListener() {
            @Override
            public void onDayLongClick(View view, DayCell cell) {
                view.findViewById(R.id.cellText).setTag(cell.clone());
            }
        });
        calendar.setExternalSelectionListener(new OnDayClickListener() {
            @Override
            public void onDayClick(View view, DayCell cell) {
                events.add("selected " + cell.date.get(Calendar.DAY_OF_MONTH));
            }
        });
        calendar.setMonthListener(new OnCalendarChangeListener() {
            @Override
            public void onViewClick(View view) {
            }

            @Override
            public void onDateChange(Calendar month) {
                // The month listener is given the first day of the new month, so each entry reads
                // n/1.
                events.add("month " + (month.get(Calendar.MONTH) + 1) + "/" + month.get(Calendar.DAY_OF_MONTH));
            }
        });
        calendar.init();
        activity.setContentView(calendar);
        settle();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** Lets the pages finish loading and the main looper bind and lay them out. */
    private void settle() {
        // Three rounds of waiting for every page's load and idling the looper, so work queued in
        // one round can finish in the next.
        for (int i = 0; i < 3; i++) {
            for (CalendarTableView page : calendar.monthAdapter.getPages()) {
                page.waitForLoad();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Reads back the DayCell copy the cell binder stored, giving the cell's state at its last
     * bind.
     */
    private DayCell bound(CalendarTableView page, int index) {
        return (DayCell) page.getCellViewAt(index).getTag();
    }

    private int indexOf(CalendarTableView page, int dayOfMonth) {
        // Asks the model for the grid index of noon on that day of the page's selected month; in
        // the Monday-first October 2026 grid, 1 October comes out at index 3.
        return page.getCalendarModel().indexOfDate(new GregorianCalendar(
                page.getCalendarModel().getSelectedDate().get(Calendar.YEAR),
                page.getCalendarModel().getSelectedDate().get(Calendar.MONTH), dayOfMonth, 12, 0));
    }

    private String shown() {
        Calendar date = calendar.getCurrentDate();
        return date.get(Calendar.YEAR) + "/" + (date.get(Calendar.MONTH) + 1) + "/" + date.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * month0 is 0-based; clearing events keeps this jump's month notice out of later assertions.
     */
    private void go(int year, int month0, int day) throws CalendarException {
        calendar.selectDateWithScroll(new GregorianCalendar(year, month0, day));
        settle();
        events.clear();
    }

    private void swipe(float fromX, float toX) {
        View flow = calendar.getViewFlow();
        long t = SystemClock.uptimeMillis();
        flow.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        flow.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        flow.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_MOVE, toX, 200, 0));
        flow.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, toX, 200, 0));
        settle();
    }

    @Test
    public void monthGridShowsTodayLunarFestivalsAndHolidays() throws Exception {
        // Monday-first header, this month with today selected.
        View header = calendar.getHeaderRow();
        // Calendar.MONDAY is 2, so the first header cell shows that the week starts on Monday.
        assertEquals("2", ((TextView) header.findViewById(R.id.headCellText)).getText().toString());
        Calendar today = Calendar.getInstance();
        CalendarTableView page = calendar.getCurrentView();
        DayCell todayCell = bound(page, indexOf(page, today.get(Calendar.DAY_OF_MONTH)));
        // Same mask as in the model test: 0x9f drops 32 and 64, which depend on whether today is a
        // holiday or a worked day.
        assertEquals(1 | 2 | 4 | 128, todayCell.flags & 0x9f);
        assertEquals(today.get(Calendar.DAY_OF_MONTH), calendar.getCurrentDate().get(Calendar.DAY_OF_MONTH));

        go(2026, Calendar.OCTOBER, 5);
        page = calendar.getCurrentView();
        DayCell september28 = bound(page, 0);
        assertEquals(8, september28.flags); // greyed day of the previous month
        DayCell october1 = bound(page, 3);
        assertEquals("国庆节", october1.solarFestival);
        // 1 October 2026 is the 21st of the eighth lunar month.
        assertEquals("廿一", october1.lunar.getDisplayText(calendar.getContext()));
        assertEquals(4 | 128 | 32, october1.flags);
        // Beyond 1 October's bits only 1 is added, the mark of the date go() selected.
        assertEquals(1 | 4 | 128 | 32, bound(page, 7).flags); // 5 October, selected
        assertEquals(64, bound(page, 12).flags & 64); // 10 October, worked
        // Index 10 is 8 October, counted from 28 September at index 0.
        assertEquals("寒露", bound(page, 10).solarTerm);
    }

    @Test
    public void swipesAndButtonsTurnTheMonthKeepingTheDay() throws Exception {
        go(2026, Calendar.OCTOBER, 31);
        // November has no 31st, so the leftward swipe lands on the 30th.
        swipe(280, 40);
        assertEquals("2026/11/30", shown());
        assertEquals("[month 11/1]", events.toString());
        events.clear();

        calendar.showPrevious();
        settle();
        calendar.showPrevious();
        settle();
        // Once cut to 30 the day stays 30, back through October to September and then to August,
        // which shows 30 and not 31.
        assertEquals("2026/9/30", shown());
        swipe(40, 280);
        assertEquals("2026/8/30", shown());
        calendar.showNext();
        settle();
        assertEquals("2026/9/30", shown());
        // One month notice per page turn, each with day 1, in the order of the turns.
        assertEquals("[month 10/1, month 9/1, month 8/1, month 9/1]", events.toString());
    }

    @Test
    public void tappingADaySelectsItOnEveryPage() throws Exception {
        go(2026, Calendar.OCTOBER, 5);
        CalendarTableView page = calendar.getCurrentView();
        page.getCellViewAt(indexOf(page, 20)).performClick();
        assertEquals("2026/10/20", shown());
        // The click listener hears the tap before the selection listener, and every loaded page
        // moves its selected day to 20.
        assertEquals("[tapped 20, selected 20]", events.toString());
        for (CalendarTableView other : calendar.monthAdapter.getPages()) {
            assertEquals(20, other.getCalendarModel().getSelectedDate().get(Calendar.DAY_OF_MONTH));
        }

        events.clear();
        page.getCellViewAt(0).performClick(); // 28 September: greyed, handed to the click listener only
        assertEquals("2026/10/20", shown());
        assertEquals("[tapped 28]", events.toString());
    }

    @Test
    public void pagingPastBothEndsShowsTwoTextToastsThatHaveNoView() throws Exception {
        // Paging past December 2035, then back past January 1902, each leaves the date unchanged
        // and shows one toast, two in all.
        go(2035, Calendar.DECEMBER, 1);
        calendar.showNext();
        settle();
        go(1902, Calendar.JANUARY, 1);
        swipe(40, 280);
        assertEquals("1902/1/1", shown());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void pagingStopsAtTheRangeWithAToast() throws Exception {
        go(2035, Calendar.DECEMBER, 1);
        calendar.showNext();
        settle();
        assertEquals("2035/12/1", shown());
        assertEquals(calendar.getContext().getString(R.string.calendar_out_of_range), ShadowToast.getTextOfLatestToast());
        // A device's text toast (target SDK 22) has a view, which ToastUtil reuses; Robolectric's has none.
        ShadowToast.getLatestToast().setView(new View(calendar.getContext()));

        // With a view now set on the first toast, the second out-of-range turn must still show a
        // toast, so the count again reaches two.
        go(1902, Calendar.JANUARY, 1);
        swipe(40, 280);
        assertEquals("1902/1/1", shown());
        assertEquals(2, ShadowToast.shownToastCount());

        // Selecting outside the range throws, with code 0 above it and code 1 below it as in the
        // model test, and the shown date stays 1902/1/1.
        try {
            calendar.selectDateWithScroll(new GregorianCalendar(2036, 0, 1));
            fail();
        } catch (CalendarException e) {
            assertEquals(0, e.getErrorCode());
        }
        try {
            calendar.selectDateWithScroll(new GregorianCalendar(1901, 11, 31));
            fail();
        } catch (CalendarException e) {
            assertEquals(1, e.getErrorCode());
        }
        assertEquals("1902/1/1", shown());
    }
}
