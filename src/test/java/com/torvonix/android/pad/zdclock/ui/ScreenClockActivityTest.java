/*
 * Tests the bedside clock that a power broadcast opens, and the screen-off handling of open
 * screens. plug sends the broadcast, idles the looper so the receiver runs, and builds
 * ScreenClockActivity from the intent the receiver started. The clock's check box writes back only
 * the flag for the broadcast that opened it. No state is reset before or after these tests, so
 * each test turns on the power flags it needs before plugging in.
 */
package com.torvonix.android.pad.zdclock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.global.ConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The bedside clock, opened by the power receiver, and the screen-off close of open screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class ScreenClockActivityTest {
    private Context ctx;
    private ConfigManager config;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        config = ConfigManager.getInstance(ctx);
    }

    /** The screen the power receiver starts for this broadcast. */
    private ScreenClockActivity plug(String action) {
        ctx.sendBroadcast(new Intent(action));
        // The receiver runs on the main looper, so the looper must idle before the activity the
        // receiver started can be read.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf((Application) ctx).getNextStartedActivity();
        return Robolectric.buildActivity(ScreenClockActivity.class, started).setup().get();
    }

    @Test
    public void pluggingInShowsTheTimeAndScreensToGoOnAndTheBoxTurnsItOff() {
        config.setWhenPowerConnectedEnabled(true);
        ScreenClockActivity a = plug(Intent.ACTION_POWER_CONNECTED);
        // The kk pattern gives the hour as 01 to 24, so midnight reads 24 on both sides of the
        // comparison.
        assertEquals(DateFormat.format("kk:mm", System.currentTimeMillis()).toString(),
                ((TextView) a.findViewById(R.id.screen_time)).getText().toString());
        ListView actions = (ListView) a.findViewById(R.id.list);
        assertEquals(2, actions.getCount());
        // populateItems lays out the rows so that getChildAt can reach row 1.
        shadowOf(actions).populateItems();
        assertEquals("Sleep", ((TextView) actions.getChildAt(1).findViewById(R.id.name)).getText().toString());

        CheckBox dontShow = (CheckBox) a.findViewById(R.id.screen_clock_toggle);
        // A checked box means the clock should not be shown, so checking clears the
        // power-connected flag and unchecking sets it again.
        dontShow.setChecked(true);
        assertFalse(config.isWhenPowerConnectedEnabled());
        dontShow.setChecked(false);
        assertTrue(config.isWhenPowerConnectedEnabled());

        // Row 1 is Sleep; choosing it starts SleepActivity and closes the clock.
        shadowOf(actions).performItemClick(1);
        assertEquals(SleepActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void theBoxOfAnUnplugClockTurnsOffOnlyTheUnplugSetting() {
        config.setWhenPowerConnectedEnabled(true);
        config.setWhenPowerDisconnectedEnabled(true);
        ScreenClockActivity a = plug(Intent.ACTION_POWER_DISCONNECTED);
        ((CheckBox) a.findViewById(R.id.screen_clock_toggle)).setChecked(true);
        assertFalse(config.isWhenPowerDisconnectedEnabled());
        assertTrue(config.isWhenPowerConnectedEnabled());
    }

    @Test
    public void anOpenScreenClosesThreeSecondsAfterScreenOffWithTheClockLockOnUnlessTheScreenCameBack() {
        config.setWhenPowerConnectedEnabled(true);
        ScreenClockActivity a = plug(Intent.ACTION_POWER_CONNECTED);
        ctx.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Three seconds of looper time pass with the clock lock still off, and the screen stays
        // open.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(a.isFinishing());

        config.setEnableClockLock(true);
        ctx.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Screen on follows screen off at once, and a screen-on within three seconds keeps the
        // screen open.
        ctx.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(a.isFinishing());

        ScreenClockActivity b = plug(Intent.ACTION_POWER_CONNECTED);
        ctx.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The second screen saw no later screen-on, so it closes once three looper seconds pass
        // with the lock on.
        assertTrue(b.isFinishing());
        assertFalse(a.isFinishing()); // its screen came on less than 3 s ago
    }
}
