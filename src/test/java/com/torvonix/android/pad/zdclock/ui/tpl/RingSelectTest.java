/*
 * Drives the ring picker that opens in an editor's right panel when its ring name is tapped, using
 * a fake media store and real recording files. The picker fills its system, card and recording
 * lists in the background, so each check waits through settle(), which polls a condition while
 * letting time pass and running the main looper. The first test checks that the lists fill, that
 * picking a card song saves it for the template and the clock, and that a recording starts and
 * stops; the second checks the all-silent prompt and the missing-card message. Each test starts
 * from a reset store with external storage reported as mounted.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import static com.torvonix.android.pad.zdclock.ui.tpl.Editors.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.view.CustomRingSelectView;
import com.torvonix.android.zdclock.TestState;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

/** The ring picker that an editor's ring name opens: system, SD card and recorded rings, recording. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class RingSelectTest {
    @Before
    public void setUp() throws Exception {
        TestState.reset();
        // Reports the card as present so the card and recording tabs can load; the second test
        // switches it off to reach the missing-card message.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() throws Exception {
        TestState.reset();
    }

    /** The device's media store: what it lists as audio on the card (path, size, title). */
    static void mediaStore(final Object[]... songs) {
        // Registers a provider under the MediaStore authority. Every query gets a cursor with one
        // row per song: its path, size and title, plus a fixed artist. Insert, update and delete
        // do nothing.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
                MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST});
                for (Object[] song : songs) {
                    c.addRow(new Object[] {song[0], song[1], song[2], "Ann"});
                }
                return c;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues v) {
                return null;
            }

            public int delete(Uri uri, String s, String[] a) {
                return 0;
            }

            public int update(Uri uri, ContentValues v, String s, String[] a) {
                return 0;
            }
        });
    }

    /**
     * Checks the condition up to 200 times, sleeping 10 ms each time, which gives other threads
     * about two seconds. After each sleep it runs whatever they posted to the main looper, and it
     * fails with "timed out" if the condition still does not hold.
     */
    static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static ListView list(View picker, int id) {
        // Measures and lays out the list at 600 × 600 px. A ListView creates no child views until
        // layout, and the card test clicks getChildAt(0).
        ListView list = (ListView) picker.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 600);
        return list;
    }

    private static int count(View picker, int id) {
        ListView list = list(picker, id);
        // Returns -1 while no adapter is set, so a list that has not loaded yet is told apart from
        // one that loaded empty.
        return list.getAdapter() == null ? -1 : list.getCount();
    }

    private static void tab(View picker, int index) {
        ((ViewGroup) picker.findViewById(R.id.ring_tab_buttons)).getChildAt(index).performClick();
        idle();
    }

    @Test
    public void theRingNameOpensThePickerOfSystemCardAndRecordedRingsAndRecords() throws Exception {
        mediaStore(new Object[] {"/sdcard/music/sea.mp3", 300000L, "Sea"},
                new Object[] {"/sdcard/music/beep.mp3", 2000L, "Beep"});
        // Creates one recording file beforehand, which is why the recordings tab later lists
        // exactly one entry.
        File earlier = LogicFactory.getMediaLogic(app()).createRecordFile();
        assertTrue(earlier.createNewFile());
        EveryMonthActivity a = open(EveryMonthActivity.class, 5);
        tap(a, R.id.tpl_ringtone_name);
        View picker = panel(a);
        assertTrue(picker instanceof CustomRingSelectView);

        // the default ring is a system one: that tab opens, with the three built-in rings and more
        settle(() -> count(picker, R.id.system_list) >= 3);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.tab_area_1).getVisibility());
        tab(picker, 2);
        // Only one of the two card songs is listed: the 2,000-byte "Beep" is left out and "Sea" is
        // item 0.
        settle(() -> count(picker, R.id.record_list) == 1);
        tab(picker, 1);
        settle(() -> count(picker, R.id.sdcard_list) == 1);

        // a song from the card: saved for the template and shown by the editor
        ListView card = list(picker, R.id.sdcard_list);
        card.performItemClick(card.getChildAt(0), 0, 0);
        assertEquals(a.getString(R.string.str_already_selected_some_music, "Sea"), ShadowToast.getTextOfLatestToast());
        assertEquals("Sea", ((TextView) a.findViewById(R.id.tpl_ringtone_name)).getText().toString());
        // Picking the song stores it in template 5's media settings right away, before the editor
        // is saved.
        assertEquals("/sdcard/music/sea.mp3",
                LogicFactory.getMediaSettingsLogic(app()).getNotNullMediaSettingsByTid(5).getRingtonePath());
        save(a);
        assertEquals("/sdcard/music/sea.mp3", saved().getMediaSettings().getRingtonePath());

        // a new recording: the time counts, a second tap stops it and the recordings reload
        EveryMonthActivity b = open(EveryMonthActivity.class, 5);
        tap(b, R.id.tpl_ringtone_name);
        View picker2 = panel(b);
        tab(picker2, 2);
        TextView info = (TextView) picker2.findViewById(R.id.record_info_text);
        picker2.findViewById(R.id.record_btn_layout).performClick();
        // The first tap starts recording; the info text counting up to "00:01" shows that time is
        // running.
        settle(() -> "00:01".equals(info.getText().toString()));
        picker2.findViewById(R.id.record_btn_layout).performClick();
        // The second tap stops it, and the info text goes back to the prompt to tap and record.
        settle(() -> b.getString(R.string.tab_to_record).equals(info.getText().toString()));
    }

    @Test
    public void allSilentAsksFirstAndWithoutACardNothingRecords() throws Exception {
        ConfigManager config = ConfigManager.getInstance(app());
        config.setAllClockSilent(true);
        EveryMonthActivity a = open(EveryMonthActivity.class, 5);
        tap(a, R.id.tpl_ringtone_name);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // With every clock silenced, tapping the ring name first shows this prompt instead of the
        // picker.
        assertEquals(a.getString(R.string.str_all_silent_tip), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button leaves the panel hidden and keeps all clocks silent.
        assertEquals(View.GONE, panel(a).getVisibility());
        assertTrue(config.isAllClockSilent());

        tap(a, R.id.tpl_ringtone_name);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        // The neutral button turns the all-silent setting off.
        assertFalse(config.isAllClockSilent());

        // With no card present, a tap on record does not record; it shows the not-found message in
        // the info text.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        EveryMonthActivity b = open(EveryMonthActivity.class, 5);
        tap(b, R.id.tpl_ringtone_name);
        View picker = panel(b);
        tab(picker, 2);
        picker.findViewById(R.id.record_btn_layout).performClick();
        assertEquals(b.getString(R.string.str_sdcard_not_found),
                ((TextView) picker.findViewById(R.id.record_info_text)).getText().toString());
    }
}
