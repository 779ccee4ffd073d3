package com.torvonix.android.calendartable.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The festival receiver of the manifest reloads the tables when the language changes. */
@RunWith(RobolectricTestRunner.class)
public class FestivalUtilTest {
    /**
     * Captured at construction so tearDown can put the default back.
     */
    private final Locale locale = Locale.getDefault();
    private final Context context = RuntimeEnvironment.getApplication();

    private void changeLocale(Locale to) {
        Locale.setDefault(to);
        context.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        // Idling the main looper lets the receiver reload the tables before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // Broadcast first so the tables are reloaded in Chinese, then restore the default.
        changeLocale(Locale.CHINA); // the other tests read the Chinese tables
        Locale.setDefault(locale);
    }

    @Test
    public void localeChangeReloadsTheFestivalNamesAndKeepsTheCountry() {
        GregorianCalendar nationalDay = new GregorianCalendar(2026, 9, 1);
        GregorianCalendar mothersDay = new GregorianCalendar(2026, 4, 10);
        // en_US has no table of its own for the US: the Chinese one is used, and China kept.
        Locale.setDefault(Locale.US);
        assertEquals("国庆节", FestivalUtil.getSolarFestival(context, nationalDay));

        // Only after the broadcast do the English names appear.
        changeLocale(Locale.US);
        assertEquals("National Day", FestivalUtil.getSolarFestival(context, nationalDay));
        assertEquals("Mother's Day", FestivalUtil.getSolarFestival(context, mothersDay));
        // Seven holidays: the China list still applies under en_US.
        assertEquals(7, FestivalUtil.getHolidays(context).size());

        changeLocale(Locale.CHINA);
        // Switching back reloads the Chinese names.
        assertEquals("母亲节", FestivalUtil.getSolarFestival(context, mothersDay));
    }
}
