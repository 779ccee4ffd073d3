/*
 * Tests SleepActivity's brightness drag. The level is kept in the SLEEP_SP preferences under
 * CURRENT_VALUE, and the window brightness is that level times the factor the asserts use. In this
 * test a fresh build starts at 20, and a later build starts at the saved level. A vertical drag
 * changes the level by the share of the 800 px view height that the finger moves, and the level
 * stops at a floor of 5. A second test checks that the sleep screen names the next alarm.
 */
package com.torvonix.android.pad.zdclock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.view.SleepView;
import com.torvonix.android.zdclock.TestState;
import com.torvonix.android.zdclock.logic.ClockLogicTest;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The sleep screen: a drag up or down sets the window brightness, kept for the next visit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class SleepActivityTest {

    private static void touch(View v, int action, float y) {
        // Each event uses a fixed x of 100 and zero times; the tests vary only y.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, y, 0));
    }

    private static float brightness(SleepActivity a) {
        return a.getWindow().getAttributes().screenBrightness;
    }

    private static int saved(SleepActivity a) {
        // -1 is returned when no level has been saved.
        return a.getSharedPreferences("SLEEP_SP", Context.MODE_PRIVATE).getInt("CURRENT_VALUE", -1);
    }

    @Test
    public void aTapKeepsTheLevelDraggingUpBrightensAndDownDimsToTheFloor() {
        SleepActivity a = Robolectric.buildActivity(SleepActivity.class).setup().get();
        assertEquals(20 * 0.00990099F, brightness(a), 1e-4);
        // The SleepView is the first child of the content frame's first child.
        View sleep = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        sleep = ((ViewGroup) sleep).getChildAt(0);
        assertTrue(sleep instanceof SleepView);
        touch(sleep, MotionEvent.ACTION_DOWN, 300);
        // A tap with no move still saves, and the level stays at 20.
        touch(sleep, MotionEvent.ACTION_UP, 300);
        assertEquals(20, saved(a));

        touch(sleep, MotionEvent.ACTION_DOWN, 600);
        touch(sleep, MotionEvent.ACTION_MOVE, 200); // up by half the 800 px height: +50
        touch(sleep, MotionEvent.ACTION_UP, 200);
        assertEquals(70, saved(a));
        assertEquals(70 * 0.00990099F, brightness(a), 1e-4);

        touch(sleep, MotionEvent.ACTION_DOWN, 100);
        // A 699 px drag down is about 699 / 800 × 100 ≈ 87 down, which would take 70 below zero,
        // so the level stops at its floor of 5.
        touch(sleep, MotionEvent.ACTION_MOVE, 799);
        touch(sleep, MotionEvent.ACTION_UP, 799);
        assertEquals(5, saved(a));

        // A new activity reads the saved 5 back, so the level outlives the screen.
        SleepActivity again = Robolectric.buildActivity(SleepActivity.class).setup().get();
        assertEquals(5 * 0.00990099F, brightness(again), 1e-4);
        again.findViewById(R.id.btn_close).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void theNextAlarmIsShownOnTheSleepScreen() throws Exception {
        // State is reset before and after, so the one clock added here is the only one and does
        // not outlast the test.
        TestState.reset();
        ClockLogicTest.once(LogicFactory.getClockLogic(RuntimeEnvironment.getApplication()), "Dentist",
                System.currentTimeMillis() + 3600000L);
        SleepActivity a = Robolectric.buildActivity(SleepActivity.class).setup().get();
        assertEquals("Next: Dentist", ((TextView) a.findViewById(R.id.now_title_info)).getText().toString());
        TestState.reset();
    }
}
