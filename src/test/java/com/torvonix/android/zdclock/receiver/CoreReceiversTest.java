/*
 * Drives the core receivers and services through the alarm manager shadow. alarm(action) finds a
 * scheduled alarm by its PendingIntent's action, and broadcasts() lists the actions sent so far.
 * One test fires the alert alarm with an hourly chime and expects the next hour to be armed.
 * Another fires the date-change alarm with a daily clock whose time has passed. A third starts the
 * core service, sends time broadcasts and checks the alarms and a wake lock, and the last starts
 * the strike service at half past the hour. TestState.reset runs before and after each test.
 */
package com.torvonix.android.zdclock.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.torvonix.android.zdclock.TestState;
import com.torvonix.android.zdclock.dao.DAOFactory;
import com.torvonix.android.zdclock.engine.IEngine;
import com.torvonix.android.zdclock.logic.IClockLogic;
import com.torvonix.android.zdclock.logic.IStrikeLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.service.BaseZDClockService;
import com.torvonix.android.zdclock.service.PlayStrikeService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The core's alarm, schedule and tick receivers and its two services, driven by their broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class CoreReceiversTest {
    /**
     * One hour in milliseconds.
     */
    private static final long H = 3600000L;
    private Context ctx;
    private IClockLogic clocks;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        ctx = RuntimeEnvironment.getApplication();
        clocks = LogicFactory.getClockLogic(ctx);
        alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
        // a chime fired on the hour plays: give every sound a length
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() throws Exception {
        TestState.reset();
    }

    /**
     * Scans the currently scheduled alarms on each call, so after a reschedule it returns the new
     * alarm. It returns the first match when several match and null when none does.
     */
    private ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                return a;
            }
        }
        return null;
    }

    private List<String> broadcasts() {
        List<String> actions = new ArrayList<String>();
        for (Intent i : shadowOf((Application) ctx).getBroadcastIntents()) {
            actions.add(i.getAction());
        }
        return actions;
    }

    @Test
    public void aFiredAlarmHandsOnItsClocksAndMovesTheChimeToItsNextHour() throws Exception {
        // the app's AlarmReceiver (a BaseAlarmReceiver) takes it: the chime (style 1) plays without a screen
        IStrikeLogic strike = LogicFactory.getStrikeLogic(ctx);
        // One flag per hour of the day, 0 through 23, all set, so the chime has a next hour from
        // any current time.
        boolean[] everyHour = new boolean[24];
        Arrays.fill(everyHour, true);
        strike.enabled(everyHour, false);
        long firstHour = strike.getStrikeClock().getNextAlarmTime();

        // Afterwards the chime's next time moves by exactly one hour, and the alert alarm is
        // re-armed at that instant. With firstHour at 15:00 the next is 16:00.
        alarms.fireAlarm(alarm("com.torvonix.android.zdclock.ACTION_ALARM_ALERT"));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf((Application) ctx).getNextStartedActivity());
        assertEquals(firstHour + H, strike.getStrikeClock().getNextAlarmTime());
        assertEquals(firstHour + H, alarm("com.torvonix.android.zdclock.ACTION_ALARM_ALERT").triggerAtTime);
    }

    @Test
    public void theMidnightAlarmAdvancesMissedClocksAndReschedules() throws Exception {
        long now = System.currentTimeMillis();
        Clock missed = new Clock();
        missed.setTid(23);
        missed.setUid("walk-1");
        missed.setTitle("Walk");
        missed.setEnabled(true);
        // A daily clock at offset 8 * H, that is 08:00, whose next time lies an hour back, as if
        // it had been missed.
        missed.setLoopType(IEngine.LOOP_TYPE_DAY);
        missed.setAccordingTime(now - H);
        missed.setDataList(new ArrayList<Long>(Arrays.asList(8 * H)));
        missed.setNextAlarmTime(now - H);
        DAOFactory.getClockDAO(ctx).save(missed);
        // Arms the alarms so the date-change alarm exists to be fired. Clearing the broadcasts
        // afterwards leaves only those sent by the firing.
        clocks.schedule();
        shadowOf((Application) ctx).clearBroadcastIntents();

        alarms.fireAlarm(alarm("com.torvonix.android.zdclock.ACTION_DATE_CHANGED"));
        ShadowLooper.idleMainLooper();
        long next = clocks.getClockById(missed.getId()).getNextAlarmTime();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(next);
        // The missed time moves forward to the next 08:00 within a day, and the alert alarm is set
        // to it. For a now of 10:00, that is 08:00 tomorrow.
        assertTrue(next > now && next <= now + 24 * H);
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(next, alarm("com.torvonix.android.zdclock.ACTION_ALARM_ALERT").triggerAtTime);
        assertTrue(broadcasts().contains("com.torvonix.android.zdclock.ACTION_SCHEDULE_FINISH"));
    }

    @Test
    public void theCoreServiceArmsAlarmsPassesTicksOnAndKeepsListedDevicesAwake() throws Exception {
        // Adds a one-off clock two hours ahead, so the service has a clock to arm.
        com.torvonix.android.zdclock.logic.ClockLogicTest.once(clocks, "Dentist", System.currentTimeMillis() + 2 * H);
        TestState.reset(); // a fresh start, as after a reboot: nothing armed in this process yet
        // ShadowAlarmManager.reset clears the scheduled alarms, so the shadow is fetched again
        // before the service arms new ones.
        ShadowAlarmManager.reset();
        alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
        // Sets the device model before the service is built, since the wake-lock checks at the end
        // run under it.
        ShadowBuild.setModel("U9200");

        ServiceController<BaseZDClockService> service = Robolectric.buildService(BaseZDClockService.class).create();
        assertNotNull(alarm("com.torvonix.android.zdclock.ACTION_ALARM_ALERT"));
        assertNotNull(alarm("com.torvonix.android.zdclock.REMIND_ADD"));

        ctx.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        ShadowLooper.idleMainLooper();
        // The system tick reaches the service, which passes it on as the app's own time-changed
        // broadcast.
        assertTrue(broadcasts().contains("com.torvonix.android.zdclock.ACTION_TIME_CHANGED"));
        // a clock set by hand re-arms the 20:30 reminder
        ((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).cancel(alarm("com.torvonix.android.zdclock.REMIND_ADD").operation);
        ctx.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        ShadowLooper.idleMainLooper();
        // The reminder alarm, cancelled just above, is armed again by ACTION_TIME_CHANGED alone.
        assertNotNull(alarm("com.torvonix.android.zdclock.REMIND_ADD"));

        // A start command takes a wake lock, and destroy releases it.
        service.startCommand(0, 1);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        service.destroy();
        assertTrue(!ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void theStrikeServicePlaysNothingOffTheHour() throws Exception {
        IStrikeLogic strike = LogicFactory.getStrikeLogic(ctx);
        strike.setEnabled(true);
        final List<MediaPlayer> created = new ArrayList<MediaPlayer>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(player));
        Calendar halfPast = Calendar.getInstance();
        // Half past the current hour, with other fields left as they are now, so the time is never
        // on the hour.
        halfPast.set(Calendar.MINUTE, 30);
        Intent start = new Intent(ctx, PlayStrikeService.class);
        start.putExtra("com.torvonix.android.zdclock.NextAlarmTime", halfPast.getTimeInMillis());
        Robolectric.buildService(PlayStrikeService.class, start).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        // No MediaPlayer was created and no strike alarm is armed, so the off-hour start neither
        // plays nor schedules anything.
        assertTrue(created.isEmpty());
        assertNull(alarm("com.torvonix.android.zdclock.ACTION_ALARM_STRIKE"));
    }
}
