/*
 * Checks that the manifest's application keeps only live screens in its activity tracker: two
 * plain activities are added, the first is destroyed, and only the second remains.
 */
package com.torvonix.android.pad.zdclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The manifest's application object: screens add themselves to its tracker and leave when destroyed. */
@RunWith(RobolectricTestRunner.class)
public class ZDClockApplicationTest {

    @Test
    public void theTrackerKeepsOnlyLiveScreens() {
        // The cast holds because Robolectric creates the application class that the manifest
        // names.
        ZDClockApplication app = (ZDClockApplication) RuntimeEnvironment.getApplication();
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).create();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).create();
        app.getActivityTracker().add(first.get());
        app.getActivityTracker().add(second.get());
        // No remove call is made; the size drops through the destroy lifecycle step alone.
        first.destroy();
        assertEquals(1, app.getActivityTracker().size());
        assertTrue(app.getActivityTracker().contains(second.get()));
    }
}
