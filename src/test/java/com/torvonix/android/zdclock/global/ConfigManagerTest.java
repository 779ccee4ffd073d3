/*
 * Checks that ConfigManager returns a stored preference value when one exists and otherwise a
 * default that, for the notify type, depends on the JVM's default locale. It also checks the
 * default Bundle that TemplateUtils builds for a template id. The first test changes the
 * process-wide default locale, so the field keeps the starting locale and the @After method puts
 * it back.
 */
package com.torvonix.android.zdclock.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.torvonix.android.zdclock.tpl.TemplateUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** Settings read through ConfigManager with their defaults, and the editors' template defaults. */
@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    /**
     * JUnit builds a new instance for every test method, so this holds the default locale as it
     * was before that test ran.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        // Locale.setDefault is global to the JVM, so without this a later test would run under
        // whichever locale the last assertion set.
        Locale.setDefault(locale);
    }

    @Test
    public void settingsFollowTheirStoredValuesElseTheDefaultsOfTheLanguage() {
        Context ctx = RuntimeEnvironment.getApplication();
        ConfigManager cm = ConfigManager.getInstance(ctx);
        // With no notify type stored, the default follows the locale: simplified Chinese gives the
        // all-time value and US gives the never value.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        assertEquals(cm.getNotifyTypeAllTimeValue(), cm.getNotifyType());
        Locale.setDefault(Locale.US);
        assertEquals(cm.getNotifyTypeNeverValue(), cm.getNotifyType());
        cm.setNotifyType(cm.getNotifyTypeTodayValue());
        // Once a value is stored, it is returned even under the US locale, whose default would
        // otherwise be the never value.
        assertEquals(cm.getNotifyTypeTodayValue(), ConfigManager.getInstance(ctx).getNotifyType());

        // With nothing stored the update frequency is 86400000 ms, which is 24 hours.
        assertEquals(86400000L, cm.getUpdateFrequence());
        // Both keys are written straight into the default shared preferences as strings, bypassing
        // ConfigManager's setters, so the getters must parse them: update type "2" is expected to
        // give a frequency of 0, and "300000" gives 300000 ms, which is 5 minutes.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putString("pref_update_type_key", "2").putString("pref_alarm_duration_key", "300000").commit();
        assertEquals(0L, cm.getUpdateFrequence());
        assertEquals(300000L, cm.getAlarmDurationTime());
        // Neither of these was stored, so both asserts check defaults.
        assertFalse(cm.isMonWeekStart());
        assertTrue(cm.getKeepCpuWake());
    }

    @Test
    public void editorsGetEachTemplatesDefaults() {
        Context ctx = RuntimeEnvironment.getApplication();
        Bundle birthday = TemplateUtils.getDefaultInfo(ctx, 1);
        assertTrue(birthday.getBoolean("show_igonre_year"));
        assertEquals(10, birthday.getInt("hour"));
        // 259200000 ms is 3 days.
        assertEquals(259200000L, birthday.getLong("pre_time_millis"));
        assertEquals(ctx.getString(com.torvonix.android.zdclock.logic.R.string.tpl_title_hint_birthday),
                birthday.getString("extra_key_title_hint"));
        assertEquals(2, TemplateUtils.getDefaultInfo(ctx, 1001).getInt("extra_key_loop_size"));
        // An id with no template of its own still yields a bundle, but it holds a single entry.
        assertEquals(1, TemplateUtils.getDefaultInfo(ctx, 999).size());
    }
}
