/*
 * Tests the history screen as Home opens it. Setup resets state, creates Dentist and Rent as
 * one-time clocks and finishes both, so the history holds two clocks and the active list holds
 * none. openHistory goes through the launcher to Home, clicks Home's history button and builds
 * HistoryActivity from the intent Home started. It then settles the screen so the list and the
 * first-use tip are in place. The popup helpers come from the detail popup tests.
 */
package com.torvonix.android.pad.zdclock.ui;

import static com.torvonix.android.pad.zdclock.ui.DetailPopupTest.click;
import static com.torvonix.android.pad.zdclock.ui.DetailPopupTest.tapRow;
import static com.torvonix.android.pad.zdclock.ui.HomeActivityTest.DAY;
import static com.torvonix.android.pad.zdclock.ui.HomeActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.TestState;
import com.torvonix.android.zdclock.logic.ClockLogicTest;
import com.torvonix.android.zdclock.logic.IClockLogic;
import com.torvonix.android.zdclock.logic.IHistoryLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The history list Home opens: a tip the first time, recover and delete per clock, delete all. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class HistoryActivityTest {
    private Context ctx;
    private IClockLogic logic;
    private IHistoryLogic history;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        ctx = RuntimeEnvironment.getApplication();
        logic = LogicFactory.getClockLogic(ctx);
        history = LogicFactory.getHistoryLogic(ctx);
        long now = System.currentTimeMillis();
        // finishClock moves each new clock into the history, so the active list is empty when Home
        // opens.
        logic.finishClock(ClockLogicTest.once(logic, "Dentist", now + DAY));
        logic.finishClock(ClockLogicTest.once(logic, "Rent", now + 9 * DAY));
    }

    @After
    public void tearDown() throws Exception {
        TestState.reset();
    }

    /** Opens the history list from Home's history button. */
    private HistoryActivity openHistory() {
        HomeActivity home = HomeActivityTest.launchHome();
        home.findViewById(R.id.history_btn).performClick();
        // HistoryActivity is built from the intent Home started, because a screen built without
        // that intent finishes at once, as the last test shows.
        Intent intent = shadowOf(home).getNextStartedActivity();
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class, intent).setup().visible().get();
        settle(activity);
        return activity;
    }

    @Test
    public void theListShowsATipOnceThenRecoversAClockAndCloses() {
        HistoryActivity activity = openHistory();
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.history_tip_text), shadowOf(tip).getMessage().toString());
        // The tip must be dismissed before the list is used; idling the looper runs the dismissal.
        tip.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());

        View popup = tapRow(list, 0);
        // A history row's popup hides the active-clock actions and offers recover and delete
        // instead.
        assertEquals(View.GONE, popup.findViewById(R.id.clock_action_layout).getVisibility());
        click(popup, R.id.btn_recover);
        assertEquals(activity.getString(R.string.str_restore_success), ShadowToast.getTextOfLatestToast());
        // Recovering one clock closes the screen and puts that clock back in the active list.
        assertTrue(activity.isFinishing());
        assertEquals(1, logic.getClockList().size());

        // Clearing the recorded dialogs makes the null check below mean that no tip was shown on
        // this second visit, and not only that the last tip was closed.
        ShadowDialog.reset();
        openHistory();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aHistoryClockIsDeletedWithoutAskingAndDeleteAllEmptiesTheHistory() {
        HistoryActivity activity = openHistory();
        ListView list = (ListView) activity.findViewById(R.id.list);
        // Unlike deleting an active clock, this asks no question first; the row is gone once
        // settle lets the list reload.
        click(tapRow(list, 0), R.id.btn_delete_history);
        settle(activity);
        assertEquals(1, history.getAllHistoryClockList().size());
        assertEquals(1, list.getAdapter().getCount());

        // Delete all empties the history with no dialog in between and closes the screen.
        activity.findViewById(R.id.delhist).performClick();
        assertTrue(history.getAllHistoryClockList().isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAClockListTheScreenCloses() {
        // Built without Home's intent, the screen has no list to show and finishes during setup.
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
