/*
 * Checks how ClockUtils.getRingTypeIconResId picks a ring-type drawable from a MediaSettings'
 * volume and vibrate flags. It then checks how the device ringer mode and the app-wide all-silent
 * setting override that choice. TestState.reset runs before and after the test so singletons such
 * as ConfigManager start fresh, and the all-silent flag set here does not carry into other tests.
 */
package com.torvonix.android.pad.zdclock.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.AudioManager;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.TestState;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.model.MediaSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ring-type icon a clock row shows for its sound settings, the phone's ringer and the app's mute. */
@RunWith(RobolectricTestRunner.class)
public class ClockUtilsTest {
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        ctx = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        TestState.reset();
    }

    /**
     * Only volume and vibrate are set; every other field keeps the MediaSettings default, so
     * silentRing stays off unless a test sets it.
     */
    private static MediaSettings settings(int volume, boolean vibrate) {
        MediaSettings ms = new MediaSettings();
        ms.setVolumeValue(volume);
        ms.setVibrate(vibrate);
        return ms;
    }

    @Test
    public void volumeAndVibrateChooseTheIconUnlessNothingCanBeHeard() {
        // With the ringer untouched, volume alone decides sound: 60 gives r or rv, and 0 gives v
        // with vibrate or s without.
        assertEquals(R.drawable.ring_type_r, ClockUtils.getRingTypeIconResId(ctx, settings(60, false)));
        assertEquals(R.drawable.ring_type_rv, ClockUtils.getRingTypeIconResId(ctx, settings(60, true)));
        assertEquals(R.drawable.ring_type_v, ClockUtils.getRingTypeIconResId(ctx, settings(0, true)));
        assertEquals(R.drawable.ring_type_s, ClockUtils.getRingTypeIconResId(ctx, settings(0, false)));

        ((AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        assertEquals(R.drawable.ring_type_as, ClockUtils.getRingTypeIconResId(ctx, settings(60, true)));
        MediaSettings throughSilence = settings(60, false);
        throughSilence.setSilentRing(true);
        // Settings flagged silentRing ignore the silent ringer and keep the plain r icon.
        assertEquals(R.drawable.ring_type_r, ClockUtils.getRingTypeIconResId(ctx, throughSilence));

        // The app-wide silent flag wins even over silentRing: the same settings that gave r above
        // now give as.
        ConfigManager.getInstance(ctx).setAllClockSilent(true);
        assertEquals(R.drawable.ring_type_as, ClockUtils.getRingTypeIconResId(ctx, throughSilence));
    }
}
