/*
 * Checks what ZDClockService does when it is created. Once clocks due in the past are written
 * straight through the clock DAO. Creating the service then opens the missed-alarm screen with
 * those clocks and schedules the backup logic's auto-backup timer, which is read by reflection.
 * The started intent is then used to build MissClockActivity, whose list and close button are
 * exercised. With no missed clocks and the auto-backup preference off, nothing opens and no timer
 * is set.
 */
package com.torvonix.android.pad.zdclock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.MissClockActivity;
import com.torvonix.android.zdclock.TestState;
import com.torvonix.android.zdclock.dao.DAOFactory;
import com.torvonix.android.zdclock.engine.IEngine;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.Clock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/** The app's service at start: the missed-alarm list for alarms missed while off, and auto-backup. */
@RunWith(RobolectricTestRunner.class)
public class ZDClockServiceTest {
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        TestState.reset("com.torvonix.android.pad.zdclock.controller.impl.DateChangeWatcher");
        ctx = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        TestState.reset();
    }

    /**
     * Saves an enabled once clock with tid 17 whose according and next alarm times both lie `ago`
     * milliseconds in the past, so it counts as missed; the uid is built from the title so each
     * call stores a separate clock.
     */
    private void missed(String title, long ago) {
        Clock c = new Clock();
        c.setTid(17);
        c.setUid("missed-" + title);
        c.setLoopType(IEngine.LOOP_TYPE_ONCE);
        c.setTitle(title);
        c.setEnabled(true);
        c.setAccordingTime(System.currentTimeMillis() - ago);
        c.setNextAlarmTime(System.currentTimeMillis() - ago);
        DAOFactory.getClockDAO(ctx).save(c);
    }

    /**
     * Reads the private mAutoBackupTimer field of the backup logic; null means no auto-backup
     * timer is scheduled, and renaming the field makes this throw NoSuchFieldException.
     */
    private Object backupTimer() throws Exception {
        Object backup = LogicFactory.getBackupLogic(ctx);
        Field timer = backup.getClass().getDeclaredField("mAutoBackupTimer");
        timer.setAccessible(true);
        return timer.get(backup);
    }

    @Test
    public void aStartAfterMissedAlarmsOpensTheMissedScreenAndSetsUpTheDailyBackup() throws Exception {
        // Call mum is an hour late and Pills a minute late, and the screen lists Call mum first.
        missed("Call mum", 3600000L);
        missed("Pills", 60000L);
        Robolectric.buildService(ZDClockService.class).create();
        Intent screen = shadowOf((Application) ctx).getNextStartedActivity();
        assertEquals(MissClockActivity.class.getName(), screen.getComponent().getClassName());
        // The screen is started from a service, which has no task of its own, so the new-task flag
        // must be set.
        assertTrue((screen.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        List<?> clocks = (List<?>) screen.getSerializableExtra("com.torvonix.android.zdclock.ClockList");
        assertEquals("Call mum", ((Clock) clocks.get(0)).getTitle());
        assertEquals(2, clocks.size());
        assertNotNull(backupTimer());

        MissClockActivity missed = Robolectric.buildActivity(MissClockActivity.class, screen).setup().get();
        ListView list = (ListView) missed.findViewById(R.id.list);
        // A ListView in Robolectric creates no row views until asked, so getChildAt would return
        // null without this.
        shadowOf(list).populateItems();
        assertEquals("Pills", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
        missed.findViewById(R.id.btn_close).performClick();
        assertTrue(missed.isFinishing());
    }

    @Test
    public void withNothingMissedAndAutoBackupOffItOpensNothingAndSetsNoBackup() throws Exception {
        // With the preference false the service schedules no backup timer.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putBoolean(ctx.getString(R.string.pref_auto_backup_key), false).commit();
        // Destroying the service right after creating it also leaves no started activity.
        Robolectric.buildService(ZDClockService.class).create().destroy();
        assertNull(shadowOf((Application) ctx).getNextStartedActivity());
        assertNull(backupTimer());
    }
}
