/*
 * Tests MainActivity's routing: each launch finishes the launcher and starts one screen, and
 * launch returns that screen's intent. The first launch in a test goes to the guide summary. Later
 * launches go to Home and pass the incoming extras along. A class_name extra picks the screen, and
 * Home is used when the name matches no class.
 */
package com.torvonix.android.pad.zdclock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.torvonix.android.pad.zdclock.ui.guide.GuidReclickAddActivity;
import com.torvonix.android.pad.zdclock.ui.guide.GuidSummaryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The launcher's routes: guide once, then Home, or the screen a widget names. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class MainActivityTest {

    private static Intent launch(Intent intent) {
        Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The launcher never stays open; it hands over to the next screen and finishes.
        assertTrue(main.isFinishing());
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void theFirstLaunchOpensTheGuideAndLaterOnesHomeWithTheirExtras() {
        assertEquals(GuidSummaryActivity.class.getName(), launch(new Intent()).getComponent().getClassName());

        Intent home = launch(new Intent().putExtra("enterMain_from", "ne"));
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("ne", home.getStringExtra("enterMain_from"));
    }

    @Test
    public void aClassNameOpensThatScreenAndAnUnknownNameHome() {
        // The first launch is used up on the guide, so the named routes below can be tested.
        launch(new Intent());
        Intent named = launch(new Intent().putExtra("class_name", GuidReclickAddActivity.class.getName()));
        assertEquals(GuidReclickAddActivity.class.getName(), named.getComponent().getClassName());

        // A name with no matching class falls back to Home instead of failing.
        Intent unknown = launch(new Intent().putExtra("class_name", "com.example.NoSuchScreen"));
        assertEquals(HomeActivity.class.getName(), unknown.getComponent().getClassName());
    }
}
