/*
 * Tests the backup screen against a card whose state is set through ShadowEnvironment. The clocks
 * come from the real logic, and the backup files are deleted before and after each test so that no
 * test finds a backup left by another. Backup and restore run off the main thread and report
 * through toasts, so await() polls the latest toast while it runs the main looper. restore() goes
 * through the confirm dialog that every restore shows. The tests cover a full backup and restore,
 * the settings offer after restoring locked clocks, and how the buttons and the info text follow
 * card removal, remount and pause.
 */
package com.torvonix.android.pad.zdclock.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.TestState;
import com.torvonix.android.zdclock.logic.ClockLogicTest;
import com.torvonix.android.zdclock.logic.IClockLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.Clock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

/** Backup to the SD card and restore from it, from the screen the settings list opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class BackupActivityTest {
    /**
     * Every file the backup may leave in the card's .zdclock folder, main copy, temporary file and
     * previous copy alike; all of them are deleted so that "no backup" holds at the start.
     */
    private static final String[] FILES = {"zdclock_data.xml", "zdclock_data.tmp", "zdclock_data_last.xml"};
    private Context ctx;
    private IClockLogic clocks;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        ctx = RuntimeEnvironment.getApplication();
        clocks = LogicFactory.getClockLogic(ctx);
        // Each test starts with a mounted card, and the test for a missing card changes this
        // itself.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        removeFiles();
    }

    @After
    public void tearDown() throws Exception {
        removeFiles();
        TestState.reset();
    }

    private static void removeFiles() {
        for (String name : FILES) {
            // delete() only returns false for a missing file, which is ignored.
            new File("/sdcard/.zdclock/" + name).delete();
        }
    }

    private static String text(BackupActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int icon(BackupActivity a) {
        // The resource id the icon drawable was built from, so the test can tell the data icon
        // from the missing-card icon.
        return shadowOf(((ImageView) a.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId();
    }

    /** Lets the backup or restore thread finish and its messages arrive. */
    private static void await(BackupActivity a, String toast) throws InterruptedException {
        // Up to 200 rounds of 20 ms, about 4 s, each running the main looper so that messages
        // posted by the worker thread are handled; the assertion afterwards fails with the last
        // toast seen.
        for (int i = 0; i < 200 && !toast.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private Set<String> titles() {
        // A TreeSet sorts the titles and merges duplicates, so the comparison ignores the order in
        // which the store lists the clocks.
        Set<String> titles = new TreeSet<String>();
        for (Clock c : clocks.getAllCLockList()) {
            titles.add(c.getTitle());
        }
        return titles;
    }

    private void restore(BackupActivity backup) {
        backup.findViewById(R.id.btn_restore).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Every restore asks for confirmation first, and the neutral button confirms it.
        assertEquals(ctx.getString(R.string.str_data_restore_confirm), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void backsUpToTheCardAndRestoresFromIt() throws Exception {
        long now = System.currentTimeMillis();
        ClockLogicTest.once(clocks, "Dentist", now + 7200000L);
        ClockLogicTest.once(clocks, "Call mum", now + 9000000L);
        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class).setup().get();
        // No backup file exists yet, so the info text says so and the icon shows data.
        assertEquals(ctx.getString(R.string.str_backup_file_not_found), text(backup, R.id.info));
        assertEquals(R.drawable.data, icon(backup));

        backup.findViewById(R.id.btn_backup).performClick();
        await(backup, ctx.getString(R.string.str_data_backup_finish));
        assertTrue(text(backup, R.id.info).endsWith("saved to " + LogicFactory.getBackupLogic(ctx).getBackupFilePath()));

        // Gym is added after the backup, so a restore that replaces the clocks must leave only the
        // two backed-up titles.
        ClockLogicTest.once(clocks, "Gym", now + 3 * 7200000L);
        restore(backup);
        await(backup, ctx.getString(R.string.str_data_restore_finish));
        assertEquals(new TreeSet<String>(java.util.Arrays.asList("Call mum", "Dentist")), titles());
        // The latest dialog is the restore progress dialog, and it has been closed by the time the
        // finish toast appears.
        assertEquals(ctx.getString(R.string.str_data_restore), shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        backup.findViewById(R.id.btn_back).performClick();
        assertTrue(backup.isFinishing());
    }

    @Test
    public void aRestoreOfLockedClocksOffersTheSettings() throws Exception {
        // A clock marked secure is stored, backed up and restored, so the restore has locked
        // clocks to warn about.
        Clock secret = ClockLogicTest.once(clocks, "Secret", System.currentTimeMillis() + 7200000L);
        secret.setSecurity(true);
        clocks.addOrEditClock(secret);
        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class).setup().get();
        backup.findViewById(R.id.btn_backup).performClick();
        await(backup, ctx.getString(R.string.str_data_backup_finish));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        restore(backup);
        await(backup, ctx.getString(R.string.str_data_restore_finish));
        AlertDialog lock = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(ctx.getString(R.string.lock_tip_after_restore), shadowOf(lock).getMessage().toString());
        // The neutral button of the lock tip opens the settings screen.
        lock.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(SettingsFragmentActivity.class.getName(),
                shadowOf(backup).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutTheCardBothButtonsWaitAndARestoreSaysSo() throws Exception {
        // With the card removed when the screen is created, the info text and the icon report it,
        // and both buttons start disabled.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        ActivityController<BackupActivity> controller = Robolectric.buildActivity(BackupActivity.class).setup();
        BackupActivity backup = controller.get();
        assertEquals(ctx.getString(R.string.str_sdcard_not_found), text(backup, R.id.info));
        assertEquals(R.drawable.sdcard_not_found, icon(backup));
        assertFalse(backup.findViewById(R.id.btn_backup).isEnabled());
        assertFalse(backup.findViewById(R.id.btn_restore).isEnabled());

        // the card comes back: the storage broadcast enables them again
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The screen re-reads the storage state on this broadcast, while the test state was
        // changed just before it.
        ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
        ShadowLooper.idleMainLooper();
        assertTrue(backup.findViewById(R.id.btn_restore).isEnabled());
        assertEquals(ctx.getString(R.string.str_backup_file_not_found), text(backup, R.id.info));

        // pulled before its broadcast arrives: the restore reports the missing card
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // The state changes without a broadcast, so only the restore itself finds that the card is
        // gone.
        restore(backup);
        assertEquals(ctx.getString(R.string.str_sdcard_not_found), text(backup, R.id.info));
        assertEquals(R.drawable.sdcard_not_found, icon(backup));

        // paused, the screen no longer hears the card
        controller.pause();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
        ShadowLooper.idleMainLooper();
        assertEquals(ctx.getString(R.string.str_sdcard_not_found), text(backup, R.id.info));
    }
}
