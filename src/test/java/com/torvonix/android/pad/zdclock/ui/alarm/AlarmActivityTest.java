/*
 * Drives the ringing screen under Robolectric against clocks stored through the real clock logic.
 * Each test adds one-shot clocks that all fall due at the same time, builds the screen from the
 * clocks due at the armed alarm, then presses its buttons and checks the store, the views and the
 * fake media players. setUp resets the shared test state and hooks ShadowMediaPlayer so that every
 * player created reports a known length and is collected in order. ringing() reads the newest of
 * those players. tearDown restores the default time zone and resets the state again, so no clock
 * or setting carries over to the next test.
 */
package com.torvonix.android.pad.zdclock.ui.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.TestState;
import com.torvonix.android.zdclock.engine.IEngine;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.logic.ClockLogicTest;
import com.torvonix.android.zdclock.logic.IClockLogic;
import com.torvonix.android.zdclock.logic.impl.ClockHelper;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.Clock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * The ringing screen, started as the alarm receiver starts it (ActivityUtils.startAlarmActivity:
 * the clocks due at the armed time, isMute false, a new task).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class AlarmActivityTest {
    /**
     * One hour in milliseconds: 2 * H places test clocks two hours ahead, and idling the looper
     * for one hour advances it by exactly H.
     */
    private static final long H = 3600000L;
    private Context ctx;
    private IClockLogic logic;
    /**
     * The due time shared by every clock that clock() creates, so all of them match the same armed
     * alarm and reach the screen together.
     */
    private long at;
    /**
     * Every MediaPlayer created during a test, in creation order; only the last one tells whether
     * the screen is ringing now.
     */
    private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        ctx = RuntimeEnvironment.getApplication();
        logic = LogicFactory.getClockLogic(ctx);
        // Taken per test, so the clocks are always in the future when they are stored.
        at = System.currentTimeMillis() + 2 * H;
        // Every data source reports 30000 ms of media and no preparation delay, so the screen's
        // player can be started without real sound files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void tearDown() throws Exception {
        // A null argument resets the JVM default zone to the one it started with, which undoes any
        // zone that a test set through TestState.
        TimeZone.setDefault(null);
        TestState.reset();
    }

    /**
     * Stores a one-shot clock of type tid, due at the shared time, and fails the test at once if
     * the logic rejects it.
     */
    private Clock clock(int tid, String title, String note) throws Exception {
        Clock c = new Clock();
        c.setTid(tid);
        c.setLoopType(IEngine.LOOP_TYPE_ONCE);
        c.setTitle(title);
        c.setNote(note);
        c.setAccordingTime(at);
        assertTrue(logic.addOrEditClock(c));
        return c;
    }

    /** The screen for the clocks due at the armed alarm, as AlarmReceiver hands them on. */
    private AlarmActivity ring() {
        // Mirrors the receiver: the armed alarm time picks the due clocks, and they are shown in
        // the order the logic returns them.
        List<Clock> due = logic.getClockListByNextAlarmTime(ClockLogicTest.armedAlarm(ctx));
        // The list is wrapped in an ArrayList so that it can go into the intent as a Serializable
        // extra, whatever list type the logic returns.
        Intent intent = new Intent(ctx, AlarmActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("com.torvonix.android.zdclock.ClockList", new ArrayList<Clock>(due))
                .putExtra("isMute", false);
        // setup() runs create, start and resume, so the first clock is already shown and ringing
        // when the test gets the activity.
        return Robolectric.buildActivity(AlarmActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs the work that the click posted, so the assertions see the screen after the click
        // has been handled.
        ShadowLooper.idleMainLooper();
    }

    private boolean ringing() {
        // Throws if no player has been created yet, so call this only after the screen has started
        // ringing at least once.
        MediaPlayer last = players.get(players.size() - 1);
        return shadowOf(last).getState() == ShadowMediaPlayer.State.STARTED;
    }

    private static String next(long time) {
        // Expected text of a snooze message, formatted with the same pattern the screen uses for
        // alarm times.
        return "Rings again at " + DateFormat.format("kk:mm", time);
    }

    @Test
    public void eachDueClockRingsWithItsTextsUntilDoneAndMuteSilencesIt() throws Exception {
        Clock dentist = clock(17, "Dentist", "Bring the card");
        Clock taxi = clock(17, "Taxi", "");
        AlarmActivity a = ring();
        assertEquals("Dentist", text(a, R.id.alarm_label));
        assertEquals("Bring the card", text(a, R.id.alarm_note));
        assertEquals(DateFormat.format("kk:mm", dentist.getNextAlarmTime()).toString(), text(a, R.id.alarm_title));
        assertEquals(logic.getClockTimeSummary(dentist), text(a, R.id.alarm_desc));
        assertTrue(((ImageView) a.findViewById(R.id.alarm_icon)).getDrawable() instanceof BitmapDrawable);
        // Two clocks are due and one is shown, so the counter reads "1" for the one still waiting.
        assertEquals("1", text(a, R.id.alarm_count));
        assertTrue(ringing());

        // Muting stops the current player and leaves the button disabled, with its label changed,
        // until the next clock comes up.
        click(a, R.id.set_silent_btn);
        assertFalse(ringing());
        assertEquals("Muted", text(a, R.id.set_silent_btn));
        assertFalse(a.findViewById(R.id.set_silent_btn).isEnabled());

        // Finishing deletes the one-shot clock from the store and moves on to Taxi, whose empty
        // note shows the "No note" placeholder and which starts a new player.
        click(a, R.id.btn_finish);
        assertNull(logic.getClockById(dentist.getId()));
        assertEquals("Taxi", text(a, R.id.alarm_label));
        assertEquals("No note", text(a, R.id.alarm_note));
        assertEquals(View.GONE, a.findViewById(R.id.alarm_count).getVisibility());
        assertTrue(ringing());
        click(a, R.id.btn_finish);
        assertNull(logic.getClockById(taxi.getId()));
        assertTrue(a.isFinishing());
        assertFalse(ringing());
        // A further finish on a closing screen must not throw, and the screen stays finishing.
        click(a, R.id.btn_finish);
        assertTrue(a.isFinishing());
    }

    @Test
    public void snoozeMovesTheClockByItsDelayAndADelayChoiceByItsOffset() throws Exception {
        Clock pills = clock(17, "Pills", null);
        Clock tea = clock(17, "Tea", null);
        AlarmActivity a = ring();
        // now is read before the click, so the window (now + 9 min, now + 10 min] allows the click
        // to take time and the snoozed time to be cut to a whole minute.
        long now = System.currentTimeMillis();
        click(a, R.id.btn_delay);
        long moved = logic.getClockById(pills.getId()).getNextAlarmTime();
        assertTrue(moved > now + 9 * 60000 && moved <= now + 10 * 60000);
        // The snoozed time becomes the next armed alarm, because it is now the earliest one.
        assertEquals(moved, ClockLogicTest.armedAlarm(ctx));
        assertEquals(next(moved), ShadowToast.getTextOfLatestToast());

        ViewGroup choices = (ViewGroup) a.findViewById(R.id.delay_layout);
        assertEquals("Tea", text(a, R.id.alarm_label));
        assertEquals(4, choices.getChildCount()); // "snooze as set", then 10 minutes, 1 hour, tomorrow
        assertEquals("In 1 hour", ((TextView) choices.getChildAt(2)).getText().toString());
        // Child 2 is the one-hour choice: Tea moves to about now + H (within 2 s), and because no
        // clock is left the screen closes.
        choices.getChildAt(2).performClick();
        assertEquals(now + H, logic.getClockById(tea.getId()).getNextAlarmTime(), 2000);
        assertTrue(a.isFinishing());
    }

    @Test
    public void aGetUpClockSnoozesInPlaceUntilItsLimitAndShowsTheTimeNow() throws Exception {
        // Built by hand, not through clock(), so that the snooze limit of 1 can be set before the
        // clock is stored.
        Clock wake = new Clock();
        wake.setMaxDelayCount(1);
        wake.setTid(11);
        wake.setLoopType(IEngine.LOOP_TYPE_ONCE);
        wake.setTitle("Wake up");
        wake.setAccordingTime(at);
        assertTrue(logic.addOrEditClock(wake));
        AlarmActivity a = ring();
        // This type of clock has no mute button at all.
        assertNull(a.findViewById(R.id.set_silent_btn));
        // The first snooze keeps the screen open, silences it and shows when the clock rings
        // again.
        click(a, R.id.btn_delay);
        long moved = logic.getClockById(wake.getId()).getNextAlarmTime();
        assertEquals(next(moved), text(a, R.id.alarm_tip_msg));
        assertFalse(ringing());
        assertFalse(a.isFinishing());

        // The second snooze goes over the limit of 1, so a dialog refuses it and the stored time
        // stays where the first snooze put it.
        click(a, R.id.btn_delay);
        assertEquals("Snoozed 1 times already: it cannot be snoozed any more.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(moved, logic.getClockById(wake.getId()).getNextAlarmTime());

        // Each time tick refreshes the title of this clock type to the current time, not to the
        // alarm time.
        ctx.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        ShadowLooper.idleMainLooper();
        assertEquals(DateFormat.format("kk:mm", System.currentTimeMillis()).toString(), text(a, R.id.alarm_title));
    }

    @Test
    public void countdownAndNoDelayClocksOnlyFinishAndBackFinishesThem() throws Exception {
        Clock eggs = clock(7, "Eggs", null);
        Clock pay = clock(28, "Pay rent", null);
        AlarmActivity a = ring();
        assertEquals("Eggs", text(a, R.id.alarm_label));
        // A countdown clock shows the length of its countdown in the title, and it has no snooze
        // button.
        assertEquals(ClockHelper.getBackCountLen(ctx, eggs), text(a, R.id.alarm_title));
        assertNull(a.findViewById(R.id.btn_delay));

        // Back acts like finish here: the clock is deleted and the next one is shown.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(logic.getClockById(eggs.getId()));
        assertEquals("Pay rent", text(a, R.id.alarm_label));
        assertEquals(DateFormat.format("kk:mm", pay.getNextAlarmTime()).toString(), text(a, R.id.alarm_title));
        click(a, R.id.set_silent_btn);
        assertEquals("Muted", text(a, R.id.set_silent_btn));
        click(a, R.id.btn_finish);
        assertTrue(a.isFinishing());
    }

    @Test
    public void clocksFallingDueWhileItRingsAreCountedOnceAndTheScreenOutlastsScreenOff() throws Exception {
        // The screen starts with one due clock, so its counter is hidden.
        clock(17, "Dentist", null);
        AlarmActivity a = ring();
        assertEquals(View.GONE, a.findViewById(R.id.alarm_count).getVisibility());
        clock(17, "Taxi", null);
        // An alert for the same armed time reaches the open screen, which looks up Taxi again;
        // sending it twice checks that Taxi is added only once.
        Intent alert = new Intent("com.torvonix.android.zdclock.ACTION_ALARM_ALERT")
                .putExtra("com.torvonix.android.zdclock.NextAlarmTime", ClockLogicTest.armedAlarm(ctx));
        ctx.sendBroadcast(alert);
        ctx.sendBroadcast(alert);
        ShadowLooper.idleMainLooper();
        assertEquals("1", text(a, R.id.alarm_count));

        // With the clock lock on, turning the screen off and waiting 3 s must not close the
        // ringing screen.
        ConfigManager.getInstance(ctx).setEnableClockLock(true);
        ctx.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(a.isFinishing());
        click(a, R.id.btn_finish);
        assertEquals("Taxi", text(a, R.id.alarm_label));
    }

    @Test
    public void ringingForAnHourSnoozesTheClockByItself() throws Exception {
        Clock nap = clock(17, "Nap", null);
        nap.getMediaSettings().setDuration(0); // ring until answered
        // Stored again so that the duration of 0 takes effect.
        assertTrue(logic.addOrEditClock(nap));
        // The media lasts two hours, so playback cannot end on its own before the hour of idling.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo((int) (2 * H), 0));
        AlarmActivity a = ring();
        // After an hour without an answer, the screen snoozes the clock itself: its snooze count
        // becomes 1 and the slider tip shows a countdown.
        ShadowLooper.idleMainLooper(1, TimeUnit.HOURS);
        assertEquals(1, logic.getClockById(nap.getId()).getDelayCount());
        // The actual tip text is the failure message, so a mismatch shows what was displayed.
        assertTrue(text(a, R.id.slider_top_tip), text(a, R.id.slider_top_tip).matches("Not answered: snoozed, rings again in \\d+ seconds"));
    }

    @Test
    public void theHourlyChimeStylePlaysOnTheHourWithoutAScreen() throws Exception {
        // The local time is set to 8:00 so that the chime falls on the hour.
        TestState.setLocalTime(8, 0);
        LogicFactory.getStrikeLogic(ctx).setEnabled(true);
        Clock chime = LogicFactory.getStrikeLogic(ctx).getStrikeClock();
        // With a time of 0, nothing plays and no player is created.
        new StrikeAlarmStyle().invoke(ctx, 0, Arrays.asList(chime));
        assertTrue(players.isEmpty());
        // A time five seconds in the past makes the chime play, and no activity is started for it.
        new StrikeAlarmStyle().invoke(ctx, System.currentTimeMillis() - 5000, Arrays.asList(chime));
        assertTrue(ringing());
        assertNull(shadowOf((Application) ctx).getNextStartedActivity());
    }
}
