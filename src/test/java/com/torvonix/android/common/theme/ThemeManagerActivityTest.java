/*
 * Feeds four activity results to the theme screen and checks that the app sent exactly one
 * broadcast, carrying the picked package.
 */
package com.torvonix.android.common.theme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A theme picked in the request-1 screen is broadcast as a theme change; other results are not. */
@RunWith(RobolectricTestRunner.class)
public class ThemeManagerActivityTest {
    @Test
    public void onlyAnAcceptedThemePickIsBroadcast() {
        ThemeManagerActivity activity = Robolectric.buildActivity(ThemeManagerActivity.class).setup().get();
        Intent picked = new Intent().putExtra("pkg", "com.example.theme.night");
        // Request code 2, a cancelled result and a null data intent each fall short of a pick and
        // send nothing.
        activity.onActivityResult(2, Activity.RESULT_OK, picked);
        activity.onActivityResult(1, Activity.RESULT_CANCELED, picked);
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        // This last call is the only one of the four with request 1, RESULT_OK and data, and it
        // produces the theme-change broadcast.
        activity.onActivityResult(1, Activity.RESULT_OK, picked);

        // The shadow records every broadcast the application sent during this test.
        List<Intent> sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("com.torvonix.android.zdtheme.ACTION_THEME_CHANGE", sent.get(0).getAction());
        assertEquals("com.example.theme.night", sent.get(0).getStringExtra("pkg"));
    }
}
