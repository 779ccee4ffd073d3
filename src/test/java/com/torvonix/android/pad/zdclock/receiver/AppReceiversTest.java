/*
 * Drives the app's broadcast receivers as the platform would, through manifest-registered actions
 * sent on the application context, and checks what each one starts, posts or arms. Alarm receivers
 * are reached by firing the shadow AlarmManager's scheduled PendingIntent or, for the receiver
 * without a filter, by calling onReceive directly. Clocks are created through ClockLogicTest.once
 * and the shared IClockLogic from LogicFactory. Screen-size qualifiers switch between tablet and
 * phone. Each check reads Robolectric's queues of started activities, started services and posted
 * notifications, and those queues are consumed as they are read.
 */
package com.torvonix.android.pad.zdclock.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.service.ZDClockService;
import com.torvonix.android.pad.zdclock.ui.ScreenClockActivity;
import com.torvonix.android.pad.zdclock.ui.alarm.AlarmActivity;
import com.torvonix.android.pad.zdclock.ui.tpl.EveryMonthActivity;
import com.torvonix.android.pad.zdclock.ui.tpl.EveryYearActivity;
import com.torvonix.android.zdclock.TestState;
import com.torvonix.android.zdclock.global.ConfigManager;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** The app's receivers, reached through the manifest by the broadcasts their senders use. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class AppReceiversTest {
    /**
     * Extra key under which the alarm and missed screens receive their list of Clock objects.
     */
    private static final String CLOCKS = "com.torvonix.android.zdclock.ClockList";
    /**
     * Extra key carrying the alarm time, in epoch milliseconds, to the assistant alarm receiver.
     */
    private static final String NEXT = "com.torvonix.android.zdclock.NextAlarmTime";
    /**
     * One hour in milliseconds.
     */
    private static final long H = 3600000L;
    private Context ctx;
    private IClockLogic logic;
    private ShadowApplication app;

    @Before
    public void setUp() throws Exception {
        TestState.reset("com.torvonix.android.pad.zdclock.controller.impl.NotifierImpl",
                "com.torvonix.android.pad.zdclock.logic.manager.AssistantAlarmManager");
        ctx = RuntimeEnvironment.getApplication();
        logic = LogicFactory.getClockLogic(ctx);
        app = shadowOf((Application) ctx);
    }

    @After
    public void tearDown() throws Exception {
        TimeZone.setDefault(null);
        TestState.reset();
    }

    /**
     * Broadcast delivery and the receivers' posted work run on the main looper, so it must be
     * idled before any assertion sees their effects.
     */
    private void send(Intent intent) {
        ctx.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Scans every alarm the shadow AlarmManager holds and returns the first whose PendingIntent
     * wraps an intent with this action, or null when none is armed.
     */
    private ShadowAlarmManager.ScheduledAlarm armed(String action) {
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                return a;
            }
        }
        return null;
    }

    /**
     * Reads the clock list extra from a started screen intent and returns the titles in list
     * order; a missing extra throws NullPointerException.
     */
    private static List<String> titles(Intent screen) {
        List<String> titles = new ArrayList<String>();
        for (Object c : (List<?>) screen.getSerializableExtra(CLOCKS)) {
            titles.add(((Clock) c).getTitle());
        }
        return titles;
    }

    @Test
    public void theArmedAlarmOpensTheAlarmScreenWithEveryClockDueThen() throws Exception {
        // Dentist and Taxi share one time two hours ahead, and Later is an hour after them, so
        // only the first two are due when the earliest alarm fires.
        long at = System.currentTimeMillis() + 2 * H;
        ClockLogicTest.once(logic, "Dentist", at);
        ClockLogicTest.once(logic, "Taxi", at);
        ClockLogicTest.once(logic, "Later", at + H);

        // Fires the main alarm exactly as the system would, by sending its saved PendingIntent.
        ShadowAlarmManager.ScheduledAlarm alarm = armed("com.torvonix.android.zdclock.ACTION_ALARM_ALERT");
        shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
        Intent screen = app.getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals(2, titles(screen).size());
        assertEquals(true, titles(screen).containsAll(java.util.Arrays.asList("Dentist", "Taxi")));
        // The default passed is true, so false here means the receiver put isMute=false in the
        // intent explicitly.
        assertFalse(screen.getBooleanExtra("isMute", true));
    }

    @Test
    public void aCompensatingAlarmRingsTheFirstClockDueThenAndOtherTypesAreIgnored() throws Exception {
        Clock dentist = ClockLogicTest.once(logic, "Dentist", System.currentTimeMillis() + 2 * H);
        // Reads back the time the logic stored for Dentist, so Taxi is saved for exactly that
        // instant and both clocks match the time passed in the extra.
        long at = logic.getClockById(dentist.getId()).getNextAlarmTime();
        ClockLogicTest.once(logic, "Taxi", at);
        // an explicit broadcast (the receiver has no filter), which Robolectric does not route
        AssistantAlarmReceiver receiver = new AssistantAlarmReceiver();
        // Alarm type 1 starts no screen.
        receiver.onReceive(ctx, new Intent().putExtra(NEXT, at).putExtra("extra_key_assistant_alarm_type", 1));
        assertNull(app.getNextStartedActivity());

        // Type 0 opens the alarm screen with one clock, although two are due at that instant.
        receiver.onReceive(ctx, new Intent().putExtra(NEXT, at).putExtra("extra_key_assistant_alarm_type", 0));
        Intent screen = app.getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals(1, titles(screen).size());
    }

    @Test
    public void bootOnATabletShowsTheStatusBarAndStartsTheServiceButNotOnAPhone() throws Exception {
        ConfigManager cm = ConfigManager.getInstance(ctx);
        // Picks the notify type the config exposes as its all-time value, so a clock 50 hours away
        // still gets the status bar notification with id 1000.
        cm.setNotifyType(cm.getNotifyTypeAllTimeValue());
        ClockLogicTest.once(logic, "Dentist", System.currentTimeMillis() + 50 * H);
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowLooper.idleMainLooper();
        // Clearing here means the notification checked below can only come from the boot
        // broadcast.
        nm.cancelAll(); // posted once already when the clock was saved

        // Phone-sized qualifiers: boot then posts no notification and starts no service.
        RuntimeEnvironment.setQualifiers("w320dp-h480dp-normal-port-mdpi");
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(nm).getNotification(1000));
        assertNull(app.getNextStartedService());

        // Back to tablet qualifiers, where the same broadcast posts id 1000 and starts
        // ZDClockService.
        RuntimeEnvironment.setQualifiers("w1280dp-h800dp-xlarge-land-mdpi");
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNotNull(shadowOf(nm).getNotification(1000));
        assertEquals(ZDClockService.class.getName(), app.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void theEveningReminderSuggestsABirthdayOnDayOneACardOnDayThreeAndIsSetForTomorrow() throws Exception {
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent remind = new Intent("com.torvonix.android.zdclock.REMIND_ADD").addCategory("com.torvonix.android.zdclock.CATEGORY");
        long now = System.currentTimeMillis();
        // 20:29 is one minute before the reminder time, so nothing is posted on id 1002.
        TestState.setLocalTime(20, 29);
        send(remind);
        assertNull(shadowOf(nm).getNotification(1002));

        TestState.setLocalTime(20, 30);
        // A first-run time of now makes this the first day, which offers the yearly template
        // screen.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putLong("pref_key_first_run_time_key", now).commit();
        send(remind);
        Notification birthday = shadowOf(nm).getNotification(1002);
        assertEquals(R.layout.remind_notify_view, birthday.contentView.getLayoutId());
        assertEquals(Notification.FLAG_AUTO_CANCEL, birthday.flags);
        assertEquals(EveryYearActivity.class.getName(),
                shadowOf(birthday.contentIntent).getSavedIntent().getComponent().getClassName());
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(armed("com.torvonix.android.zdclock.REMIND_ADD").triggerAtTime);
        assertEquals(20, next.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, next.get(Calendar.MINUTE));
        // The reminder re-arms at 20:30 the next day; with the clock at 20:30 now, that is 24
        // hours ahead and so more than 23.
        assertEquals(true, next.getTimeInMillis() > now + 23 * H);

        nm.cancelAll();
        // A first run one day back, the second day, posts nothing.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putLong("pref_key_first_run_time_key", now - 24 * H).commit();
        send(remind);
        assertNull(shadowOf(nm).getNotification(1002));
        // Two days back, the third day, offers the monthly template screen instead.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putLong("pref_key_first_run_time_key", now - 48 * H).commit();
        send(remind);
        assertEquals(EveryMonthActivity.class.getName(),
                shadowOf(shadowOf(nm).getNotification(1002).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void powerOpensTheBedsideClockOnlyWhenItsOptionIsOnAndNoCallIsActive() {
        ConfigManager cm = ConfigManager.getInstance(ctx);
        // The power-connected option is off by default, so nothing starts.
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertNull(app.getNextStartedActivity());

        cm.setWhenPowerConnectedEnabled(true);
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        Intent screen = app.getNextStartedActivity();
        assertEquals(ScreenClockActivity.class.getName(), screen.getComponent().getClassName());
        // The extra is 2 for a connect; the disconnect below gives 1.
        assertEquals(2, screen.getIntExtra("USB_STATE_CHANGED", 0));
        // The disconnect has its own option, still off here, so nothing starts.
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertNull(app.getNextStartedActivity());

        cm.setWhenPowerDisconnectedEnabled(true);
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertEquals(1, app.getNextStartedActivity().getIntExtra("USB_STATE_CHANGED", 0));

        // An off-hook call blocks the screen even with the option on.
        shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertNull(app.getNextStartedActivity());
    }
}
