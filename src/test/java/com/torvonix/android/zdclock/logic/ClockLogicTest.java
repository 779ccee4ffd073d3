/*
 * Tests IClockLogic as LogicFactory supplies it: saving clocks arms a single AlarmManager alert
 * for the earliest next alarm time, delays are capped by a count, and finished clocks move into
 * history and can be recovered while still ahead. The static helpers once and armedAlarm are
 * shared with the backup, server and strike tests. TestState.reset runs before and after every
 * test.
 */
package com.torvonix.android.zdclock.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.torvonix.android.zdclock.TestState;
import com.torvonix.android.zdclock.engine.IEngine;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.logic.impl.exception.DelayCountOutMaxException;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.HistoryClock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

/** Clocks through the clock logic: the alarm it arms, delays, finishing, history and recovery. */
@RunWith(RobolectricTestRunner.class)
public class ClockLogicTest {
    /**
     * The action of the alert intent. NEXT is the name of the extra that should carry the same
     * time as the alarm.
     */
    static final String ALERT = "com.torvonix.android.zdclock.ACTION_ALARM_ALERT";
    static final String NEXT = "com.torvonix.android.zdclock.NextAlarmTime";

    private Context ctx;
    private IClockLogic logic;
    private long now;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        ctx = RuntimeEnvironment.getApplication();
        logic = LogicFactory.getClockLogic(ctx);
        // Read once, so every clock time in a test is an offset from the same instant.
        now = System.currentTimeMillis();
    }

    @After
    public void tearDown() throws Exception {
        TestState.reset();
    }

    /** A one-off clock (template 17) at the given time, saved through the logic. */
    public static Clock once(IClockLogic logic, String title, long time) throws Exception {
        // The logic is expected to fill in this object's id and next alarm time, which callers
        // read after it is returned.
        Clock c = new Clock();
        c.setTid(17);
        c.setLoopType(IEngine.LOOP_TYPE_ONCE);
        c.setTitle(title);
        c.setAccordingTime(time);
        assertTrue(logic.addOrEditClock(c));
        return c;
    }

    /** The wake-up alarm for the next clock: its time, checked against the intent's extra. */
    public static long armedAlarm(Context ctx) {
        // Reads the alarms that Robolectric's shadow AlarmManager recorded.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            // Only the alert action counts, and the first match is returned. Its extra must equal
            // the trigger time. The method returns 0 when no alert is scheduled.
            if (ALERT.equals(i.getAction())) {
                assertEquals(a.triggerAtTime, i.getLongExtra(NEXT, 0));
                return a.triggerAtTime;
            }
        }
        return 0;
    }

    @Test
    public void savingClocksArmsTheEarliestAndDisablingMovesTheAlarm() throws Exception {
        Clock dentist = once(logic, "Dentist", now + 7200000L);
        Clock walk = new Clock();
        // A daily template-23 clock one hour ahead, earlier than the dentist clock at two hours,
        // so it is the one that gets armed.
        walk.setTid(23);
        walk.setLoopType(IEngine.LOOP_TYPE_DAY);
        walk.setTitle("Walk");
        walk.setAccordingTime(now + 3600000L);
        assertTrue(logic.addOrEditClock(walk));

        assertEquals(walk.getNextAlarmTime(), armedAlarm(ctx));
        assertEquals(2, logic.getClockList().size());
        // The first recorded broadcast is the schedule-finish action with a ScheduleAction extra
        // of 3.
        Intent finished = shadowOf((Application) ctx).getBroadcastIntents().get(0);
        assertEquals("com.torvonix.android.zdclock.ACTION_SCHEDULE_FINISH", finished.getAction());
        assertEquals(3, finished.getIntExtra("ScheduleAction", -1));

        // Once the walk clock is disabled, the dentist clock is the earliest and the alarm moves
        // to it.
        assertTrue(logic.setEnabled(walk.getId(), false));
        assertEquals(dentist.getNextAlarmTime(), armedAlarm(ctx));
        // an edit moves the one-off clock, and the alarm with it
        dentist.setAccordingTime(now + 600000L);
        // The clock is now 10 minutes ahead, sooner than before.
        assertTrue(logic.addOrEditClock(dentist));
        assertEquals(dentist.getNextAlarmTime(), armedAlarm(ctx));
    }

    @Test
    public void delaysMoveTheAlarmUntilTheLimit() throws Exception {
        // Due in 60000 ms, which is 1 minute.
        Clock c = once(logic, "Pills", now + 60000L);
        List<com.torvonix.android.zdclock.model.DelayTime> choices = logic.getDelayTimeListByClock(c);
        // Three delay choices are offered, and the second one is 3600000 ms, which is one hour.
        assertEquals(3, choices.size());
        assertEquals(3600000L, choices.get(1).getDelayTime());

        // With a limit of 2, two auto delays succeed and the stored delay count becomes 2. The
        // third delay must throw DelayCountOutMaxException.
        c.setMaxDelayCount(2);
        logic.delayByAuto(c);
        logic.delayByAuto(c);
        assertEquals(c.getNextAlarmTime(), armedAlarm(ctx));
        assertEquals(2, logic.getClockById(c.getId()).getDelayCount());
        try {
            logic.delayByAuto(c);
            fail("a third auto delay went through");
        } catch (DelayCountOutMaxException expected) {
        }
        // countdowns are never delayed
        Clock countdown = once(logic, "Eggs", now + 60000L);
        // Only the in-memory object is switched to template 7 after saving, and isClockCanDelay is
        // judged on that object.
        countdown.setTid(7);
        assertFalse(logic.isClockCanDelay(countdown));
    }

    @Test
    public void finishedClocksGoToHistoryAndCanBeRecoveredWhileStillAhead() throws Exception {
        IHistoryLogic history = LogicFactory.getHistoryLogic(ctx);
        Clock early = once(logic, "Meeting", now + 7200000L);
        Clock other = once(logic, "Call", now + 9000000L);
        // A finished clock leaves the active list and becomes the single history entry.
        assertTrue(logic.finishClock(early));
        assertNull(logic.getClockById(early.getId()));
        assertEquals(1, history.getHistoryCount());

        HistoryClock h = history.getAllHistoryClockList().get(0);
        assertEquals("Meeting", h.getTitle());
        // The clock is still two hours ahead, so it can be recovered: history is empty again and
        // both clocks are active.
        assertTrue(logic.recover(h));
        assertEquals(0, history.getHistoryCount());
        assertEquals(2, logic.getClockList().size());

        // a clock whose time has passed stays in history
        HistoryClock rung = new HistoryClock();
        // Built by hand from the active clock with a time one minute in the past. It is never
        // stored in history; it is used only to ask isCanRecover.
        rung.copyFrom(other);
        rung.setOnTime(now - 60000L);
        assertFalse(logic.isCanRecover(rung));
        assertTrue(logic.deleteClock(other.getId()));
        assertEquals(1, logic.getClockList().size());
    }
}
