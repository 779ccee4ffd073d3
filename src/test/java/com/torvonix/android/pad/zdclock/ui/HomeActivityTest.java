/*
 * Tests HomeActivity reached the way a launch reaches it, and supplies DAY, launchHome, settle and
 * text, which the other screen tests import. launchHome reads the guide flag, starts MainActivity
 * and builds Home from the intent the launcher started. settle alternates short real sleeps with
 * main-looper idling, so background loads and animations finish before the assertions. Each test
 * resets state before and after. The clocks it creates through the logic layer are what Home
 * lists, counts down to and reloads when broadcasts arrive.
 */
package com.torvonix.android.pad.zdclock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.guide.GuidReclickAddActivity;
import com.torvonix.android.pad.zdclock.ui.view.NumberView;
import com.torvonix.android.zdclock.TestState;
import com.torvonix.android.zdclock.dao.DAOFactory;
import com.torvonix.android.zdclock.global.ConfigManager;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The main screen as the launcher opens it: clock list, next-alarm panel, picker, menu, exit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class HomeActivityTest {
    /**
     * Milliseconds in one day, 86,400,000, used to place clock times relative to now.
     */
    static final long DAY = 24 * 3600000L;
    private Context ctx;
    private IClockLogic logic;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        ctx = RuntimeEnvironment.getApplication();
        logic = LogicFactory.getClockLogic(ctx);
    }

    @After
    public void tearDown() throws Exception {
        TestState.reset();
    }

    /** Home as a later launch opens it, with its list loaded and its animations run. */
    static HomeActivity launchHome() {
        // The guide flag is read before MainActivity runs; launchHome relies on the launcher then
        // starting Home, whose intent is read next.
        ConfigManager.getInstance(RuntimeEnvironment.getApplication()).isShowGuide();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent home = shadowOf(main).getNextStartedActivity();
        HomeActivity activity = (HomeActivity) Robolectric.buildActivity(HomeActivity.class, home)
                .setup().visible().get();
        settle(activity);
        return activity;
    }

    /** Lets the list load in the background and the animations run. */
    static void settle(Activity activity) {
        // Thirty rounds of a 10 ms sleep and a 100 ms looper advance give about 0.3 s of real time
        // for background threads and 3 s of looper time for posted and delayed work.
        for (int i = 0; i < 30; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // When interrupted, settle stops early and leaves the pending work unrun.
                return;
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void homeListsTheClocksAndCountsDownToTheNextOne() throws Exception {
        long now = System.currentTimeMillis();
        // Two days and an hour ahead, so the panel shows 2 with the unit d.
        ClockLogicTest.once(logic, "Dentist", now + 2 * DAY + 3600000L);
        Clock rent = ClockLogicTest.once(logic, "Rent", now + 9 * DAY);
        // Rent is disabled but still fills a row: the adapter counts both clocks, while the panel
        // names only Dentist as next.
        logic.setEnabled(rent.getId(), false);

        HomeActivity home = launchHome();
        ListView list = (ListView) home.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, home.findViewById(R.id.empty).getVisibility());
        assertEquals("Next: Dentist", text(home, R.id.now_title_info));
        NumberView number = (NumberView) home.findViewById(R.id.now_number);
        // NumberView holds the count and the unit as separate text children, index 0 then index 1.
        assertEquals("2", ((TextView) number.getChildAt(0)).getText().toString());
        assertEquals("d", ((TextView) number.getChildAt(1)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.none_clock_text).getVisibility());
        // the first Home shows the guide's last step over it
        assertEquals(GuidReclickAddActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePanelSaysWhenThereIsNoClockOrNoneWithinAMonth() throws Exception {
        HomeActivity home = launchHome();
        assertEquals("No clock", text(home, R.id.none_clock_text));
        assertEquals(View.VISIBLE, home.findViewById(R.id.empty).getVisibility());

        // Forty days is past the one-month window, so after refresh the panel shows its
        // no-clock-within-a-month string and hides the next title.
        ClockLogicTest.once(logic, "Passport", System.currentTimeMillis() + 40 * DAY);
        home.refresh();
        assertEquals(home.getString(R.string.str_none_clock_in_one_month), text(home, R.id.none_clock_text));
        assertEquals(View.GONE, home.findViewById(R.id.now_title_info).getVisibility());
    }

    @Test
    public void pickingATemplateOpensItsEditor() {
        HomeActivity home = launchHome();
        // The template picker animates open, so settle runs before the birthday entry is checked.
        home.findViewById(R.id.tpl_controller).performClick();
        settle(home);
        View birthday = home.findViewById(R.id.template_birthday_layout);
        assertEquals(View.VISIBLE, birthday.getVisibility());

        // Picking the birthday template starts its yearly editor and closes the picker.
        birthday.performClick();
        settle(home);
        Intent editor = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.torvonix.android.pad.zdclock.ui.tpl.EveryYearActivity", editor.getComponent().getClassName());
        assertEquals(View.GONE, home.findViewById(R.id.template_icon_layout).getVisibility());
    }

    @Test
    public void backAsksBeforeTheAppCloses() {
        HomeActivity home = launchHome();
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.exit_confirm_text), shadowOf(dialog).getMessage().toString());
        // The negative button cancels the exit and Home stays open; the neutral button below
        // confirms the exit.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!home.isFinishing());

        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home.isFinishing());
    }

    @Test
    public void theMenuButtonsOpenTheirScreensAndTheListButtonSlidesThePanel() throws Exception {
        HomeActivity home = launchHome();
        // Each pair holds a view id name, resolved at run time through getIdentifier, and the
        // class of the activity that button starts, relative to the app package.
        String[][] buttons = {{"to_sleep_btn", "ui.SleepActivity"}, {"setting_btn", "ui.common.SettingsFragmentActivity"},
                {"strike_btn", "ui.ringtone.StrikeRingActivity"}, {"history_btn", "ui.HistoryActivity"}};
        for (String[] b : buttons) {
            home.findViewById(home.getResources().getIdentifier(b[0], "id", home.getPackageName())).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals("com.torvonix.android.pad.zdclock." + b[1], next.getComponent().getClassName());
        }

        // The list button toggles the list panel; each click animates, so settle runs before the
        // visibility check.
        home.findViewById(R.id.list_btn).performClick();
        settle(home);
        assertEquals(View.GONE, home.findViewById(R.id.list_layout).getVisibility());
        home.findViewById(R.id.list_btn).performClick();
        settle(home);
        assertEquals(View.VISIBLE, home.findViewById(R.id.list_layout).getVisibility());
    }

    @Test
    public void aFinishedScheduleReloadsTheListExceptAfterAction1() throws Exception {
        HomeActivity home = launchHome();
        // The clock is created after Home has launched; after settle the list shows it with no
        // call to refresh.
        Clock dentist = ClockLogicTest.once(logic, "Dentist", System.currentTimeMillis() + DAY);
        settle(home);
        ListView list = (ListView) home.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());

        // Deleting straight through the DAO changes storage without telling Home, so the row count
        // shows whether a broadcast made Home reload.
        DAOFactory.getClockDAO(ctx).delete(dentist.getId());
        Intent schedule = new Intent("com.torvonix.android.zdclock.ACTION_SCHEDULE_FINISH")
                .addCategory("com.torvonix.android.zdclock.CATEGORY");
        // Schedule action 1 leaves the stale row in place, while action 4 reloads the list and
        // drops it.
        ctx.sendBroadcast(new Intent(schedule).putExtra("ScheduleAction", 1));
        settle(home);
        assertEquals(1, list.getAdapter().getCount());
        ctx.sendBroadcast(new Intent(schedule).putExtra("ScheduleAction", 4));
        settle(home);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void losingTheNetworkOffersARetryButTheFirstNoticeIsOnlyTheRegistration() throws Exception {
        Clock dentist = ClockLogicTest.once(logic, "Dentist", System.currentTimeMillis() + DAY);
        HomeActivity home = launchHome();
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network is marked disconnected, so the connectivity broadcast reports no network.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        ShadowDialog.reset();
        // The dialogs are cleared first, so the null check covers only this broadcast.
        ctx.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle(home);
        assertEquals(null, ShadowDialog.getLatestDialog());

        ctx.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle(home);
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.update_network_not_available), shadowOf(retry).getMessage().toString());
        // The clock is deleted without telling Home so that the retry's effect shows: pressing
        // positive reloads the list, which is now empty.
        DAOFactory.getClockDAO(ctx).delete(dentist.getId());
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(home);
        assertEquals(0, ((ListView) home.findViewById(R.id.list)).getAdapter().getCount());
        assertEquals("No clock", text(home, R.id.none_clock_text));
    }
}
