/*
 * Tests the ongoing status notification with id 1000: its icon count, next-clock text, tap intent
 * and when each notify type clears it. Each test resets state, fixes the local time at 10:00 and
 * starts from the all-time notify type. tick sends the app's time-changed broadcast and drains the
 * main looper so the receivers run before status reads the notification. missed saves a one-time
 * clock due an hour ago straight through the DAO.
 */
package com.torvonix.android.pad.zdclock.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.controller.impl.NotifierImpl;
import com.torvonix.android.pad.zdclock.ui.MainActivity;
import com.torvonix.android.zdclock.TestState;
import com.torvonix.android.zdclock.dao.DAOFactory;
import com.torvonix.android.zdclock.engine.IEngine;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.TimeZone;

/** The ongoing status notification: counts, next clock, icon and when each notify type clears it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class NotifierTest {
    private static final long H = 3600000L;
    private Context ctx;
    private IClockLogic logic;
    private ConfigManager cm;
    private NotificationManager nm;
    private long now;

    @Before
    public void setUp() throws Exception {
        // Passes two class names along with the shared-state reset.
        TestState.reset("com.torvonix.android.pad.zdclock.controller.impl.NotifierImpl",
                "com.torvonix.android.pad.zdclock.logic.manager.RingerModeHelper");
        // At 10:00, clocks 3 and 5 hours ahead land at 13:00 and 15:00, still today.
        TestState.setLocalTime(10, 0);
        ctx = RuntimeEnvironment.getApplication();
        logic = LogicFactory.getClockLogic(ctx);
        cm = ConfigManager.getInstance(ctx);
        cm.setNotifyType(cm.getNotifyTypeAllTimeValue());
        nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        now = System.currentTimeMillis();
    }

    @After
    public void tearDown() throws Exception {
        TimeZone.setDefault(null);
        TestState.reset();
    }

    private void tick() {
        ctx.sendBroadcast(new Intent("com.torvonix.android.zdclock.ACTION_TIME_CHANGED")
                .addCategory("com.torvonix.android.zdclock.CATEGORY"));
        // Without draining the looper, the receivers would not yet have run when the notification
        // is read.
        ShadowLooper.idleMainLooper();
    }

    private Notification status() {
        // Returns null when the notification was never posted or has been cancelled.
        return shadowOf(nm).getNotification(1000);
    }

    private Clock missed(String title) {
        Clock c = new Clock();
        c.setTid(17);
        c.setUid("missed-" + title);
        c.setLoopType(IEngine.LOOP_TYPE_ONCE);
        c.setTitle(title);
        c.setEnabled(true);
        // Both times lie one hour in the past, so the clock is overdue.
        c.setAccordingTime(now - H);
        c.setNextAlarmTime(now - H);
        DAOFactory.getClockDAO(ctx).save(c);
        return c;
    }

    @Test
    public void eachMinuteTheStatusBarShowsTodaysAndMissedCountsAndTheNextClock() throws Exception {
        missed("Call mum");
        ClockLogicTest.once(logic, "Dentist", now + 3 * H);
        ClockLogicTest.once(logic, "Taxi", now + 5 * H);
        tick();

        Notification n = status();
        // The icon number counts today's clocks plus missed ones: 2 + 1 = 3.
        assertEquals(R.drawable.notify_icon_3, n.icon);
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        View shown = n.contentView.apply(ctx, new FrameLayout(ctx));
        assertEquals("Dentist", ((TextView) shown.findViewById(R.id.content)).getText().toString());
        // The next clock is Dentist at 10:00 + 3 h = 13:00.
        assertEquals("13:00", ((TextView) shown.findViewById(R.id.alarm_time)).getText().toString());
        assertEquals(View.GONE, shown.findViewById(R.id.empty_icon).getVisibility());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // A tap opens MainActivity with "ne" as enterMain_from.
        assertEquals("ne", tap.getStringExtra("enterMain_from"));
    }

    @Test
    public void eachNotifyTypeDecidesWhenTheStatusBarIsCleared() throws Exception {
        Clock nextWeek = ClockLogicTest.once(logic, "Rent", now + 7 * 24 * H);
        AudioManager audio = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        // A ringer-mode change refreshes the notification without a tick; a clock a week away
        // counts as 0.
        ctx.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.notify_icon_0, status().icon);

        cm.setNotifyType(cm.getNotifyTypeTodayValue());
        tick();
        // The today-only type clears the bar when nothing is due today.
        assertNull(status());
        ClockLogicTest.once(logic, "Dentist", now + 3 * H);
        tick();
        // A clock due today brings it back with a count of 1.
        assertEquals(R.drawable.notify_icon_1, status().icon);

        cm.setNotifyType(cm.getNotifyTypeNeverValue());
        tick();
        // The never type clears it even with a clock due today.
        assertNull(status());

        cm.setNotifyType(cm.getNotifyTypeAllTimeValue());
        for (Clock c : logic.getClockList()) {
            logic.setEnabled(c.getId(), false);
        }
        tick();
        // In the all-time type, the bar is cleared once every clock is disabled.
        assertNull(status());
        logic.setEnabled(nextWeek.getId(), true);
        tick();
        // Re-enabling the next-week clock alone brings the bar back.
        assertNotNull(status());
    }

    @Test
    public void nineClocksKeepTheirNumberAndTenShareTheNineMoreIcon() throws Exception {
        for (int i = 0; i < 9; i++) {
            // Nine clocks 1 to 9 minutes ahead, all due today.
            ClockLogicTest.once(logic, "Pill " + i, now + (i + 1) * 60000L);
        }
        // Calls refresh directly instead of sending the broadcast.
        NotifierImpl.getInstance(ctx).refresh();
        assertEquals(R.drawable.notify_icon_9, status().icon);
        missed("Call mum");
        NotifierImpl.getInstance(ctx).refresh();
        // The missed clock makes ten, which shows the shared "9 more" icon.
        assertEquals(R.drawable.notify_icon_9_more, status().icon);
    }
}
