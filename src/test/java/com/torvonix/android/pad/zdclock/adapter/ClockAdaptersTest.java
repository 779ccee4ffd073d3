/*
 * Builds rows of ClockAdapter, MissClockAdapter and CalendarViewClockAdapter through getView and
 * checks their texts, icons and visibilities. setUp resets shared state, creates two one-time
 * clocks 5 and 9 days ahead, and disables "Rent". It then reloads both clocks through the logic,
 * so the list holds their stored state. tearDown clears the zone override and the state again.
 */
package com.torvonix.android.pad.zdclock.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.TestState;
import com.torvonix.android.zdclock.engine.IEngine;
import com.torvonix.android.zdclock.logic.ClockLogicTest;
import com.torvonix.android.zdclock.logic.IClockLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.Clock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** The clock lists of the main screen, the calendar and the missed-alarm screen, row by row. */
@RunWith(RobolectricTestRunner.class)
public class ClockAdaptersTest {
    private static final long DAY = 24 * 3600000L;
    private Context ctx;
    private IClockLogic logic;
    private List<Clock> clocks;

    @Before
    public void setUp() throws Exception {
        // Clears clocks and settings left by earlier tests.
        TestState.reset();
        ctx = RuntimeEnvironment.getApplication();
        logic = LogicFactory.getClockLogic(ctx);
        long now = System.currentTimeMillis();
        Clock dentist = ClockLogicTest.once(logic, "Dentist", now + 5 * DAY);
        Clock rent = ClockLogicTest.once(logic, "Rent", now + 9 * DAY);
        // Disabled after creation; the reload on the next line picks up the stored flag.
        logic.setEnabled(rent.getId(), false);
        // A mutable ArrayList, because the adapter and the test share this list.
        clocks = new ArrayList<Clock>(Arrays.asList(logic.getClockById(dentist.getId()), logic.getClockById(rent.getId())));
    }

    @After
    public void tearDown() throws Exception {
        TimeZone.setDefault(null);
        TestState.reset();
    }

    private View row(BasicAdapter<Clock> adapter, int position) {
        // A null convertView makes each call build a fresh row; the FrameLayout supplies a parent
        // for inflation.
        return adapter.getView(position, null, new FrameLayout(ctx));
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theMainListShowsDaysAheadAndGreysOutADisabledClockUntilUpdateReloadsIt() throws Exception {
        ClockAdapter adapter = new ClockAdapter(ctx, clocks);
        View first = row(adapter, 0);
        assertEquals("Dentist", text(first, R.id.title));
        // The row reads "in 5 days" across three views.
        assertEquals("5", text(first, R.id.time_md));
        assertEquals("in", text(first, R.id.time_lt));
        assertEquals("days", text(first, R.id.time_rt));
        // The disabled overlay is hidden for the enabled clock and shown for "Rent".
        assertEquals(View.GONE, first.findViewById(R.id.disabled_view).getVisibility());
        assertNotNull(((ImageView) first.findViewById(R.id.large_type_icon)).getDrawable());
        View second = row(adapter, 1);
        assertEquals("Rent", text(second, R.id.title));
        assertEquals(View.VISIBLE, second.findViewById(R.id.disabled_view).getVisibility());

        logic.setEnabled(clocks.get(0).getId(), false);
        adapter.update(clocks.get(0));
        // After update, the clock at index 0 of the list shared with the adapter reads as
        // disabled.
        assertFalse(clocks.get(0).isEnabled());
    }

    @Test
    public void aClockLaterTodayAndAWeeklyOneDueTomorrowSayTodayAndTomorrowInsteadOfTheDays() throws Exception {
        // Fixes the local time at 10:00, so 15:00 is still ahead today.
        TestState.setLocalTime(10, 0);
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 15);
        Clock lunch = ClockLogicTest.once(logic, "Lunch", at.getTimeInMillis());
        // Moves to tomorrow and then sets 7:00; minutes and seconds stay those of the pinned now.
        at.add(Calendar.DAY_OF_MONTH, 1);
        at.set(Calendar.HOUR_OF_DAY, 7);
        Clock gym = new Clock();
        gym.setTid(11);
        gym.setLoopType(IEngine.LOOP_TYPE_WEEK);
        gym.setTitle("Gym");
        // The reference time is two weeks before tomorrow's 7:00, on the same weekday.
        gym.setAccordingTime(at.getTimeInMillis() - 14 * DAY);
        // The only listed weekday is tomorrow's, so the next ring falls tomorrow at 7:00.
        gym.setDataList(new ArrayList<Long>(Arrays.asList((long) at.get(Calendar.DAY_OF_WEEK))));
        assertTrue(logic.addOrEditClock(gym));

        ClockAdapter adapter = new ClockAdapter(ctx, Arrays.asList(logic.getClockById(lunch.getId()),
                logic.getClockById(gym.getId())));
        View today = row(adapter, 0);
        assertEquals("Today", text(today, R.id.time_md));
        // The "in" label is hidden when the middle text is a word rather than a count.
        assertEquals(View.GONE, today.findViewById(R.id.time_lt).getVisibility());
        View tomorrow = row(adapter, 1);
        assertEquals("Tomorrow", text(tomorrow, R.id.time_md));
        assertEquals(View.GONE, tomorrow.findViewById(R.id.time_rt).getVisibility());
    }

    @Test
    public void missedAndCalendarRowsShowTheClockAndANullCalendarListIsEmpty() {
        // Position 1 is the disabled "Rent", which the missed list still shows.
        View missed = row(new MissClockAdapter(ctx, clocks), 1);
        assertEquals("Rent", text(missed, R.id.title));
        // The time text comes from the logic's summary for the same clock.
        assertEquals(logic.getClockTimeSummary(clocks.get(1)), text(missed, R.id.time_str));
        assertNotNull(((ImageView) missed.findViewById(R.id.icon)).getDrawable());

        CalendarViewClockAdapter calendar = new CalendarViewClockAdapter(ctx, clocks);
        View day = row(calendar, 0);
        assertEquals("Dentist", text(day, R.id.title));
        assertEquals(View.GONE, day.findViewById(R.id.disabled_view).getVisibility());
        // A null list leaves the adapter empty rather than failing.
        calendar.updateClockList(null);
        assertEquals(0, calendar.getCount());
    }
}
