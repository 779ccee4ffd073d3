/*
 * Drives the repeat-setting editors through the same taps and wheels a user makes, then reads back
 * the newest stored clock and checks its loop type, loop data, loop size and next ring time. Each
 * test opens an editor with its template's default extras, changes a few fields, saves, and
 * compares the stored values against numbers worked out from the picks. Every test starts from a
 * reset store with the local time fixed at 09:00, so whether a picked time falls later today or on
 * a later day follows from the picks alone.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import static com.torvonix.android.pad.zdclock.ui.tpl.Editors.*;
import static com.torvonix.android.pad.zdclock.ui.tpl.TemplateEditorsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.TestState;
import com.torvonix.android.zdclock.logic.ClockLogicTest;
import com.torvonix.android.zdclock.model.Clock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import kankan.wheel.widget.time.DateCtrl;
import kankan.wheel.widget.time.Times_Ctrl;

/** The editors that set a repeat: loop types, weekdays, gaps, times a day, shifts, countdowns. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class RepeatEditorsTest {
    @Before
    public void setUp() throws Exception {
        // Clears stored clocks and settings so that saved() in each test returns only the clock
        // that test created.
        TestState.reset();
        // Fixes the current time at 09:00, which the checks below depend on: 09:30 and 14:15 are
        // still ahead today, while 08:00 has already passed.
        TestState.setLocalTime(9, 0);
    }

    @After
    public void tearDown() throws Exception {
        TestState.reset();
        // Setting the default time zone to null makes the JVM take its own default again, in case
        // a test or TestState changed it.
        TimeZone.setDefault(null);
    }

    /**
     * Turns the stored on time into a Calendar so checks can read the weekday, day of month or
     * hour of the next ring.
     */
    private static Calendar next(Clock c) {
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(c.getOnTime());
        return next;
    }

    /**
     * Unchecks every row before checking the given ones, so the result depends only on the
     * arguments; with no positions given, the list ends up with nothing checked.
     */
    private static void check(ListView list, int... positions) {
        for (int i = 0; i < list.getCount(); i++) {
            list.setItemChecked(i, false);
        }
        for (int p : positions) {
            list.setItemChecked(p, true);
        }
    }

    @Test
    public void theCustomEditorSetsAWeekdayOrAnyDaysOfTheWeek() {
        CustomActivity a = open(CustomActivity.class, 0);
        // Position 2 in the loop-type list shows "Every week" and is stored as loop type 2.
        pick(a, R.id.tpl_field_looptype, 2);
        assertEquals("Every week", text(a, R.id.str_custom_looptype));
        pick(a, R.id.tpl_field_loop_date, 2);
        assertEquals("Wednesday", text(a, R.id.btn_loopdate));
        save(a);
        Clock weekly = saved();
        assertEquals(2, weekly.getLoopType());
        // The data list holds Calendar weekday constants: Wednesday is Calendar.WEDNESDAY, which
        // is 4.
        assertEquals(Arrays.asList(4L), weekly.getDataList());
        assertEquals(Calendar.WEDNESDAY, next(weekly).get(Calendar.DAY_OF_WEEK));

        a = open(CustomActivity.class, 0);
        pick(a, R.id.tpl_field_looptype, 6);
        View days = panel(a);
        // Confirming a weekday list with nothing checked is refused with a toast, and the panel
        // stays open so it can be checked again below.
        check((ListView) days.findViewById(R.id.listview));
        days.findViewById(R.id.btn_ok).performClick();
        assertEquals(a.getString(R.string.days_of_week_select_nothing), ShadowToast.getTextOfLatestToast());
        // Rows 5 and 6 are Saturday and Sunday; they are stored as the Calendar constants in
        // ascending order, SUNDAY (1) and then SATURDAY (7).
        check((ListView) days.findViewById(R.id.listview), 5, 6);
        days.findViewById(R.id.btn_ok).performClick();
        idle();
        assertEquals("Saturday,Sunday", text(a, R.id.str_custom_looptype));
        save(a);
        assertEquals(Arrays.asList(1L, 7L), saved().getDataList());
        int day = next(saved()).get(Calendar.DAY_OF_WEEK);
        assertTrue(day == Calendar.SATURDAY || day == Calendar.SUNDAY);
    }

    @Test
    public void theGetupEditorSetsItsDaysSnoozeCountAndDelay() {
        // The get-up template opens with "Workdays"; its default time, 07:30, is what the hour and
        // minute checks at the end expect.
        GetupActivity a = open(GetupActivity.class, 11);
        assertEquals("Workdays", text(a, R.id.getup_looptype));
        pick(a, R.id.tpl_field_getup_looptype, 3);
        check((ListView) panel(a).findViewById(R.id.listview), 5, 6);
        panel(a).findViewById(R.id.btn_ok).performClick();
        idle();
        assertEquals("Saturday,Sunday", text(a, R.id.getup_looptype));
        pick(a, R.id.tpl_field_delay_max_count, 2);
        // Delay position 1 shows "10 min" and is stored as 10 × 60 × 1000 = 600,000 ms.
        pick(a, R.id.tpl_field_delay_times, 1);
        assertEquals("10 min", text(a, R.id.delay_times));
        save(a);

        Clock c = saved();
        assertEquals(2, c.getLoopType());
        assertEquals(Arrays.asList(1L, 7L), c.getDataList());
        assertEquals(2, c.getMaxDelayCount());
        assertEquals(600000L, c.getDelayTime());
        assertEquals(7, next(c).get(Calendar.HOUR_OF_DAY));
        assertEquals(30, next(c).get(Calendar.MINUTE));
    }

    @Test
    public void reopeningAStoredGetupClockKeepsItsSnoozeCount() {
        GetupActivity a = open(GetupActivity.class, 11);
        pick(a, R.id.tpl_field_delay_max_count, 2);
        save(a);
        // Saves again through the edit path, which must keep the snooze count of 2 rather than
        // fall back to the template's default.
        save(edit(GetupActivity.class, saved()));
        assertEquals(2, saved().getMaxDelayCount());
    }

    @Test
    public void theLoopSpinnersSetAMonthlyDay() {
        PhoneCallActivity a = open(PhoneCallActivity.class, 13);
        ((Spinner) a.findViewById(R.id.spinner_looptype)).setSelection(3);
        idle();
        ((Spinner) a.findViewById(R.id.spinner_loopdate)).setSelection(14);
        idle();
        save(a);
        Clock c = saved();
        assertEquals(1, c.getLoopType());
        assertEquals(Arrays.asList(15L), c.getDataList());
        assertEquals(15, next(c).get(Calendar.DAY_OF_MONTH));
        assertEquals(20, next(c).get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void aWeekdayOfTheMonthIsPickedFromTheTwoLists() {
        SomeWeekOfMonthActivity a = open(SomeWeekOfMonthActivity.class, 27);
        tap(a, R.id.field_day_of_week);
        // Item 4 of the weekday dialog is Friday, and item 1 of the number dialog shows "Week 2".
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 4, 4);
        tap(a, R.id.field_number);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        assertEquals("Week 2", text(a, R.id.number));
        save(a);
        Clock c = saved();
        assertEquals(12, c.getLoopType());
        assertEquals(Calendar.FRIDAY, next(c).get(Calendar.DAY_OF_WEEK));
        // Turns the day of month into the week of the month: days 1–7 give 1 and days 8–14 give 2,
        // so day 12 gives (12 − 1) / 7 + 1 = 2.
        assertEquals(2, (next(c).get(Calendar.DAY_OF_MONTH) - 1) / 7 + 1);
    }

    @Test
    public void gapEditorsStoreTheirGapAndStart() {
        GapDayActivity days = open(GapDayActivity.class, 23);
        ((Spinner) days.findViewById(R.id.gap_list)).setSelection(2);
        idle();
        tap(days, R.id.start);
        DateCtrl start = (DateCtrl) days.dateDialog.getCtrl();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        start.setYear(tomorrow.get(Calendar.YEAR));
        // The date control's month counts from 1, while Calendar.MONTH counts from 0, hence the
        // +1.
        start.setMonth(tomorrow.get(Calendar.MONTH) + 1);
        start.setDay(tomorrow.get(Calendar.DAY_OF_MONTH));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        wheel(days.getWheelView(), R.id.hh, 10);
        save(days);
        Clock c = saved();
        assertEquals(7, c.getLoopType());
        assertEquals(3, c.getLoopSize());
        // Hour wheel index 10 is stored as an offset from midnight, 10 × 3,600,000 = 36,000,000
        // ms, so the first ring is tomorrow (the chosen start) at 10:00.
        assertEquals(Arrays.asList(10 * 3600000L), c.getDataList());
        assertEquals(at(1, 10, 0), c.getNextAlarmTime());

        // Saved with its defaults, the gap-week template gives loop type 8 with a gap of 1.
        save(open(GapWeekActivity.class, 21));
        assertEquals(8, saved().getLoopType());
        assertEquals(1, saved().getLoopSize());

        GapHourActivity hours = open(GapHourActivity.class, 24);
        tap(hours, R.id.tpl_field_set_date);
        // Sets the start to 09:30 today. With the clock at 09:00 that is still ahead, so it
        // becomes the next alarm.
        timeDialog(9, 30, R.id.dialog_ok);
        wheel(hours.getWheelView(), R.id.hh, 1);
        wheel(hours.getWheelView(), R.id.mm, 30);
        save(hours);
        assertEquals(11, saved().getLoopType());
        // A gap of 1 h 30 min is stored in ms: 3,600,000 + 1,800,000 = 5,400,000.
        assertEquals(Arrays.asList(5400000L), saved().getDataList());
        assertEquals(at(0, 9, 30), saved().getNextAlarmTime());
    }

    @Test
    public void timesADayFollowTheCountAndTheirRows() {
        NTimesDailyActivity a = open(NTimesDailyActivity.class, 14);
        ((Times_Ctrl) a.getWheelView()).setValue(2);
        assertEquals(View.GONE, a.findViewById(2).getVisibility());
        a.findViewById(1).performClick();
        timeDialog(14, 15, R.id.dialog_ok);
        save(a);
        Clock c = saved();
        assertEquals(3, c.getLoopType());
        // Row 0 keeps its 08:00 default (28,800,000 ms), and row 1 becomes 14:15 (50,400,000 +
        // 900,000 = 51,300,000 ms).
        assertEquals(Arrays.asList(8 * 3600000L, 14 * 3600000L + 15 * 60000L), c.getDataList());
        // 08:00 has already passed at 09:00, so the next ring is today's 14:15 row.
        assertEquals(at(0, 14, 15), c.getNextAlarmTime());
    }

    @Test
    public void aStoredTimesADayClockWithoutLoopDataOpensWithTheDefaultTimes() {
        save(open(NTimesDailyActivity.class, 14));
        Clock c = saved();
        // Clears the stored times before reopening, so the editor has to fill its rows from
        // defaults; row 0 must then show 08:00.
        c.setDataList((List<Long>) null);
        NTimesDailyActivity a = edit(NTimesDailyActivity.class, c);
        assertEquals("08:00", ((TextView) a.findViewById(0).findViewById(R.id.set_time)).getText().toString());
    }

    @Test
    public void shiftsStoreTheWorkingDaysOfTheirCycle() {
        ShiftsActivity a = open(ShiftsActivity.class, 16);
        ((Times_Ctrl) a.getWheelView()).setValue(3);
        assertEquals(View.VISIBLE, a.findViewById(2).getVisibility());
        assertEquals(View.GONE, a.findViewById(3).getVisibility());
        a.findViewById(1).performClick();
        // The neutral button in row 1's dialog leaves day 1 out of the stored list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        a.findViewById(2).performClick();
        timeDialog(22, 0, android.R.id.button1);
        save(a);
        Clock c = saved();
        assertEquals(7, c.getLoopType());
        assertEquals(3, c.getLoopSize());
        // Each entry is the day index × 86,400,000 plus the time of day: day 0 at 07:30 is
        // 27,000,000 ms, and day 2 at 22:00 is 172,800,000 + 79,200,000 = 252,000,000 ms.
        assertEquals(Arrays.asList(7 * 3600000L + 30 * 60000L, 2 * 86400000L + 22 * 3600000L), c.getDataList());
    }

    @Test
    public void aCountdownRingsAfterItsDurationFromTheSave() {
        BackCountSecondActivity a = open(BackCountSecondActivity.class, 7);
        wheel(a.getWheelView(), R.id.mm, 1);
        wheel(a.getWheelView(), R.id.ss, 30);
        save(a);
        Clock c = saved();
        assertEquals(6, c.getLoopType());
        // 1 min 30 s is 90,000 ms after the creation time. The 1,000 ms tolerance covers the time
        // that passes between the save and the stamp.
        assertEquals(90000L, c.getAccordingTime() - c.getCreateTime(), 1000);
        // The alarm actually armed must be the clock's computed next ring time.
        assertEquals(c.getNextAlarmTime(), ClockLogicTest.armedAlarm(app()));
    }
}
