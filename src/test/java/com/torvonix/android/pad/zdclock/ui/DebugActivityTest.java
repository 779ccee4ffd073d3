/*
 * Drives the debug screen through Robolectric on a landscape tablet configuration. It turns the
 * crash-log flag on through ConfigManager, calls the account centre's options-menu hook four
 * times, then opens DebugActivity and checks that both boxes start checked with the checked label.
 * One click on each box flips its label and its stored value, and a second, freshly built
 * DebugActivity reads the stored value back, while ConfigManager's auto-sync flag stays true.
 */
package com.torvonix.android.pad.zdclock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.user.UserCenterActivity;
import com.torvonix.android.zdclock.TestState;
import com.torvonix.android.zdclock.global.ConfigManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The debug screen's two switches show and set the crash-log flag and the sync timing toggle,
 * the one the account centre's menu key flips; the user's auto-sync stays as it was.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class DebugActivityTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestState.reset();
    }

    @Test
    public void theSwitchesShowAndSetTheirFlags() {
        ConfigManager cm = ConfigManager.getInstance(ctx);
        cm.setCrashLogEnabled(true);
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // The assertions below expect the sync box to be checked after exactly four of these
        // calls, so they depend on this count.
        for (int press = 0; press < 4; press++) {
            centre.onCreateOptionsMenu(null); // what each menu key press calls
        }
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class, new Intent(ctx, DebugActivity.class)).setup().get();
        CheckBox crashLog = debug.findViewById(R.id.crash_log_check_box);
        CheckBox sync = debug.findViewById(R.id.acccount_syn_check_box);
        assertTrue(crashLog.isChecked());
        assertEquals("开启", crashLog.getText().toString());
        assertTrue(sync.isChecked());
        assertEquals("开启", sync.getText().toString());

        // One click on each box unchecks it; the crash-log click goes through ConfigManager and is
        // read back right after.
        crashLog.performClick();
        sync.performClick();
        assertFalse(cm.isCrashLogEnabled());
        assertEquals("关闭", crashLog.getText().toString());
        assertEquals("关闭", sync.getText().toString());
        // A new DebugActivity builds its box from stored state, so an unchecked box here shows
        // that the sync click was saved and not only drawn.
        assertFalse(Robolectric.buildActivity(DebugActivity.class).setup().get()
                .<CheckBox>findViewById(R.id.acccount_syn_check_box).isChecked());
        assertTrue(cm.isNeedAutoSync());
    }
}
