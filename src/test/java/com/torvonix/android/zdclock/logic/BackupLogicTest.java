/*
 * Backs up clocks, a user phrase and a template's media settings to a file, removes or changes
 * them, restores the file and checks that the saved state came back and an alarm was armed. The
 * test class is its own ProcessorListener. Backup and restore report through onFinish and onError,
 * which set the finished and error fields, and await polls those fields. The three possible backup
 * files are deleted before and after every test, so each one starts with no backup on the card.
 */
package com.torvonix.android.zdclock.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.torvonix.android.zdclock.TestState;
import com.torvonix.android.zdclock.logic.impl.BackupLogicImpl;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.MediaSettings;
import com.torvonix.android.zdclock.model.UsrData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

/** All data to /sdcard/.zdclock/zdclock_data.xml (a host path under Robolectric) and back. */
@RunWith(RobolectricTestRunner.class)
public class BackupLogicTest implements BackupLogicImpl.ProcessorListener {
    private Context ctx;
    private IClockLogic clocks;
    private IBackupLogic backup;
    /**
     * Set only by onFinish and cleared again by await, so a second backup or restore in the same
     * test is waited on separately.
     */
    private boolean finished;
    private Exception error;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        ctx = RuntimeEnvironment.getApplication();
        // The backup path is on external storage, so the shadow reports the card as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        clocks = LogicFactory.getClockLogic(ctx);
        backup = LogicFactory.getBackupLogic(ctx);
        // Clears leftovers from an earlier run, since the second test needs the backup file to be
        // absent.
        removeFiles();
    }

    @After
    public void tearDown() throws Exception {
        removeFiles();
        TestState.reset();
    }

    private void removeFiles() {
        // The final file, its temporary file and the previous-backup copy. File.delete returns
        // false for a missing file, and that result is ignored.
        for (String name : new String[] {"zdclock_data.xml", "zdclock_data.tmp", "zdclock_data_last.xml"}) {
            new File("/sdcard/.zdclock/" + name).delete();
        }
    }

    public void onProcessor(int total, int current, Object object) {
    }

    public void onStartProcess() {
    }

    public void onFinish(boolean hasSecurityClock) {
        finished = true;
    }

    public void onError(Exception e) {
        error = e;
    }

    /**
     * Polls at most 200 times at 20 ms, which is about 4 seconds. Each pass runs the pending
     * main-looper tasks so that callbacks posted to the main thread are delivered. It fails on a
     * reported error or on a timeout.
     */
    private void await() throws InterruptedException {
        for (int i = 0; i < 200 && !finished && error == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(null, error);
        assertTrue(finished);
        finished = false;
    }

    /**
     * A TreeSet sorts and deduplicates, so comparing it with the expected set ignores the order in
     * which clocks are listed.
     */
    private Set<String> titles() {
        Set<String> titles = new TreeSet<String>();
        for (Clock c : clocks.getAllCLockList()) {
            titles.add(c.getTitle());
        }
        return titles;
    }

    @Test
    public void aBackupRestoresClocksSettingsAndPhrasesAfterTheyAreGone() throws Exception {
        long now = System.currentTimeMillis();
        ClockLogicTest.once(clocks, "Dentist", now + 7200000L);
        ClockLogicTest.once(clocks, "Call mum", now + 9000000L);
        LogicFactory.getUsrDataLogic(ctx).add(new UsrData(17, "Water the plants", 0));
        IMediaSettingsLogic settings = LogicFactory.getMediaSettingsLogic(ctx);
        // Template 11's volume is 35 at backup time and 90 after the change, so reading 35 after
        // the restore shows the value came from the file.
        MediaSettings getUp = settings.getNotNullMediaSettingsByTid(11);
        getUp.setVolumeValue(35);
        settings.updateByTid(getUp);

        backup.backup(this);
        await();
        assertTrue(new File(backup.getBackupFilePath()).length() > 0);
        assertTrue(backup.isLastBackupSuccess());

        clocks.deleteAll();
        // The phrase was added under id 17 and is removed under the same id, so only a restore can
        // bring it back.
        LogicFactory.getUsrDataLogic(ctx).deleteAll(17);
        getUp.setVolumeValue(90);
        settings.updateByTid(getUp);

        backup.restore(this);
        await();
        assertEquals(new TreeSet<String>(java.util.Arrays.asList("Call mum", "Dentist")), titles());
        boolean phrase = false;
        for (UsrData d : LogicFactory.getUsrDataLogic(ctx).getUsrDataList(17)) {
            phrase |= d.getValue().equals("Water the plants");
        }
        assertTrue(phrase);
        assertEquals(35, settings.getNotNullMediaSettingsByTid(11).getVolumeValue());
        // The restore must also re-arm a wake-up alarm for a clock still in the future.
        assertTrue(ClockLogicTest.armedAlarm(ctx) > now);
    }

    @Test
    public void aRestoreWithNoBackupFileReportsTheErrorAndKeepsEveryClock() throws Exception {
        ClockLogicTest.once(clocks, "Dentist", System.currentTimeMillis() + 7200000L);
        assertFalse(new File(backup.getBackupFilePath()).exists());

        backup.restore(this);
        // No onFinish is expected here, so the loop waits only for the error, for about 4 seconds
        // at most.
        for (int i = 0; i < 200 && error == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(error instanceof java.io.FileNotFoundException);
        // The failed restore must leave the existing clock in place.
        assertEquals(new TreeSet<String>(java.util.Arrays.asList("Dentist")), titles());
    }

    @Test
    public void theBackupNeededBroadcastWritesOnlyAfterAChange() throws Exception {
        // The broadcast carries the app's category as well as the action.
        Intent needBackup = new Intent("com.torvonix.android.zdclock.ACTION_NEED_BACKUP");
        needBackup.addCategory("com.torvonix.android.zdclock.CATEGORY");
        ctx.sendBroadcast(needBackup);
        ShadowLooper.idleMainLooper();
        // With nothing changed since the test began, the broadcast writes no file.
        assertFalse(new File(backup.getBackupFilePath()).exists());

        ClockLogicTest.once(clocks, "Dentist", System.currentTimeMillis() + 7200000L);
        ctx.sendBroadcast(needBackup);
        ShadowLooper.idleMainLooper();
        // The file may be written after the looper has been idled, so the test polls for it for
        // about 4 seconds.
        for (int i = 0; i < 200 && !new File(backup.getBackupFilePath()).exists(); i++) {
            Thread.sleep(20);
        }
        assertTrue(new File(backup.getBackupFilePath()).exists());
    }
}
