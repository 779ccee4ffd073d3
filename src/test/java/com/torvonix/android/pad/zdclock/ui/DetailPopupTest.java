/*
 * Tests the popup that opens when a row of Home's clock list is tapped. Each test resets state,
 * creates two one-time clocks, Dentist a day and an hour ahead and Rent nine days ahead, and
 * launches Home through the launcher path, so Dentist is row 0 and Rent is row 1 as the tests use
 * them. The static tapRow and click helpers are shared with the history tests. tapRow opens a
 * popup and returns its content view, and click presses a button in it and drains the main looper
 * so the result is in place before the assertions.
 */
package com.torvonix.android.pad.zdclock.ui;

import static com.torvonix.android.pad.zdclock.ui.HomeActivityTest.DAY;
import static com.torvonix.android.pad.zdclock.ui.HomeActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The detail popup of a clock row: edit, delete with confirm, disable/enable, finish. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class DetailPopupTest {
    private Context ctx;
    private IClockLogic logic;
    private Clock dentist;
    private HomeActivity home;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        ctx = RuntimeEnvironment.getApplication();
        logic = LogicFactory.getClockLogic(ctx);
        long now = System.currentTimeMillis();
        // One hour past a whole day, so the countdown text starts with "Rings in 1 d" as checked
        // below.
        dentist = ClockLogicTest.once(logic, "Dentist", now + DAY + 3600000L);
        ClockLogicTest.once(logic, "Rent", now + 9 * DAY);
        home = HomeActivityTest.launchHome();
        list = (ListView) home.findViewById(R.id.list);
    }

    @After
    public void tearDown() throws Exception {
        TestState.reset();
    }

    /** Taps the row and returns the popup it opens. */
    static View tapRow(ListView list, int position) {
        // getChildAt returns null for a row that is not laid out yet, so the list must have
        // settled first; the position also serves as the id argument.
        list.performItemClick(list.getChildAt(position), position, position);
        // Robolectric records the latest popup for the whole application, so this is the one the
        // tap opened, and the isShowing check fails the test if the tap closed a popup instead.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    static void click(View popup, int id) {
        popup.findViewById(id).performClick();
        // Button handlers may post work to the main looper; idling it runs that work before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void thePopupShowsTheClockAndTurnsItOffAndOn() {
        View popup = tapRow(list, 0);
        assertEquals("Dentist", ((TextView) popup.findViewById(R.id.clock_title)).getText().toString());
        assertTrue(((TextView) popup.findViewById(R.id.detail_title)).getText().toString().startsWith("Rings in 1 d"));
        // History actions stay hidden for an active clock; the history screen shows the reverse.
        assertEquals(View.GONE, popup.findViewById(R.id.history_action_layout).getVisibility());

        // Disabling swaps the disable button for an enable button in the same popup, which stays
        // open for the second click.
        click(popup, R.id.btn_disabled);
        assertFalse(logic.getClockById(dentist.getId()).isEnabled());
        assertEquals(View.VISIBLE, popup.findViewById(R.id.btn_enabled).getVisibility());
        click(popup, R.id.btn_enabled);
        assertTrue(logic.getClockById(dentist.getId()).isEnabled());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheRowAndTheLastShowsTheEmptyTip() {
        View popup = tapRow(list, 0);
        click(popup, R.id.btn_delete);
        // The popup closes as soon as the confirm dialog opens, and nothing is deleted until the
        // dialog's neutral button is pressed, so both clocks remain.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete \"Dentist\"?", shadowOf(confirm).getMessage().toString());
        assertEquals(2, logic.getClockList().size());

        // The list reloads after the deletion, so settle has to run before the counts are read.
        confirm.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        settle(home);
        assertNull(logic.getClockById(dentist.getId()));
        assertEquals("Dentist deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, home.findViewById(R.id.empty).getVisibility());

        // Deleting the last clock, now at row 0, empties the adapter and brings up the empty tip.
        click(tapRow(list, 0), R.id.btn_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        settle(home);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void finishMovesTheClockToTheHistoryAndEditOpensItsEditor() {
        click(tapRow(list, 0), R.id.btn_finish);
        settle(home);
        // Finishing removes the clock from the active list and adds it to the history, which
        // leaves Rent as row 0 for the edit check.
        assertNull(logic.getClockById(dentist.getId()));
        assertEquals(1, LogicFactory.getHistoryLogic(ctx).getAllHistoryClockList().size());
        assertEquals(home.getString(R.string.str_finish_clock_success), ShadowToast.getTextOfLatestToast());

        click(tapRow(list, 0), R.id.btn_edit);
        // Edit starts the editor for a result and passes the clock as a serializable extra keyed
        // by its class name; a one-time clock opens the one-time editor.
        Intent editor = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("com.torvonix.android.pad.zdclock.ui.tpl.OnceTimeActivity", editor.getComponent().getClassName());
        assertEquals("Rent", ((Clock) editor.getSerializableExtra("com.torvonix.android.zdclock.Clock")).getTitle());
    }

    @Test
    public void theSameRowAgainOrAnyKeyClosesThePopup() {
        tapRow(list, 0);
        // A second tap on the row that owns the open popup closes the popup instead of reopening
        // it.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        tapRow(list, 1);
        // onKeyDown returns false, so the key is not consumed, yet the popup still closes.
        assertFalse(home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
