/*
 * Tests the settings list, opened the way Home opens it, against what ConfigManager and the logic
 * classes store. openFromHome() goes from MainActivity through Home's settings button to the
 * settings activity, and the static helpers find preferences by key, tap them through the ListView
 * so they take the same path as a user tap, and open list dialogs. settle() gives background work
 * both real time and looper time. The tests cover the summaries and sub-screens, checkbox and list
 * values, the pattern lock round trip through PasswordActivity, data reset, storage broadcasts and
 * the default ring picker. The helpers are static so that other tests in the package can reuse
 * them.
 */
package com.torvonix.android.pad.zdclock.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.ListView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.HomeActivity;
import com.torvonix.android.pad.zdclock.ui.MainActivity;
import com.torvonix.android.pad.zdclock.ui.PasswordActivity;
import com.torvonix.android.pad.zdclock.ui.PasswordActivityTest;
import com.torvonix.android.pad.zdclock.ui.view.CustomRingSelectView;
import com.torvonix.android.zdclock.TestState;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.logic.ClockLogicTest;
import com.torvonix.android.zdclock.logic.IClockLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.MediaFile;
import com.torvonix.android.zdclock.model.MediaSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The settings list as Home's settings button opens it: each kind of item against ConfigManager. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class SettingsTest {
    private Context ctx;
    private ConfigManager cm;

    @Before
    public void setUp() throws Exception {
        // The same reset runs in tearDown, so every test starts and ends from the same shared
        // state.
        TestState.reset("com.torvonix.android.pad.zdclock.controller.impl.NotifierImpl");
        ctx = RuntimeEnvironment.getApplication();
        cm = ConfigManager.getInstance(ctx);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With no backup file on the card, the backup item's summary reads "not found".
        new File("/sdcard/.zdclock/zdclock_data.xml").delete();
    }

    @After
    public void tearDown() throws Exception {
        TestState.reset("com.torvonix.android.pad.zdclock.controller.impl.NotifierImpl");
    }

    /** Home's settings button, then the screen it starts. */
    static SettingsFragmentActivity openFromHome() {
        // a later launch: MainActivity goes to Home
        ConfigManager.getInstance(RuntimeEnvironment.getApplication()).isShowGuide();
        // MainActivity only starts Home, so the started intent is taken and built as its own
        // activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent home = shadowOf(main).getNextStartedActivity();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        activity.findViewById(R.id.setting_btn).performClick();
        Intent next;
        // The loop has an empty body and skips any other started intents until the settings one;
        // next is null if none was started, which fails the check below.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null
                && !SettingsFragmentActivity.class.getName().equals(next.getComponent().getClassName())) {
        }
        assertNotNull(next);
        return Robolectric.buildActivity(SettingsFragmentActivity.class, next).setup().get();
    }

    static SettingsFragment fragment(SettingsFragmentActivity activity) {
        // The settings fragment is the one placed in the content container.
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    static Preference pref(SettingsFragmentActivity activity, int key) {
        // Preferences are looked up by the string of their key resource, so key takes a resource
        // id and not a literal key.
        return fragment(activity).getPreferenceManager().findPreference(activity.getString(key));
    }

    /** A tap on the item as the list passes it on. */
    static void click(SettingsFragmentActivity activity, Preference preference) {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // The adapter item is compared by identity, so the row position tapped is the one that
        // holds this exact preference; a hidden item fails with its key.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference) {
                list.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("not listed: " + preference.getKey());
    }

    static void settle() {
        // Thirty rounds, each sleeping 10 ms of real time and advancing the looper by 100 ms:
        // about 300 ms for worker threads and 3 s for delayed messages. An interrupt ends the wait
        // early.
        for (int i = 0; i < 30; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void homeOpensTheListWithItsSummariesAndScreens() throws Exception {
        // Set before the list opens, so the checkbox must start ticked from the stored value.
        cm.setAllClockSilent(true);
        SettingsFragmentActivity activity = openFromHome();
        MediaSettings ring = LogicFactory.getMediaSettingsLogic(ctx).getDefaultSettings();
        assertEquals(ring.getRingtoneName(), pref(activity, R.string.pref_alarm_default_key).getSummary().toString());
        assertEquals(ctx.getString(R.string.str_backup_file_not_found),
                pref(activity, R.string.pref_data_backup_key).getSummary().toString());
        assertEquals("Data version 38", pref(activity, R.string.pref_data_init_key).getSummary().toString());
        assertTrue(((CheckBoxPreference) pref(activity, R.string.pref_set_all_silent_key)).isChecked());

        // backup, update and about are started by their items' intents
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // Update and About are the last two rows, so they are tapped by position as count - 2 and
        // count - 1.
        int count = list.getAdapter().getCount();
        String[] screens = {BackupActivity.class.getName(), UpdateActivity.class.getName(), AboutActivity.class.getName()};
        click(activity, pref(activity, R.string.pref_data_backup_key));
        assertEquals(screens[0], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, (Preference) list.getAdapter().getItem(count - 2));
        assertEquals(screens[1], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, (Preference) list.getAdapter().getItem(count - 1));
        assertEquals(screens[2], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
    @Test
    public void checkBoxesAndListsWriteWhatConfigManagerReads() throws Exception {
        IClockLogic logic = LogicFactory.getClockLogic(ctx);
        ClockLogicTest.once(logic, "Dentist", System.currentTimeMillis() + 3 * 3600000L);
        SettingsFragmentActivity activity = openFromHome();

        int[] keys = {R.string.pref_power_connected_key, R.string.pref_power_disconnected_key,
                R.string.pref_calling_alarm_key, R.string.pref_is_enable_clock_lock_key, R.string.pref_auto_backup_key, R.string.pref_set_all_silent_key};
        // One tap flips each checkbox, so every value asserted below is the opposite of its
        // starting value: power, lock and silent were off, calling vibration and auto backup were
        // on.
        for (int key : keys) {
            click(activity, pref(activity, key));
        }
        assertTrue(cm.isWhenPowerConnectedEnabled());
        assertTrue(cm.isWhenPowerDisconnectedEnabled());
        assertFalse(cm.isVibrateWhenCalling());
        assertTrue(cm.isEnableClockLock());
        assertFalse(cm.isAutoBackup());
        assertTrue(cm.isAllClockSilent());

        // the all-silent box is read again on each start
        cm.setAllClockSilent(false);
        // onStart is called directly to show that it reads the stored value again and unticks the
        // box.
        fragment(activity).onStart();
        assertFalse(((CheckBoxPreference) pref(activity, R.string.pref_set_all_silent_key)).isChecked());

        // Entry 1 of the week-start list means Monday and entry 0 means the other start day.
        choose(activity, R.string.pref_week_start_day_key, 1);
        assertTrue(cm.isMonWeekStart());
        choose(activity, R.string.pref_week_start_day_key, 0);
        assertFalse(cm.isMonWeekStart());

        // the notify type is stored and the status notification follows it at once
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Entry 0 stores the always value and posts status notification 1000 at once, and entry 2
        // stores never and removes it.
        choose(activity, R.string.pref_notify_type_key, 0);
        assertEquals(cm.getNotifyTypeAllTimeValue(), cm.getNotifyType());
        assertNotNull(shadowOf(nm).getNotification(1000));
        choose(activity, R.string.pref_notify_type_key, 2);
        assertEquals(cm.getNotifyTypeNeverValue(), cm.getNotifyType());
        assertNull(shadowOf(nm).getNotification(1000));
    }

    /** Opens a list item's dialog and picks the entry at index. */
    private static void choose(SettingsFragmentActivity activity, int key, int index) {
        // The tap opens the list's dialog, and the item click is handled once the looper has run.
        click(activity, pref(activity, key));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(index);
        ShadowLooper.idleMainLooper();
    }

    /** Ticks or unticks the pattern item and opens the pattern screen it starts. */
    private static PasswordActivity patternScreen(SettingsFragmentActivity activity) {
        // The tap starts PasswordActivity for a result, and the screen is built from that same
        // intent so that the result can be routed back.
        click(activity, pref(activity, R.string.pref_is_enable_password_key));
        return Robolectric.buildActivity(PasswordActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
    }

    /** The pattern screen closes (Back if it is still open): its answer goes back to the list. */
    private static void close(SettingsFragmentActivity activity, PasswordActivity screen) {
        // A screen that did not close by itself is closed with Back, and its result code and data
        // are then handed back to the list with the original request intent.
        if (!screen.isFinishing()) {
            screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        shadowOf(activity).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void thePatternItemSetsAPatternAndAsksForItBeforeUnticking() {
        SettingsFragmentActivity activity = openFromHome();
        CheckBoxPreference box = (CheckBoxPreference) pref(activity, R.string.pref_is_enable_password_key);
        PasswordActivity set = patternScreen(activity);
        PasswordActivityTest.draw(set, 0, 1, 2); // too short
        close(activity, set);
        assertFalse(box.isChecked());
        assertNull(cm.getPassword());

        set = patternScreen(activity);
        // A new pattern is drawn twice to confirm it; it is stored as the cell numbers in the
        // order drawn, so 0, 4, 8, 5 gives "0485".
        PasswordActivityTest.draw(set, 0, 4, 8, 5);
        PasswordActivityTest.draw(set, 0, 4, 8, 5);
        close(activity, set);
        assertTrue(box.isChecked());
        assertTrue(cm.isEnablePassword());
        assertEquals("0485", cm.getPassword());

        // unticking asks for the stored pattern: a wrong one leaves the box ticked
        PasswordActivity check = patternScreen(activity);
        PasswordActivityTest.draw(check, 0, 1, 2, 5);
        close(activity, check);
        assertTrue(cm.isEnablePassword());
        // Only the stored pattern, drawn again, unticks the box and turns the lock off.
        check = patternScreen(activity);
        PasswordActivityTest.draw(check, 0, 4, 8, 5);
        close(activity, check);
        assertFalse(box.isChecked());
        assertFalse(cm.isEnablePassword());
    }

    @Test
    public void initDataAsksFirstThenResetsAllDataAndCloses() throws Exception {
        IClockLogic logic = LogicFactory.getClockLogic(ctx);
        ClockLogicTest.once(logic, "Dentist", System.currentTimeMillis() + 3 * 3600000L);
        SettingsFragmentActivity activity = openFromHome();
        int before = logic.getClockCount();
        Preference init = pref(activity, R.string.pref_data_init_key);

        click(activity, init);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(ctx.getString(R.string.str_init_data_confirm), shadowOf(confirm).getMessage().toString());
        // The negative button cancels, so the clock count and the screen stay unchanged.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(before, logic.getClockCount());
        assertFalse(activity.isFinishing());

        click(activity, init);
        confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button confirms the reset, and the progress dialog it shows cannot be
        // cancelled.
        confirm.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        // After the reset, no clocks are left but default ring settings still exist, a success
        // toast appears and the list closes.
        settle();
        assertEquals(0, logic.getClockCount());
        assertNotNull(LogicFactory.getMediaSettingsLogic(ctx).getDefaultSettings());
        assertEquals(ctx.getString(R.string.str_data_init_success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storageBroadcastsRebuildTheBackupAndRingSummaries() throws Exception {
        SettingsFragmentActivity activity = openFromHome();
        MediaSettings ring = LogicFactory.getMediaSettingsLogic(ctx).getDefaultSettings();
        ring.setRingtoneName("Lost song");
        // The default ring is pointed at a file on the card that does not exist.
        ring.setRingtonePath(new File(Environment.getExternalStorageDirectory(), "music/lost.mp3").getPath());
        LogicFactory.getMediaSettingsLogic(ctx).updateByTid(ring);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // The removal broadcast rebuilds both summaries: the backup item reports the missing card,
        // and the ring name gets the "not found" suffix.
        ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_REMOVED, android.net.Uri.parse("file:///sdcard")));
        ShadowLooper.idleMainLooper();
        assertEquals(ctx.getString(R.string.str_sdcard_not_found),
                pref(activity, R.string.pref_data_backup_key).getSummary().toString());
        assertEquals("Lost song" + ctx.getString(R.string.str_default_alarm_not_found),
                pref(activity, R.string.pref_alarm_default_key).getSummary().toString());
    }

    @Test
    public void theDefaultAlarmItemOpensThePickerAndStoresThePickedRing() throws Exception {
        SettingsFragmentActivity activity = openFromHome();
        click(activity, pref(activity, R.string.pref_alarm_default_key));
        // The tap shows the fragment's own ring picker instead of starting a new screen.
        CustomRingSelectView picker = fragment(activity).ringSelectView;
        assertEquals(View.VISIBLE, picker.getVisibility());
        ListView rings = (ListView) picker.findViewById(R.id.system_list);
        // The system ring list loads in the background, so the test waits up to 300 settle rounds
        // for at least two entries.
        for (int i = 0; i < 300 && (rings.getAdapter() == null || rings.getAdapter().getCount() < 2); i++) {
            settle();
        }
        MediaFile second = (MediaFile) rings.getAdapter().getItem(1);
        // Picking entry 1 stores its path both in ConfigManager and in the default media settings,
        // and shows its name as the summary.
        rings.performItemClick(null, 1, 1);
        assertEquals(second.getPath(), cm.getDefaultAlarm().toString());
        assertEquals(second.getPath(), LogicFactory.getMediaSettingsLogic(ctx).getDefaultSettings().getRingtonePath());
        assertEquals(second.getName(), pref(activity, R.string.pref_alarm_default_key).getSummary().toString());
    }
}
