/*
 * Robolectric tests of the home-screen widgets and of the countdown widget's setup screen. Most
 * widgets are checked by taking the RemoteViews a BaseWidget builds and applying them into a
 * FrameLayout, the way a launcher would. The day countdown is instead hosted through
 * ShadowAppWidgetManager, so that its widget id and binding are real. Clocks are written through
 * IClockLogic, and widget flags and countdown bindings are read back from ConfigManager. Refreshes
 * are driven by broadcasting TIME_CHANGED with CATEGORY. After every click and broadcast the main
 * looper is idled, so that receivers and activity starts have run before anything is asserted.
 * Every test runs at 9:00 local time under Locale.US unless it switches locale, and tearDown puts
 * the saved locale back.
 */
package com.torvonix.android.pad.zdclock.ui.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.MainActivity;
import com.torvonix.android.pad.zdclock.ui.tpl.BackCountSecondActivity;
import com.torvonix.android.pad.zdclock.ui.tpl.ExplicitDateActivity;
import com.torvonix.android.pad.zdclock.ui.tpl.OnceDateActivity;
import com.torvonix.android.pad.zdclock.ui.tpl.OnceTimeActivity;
import com.torvonix.android.zdclock.TestState;
import com.torvonix.android.zdclock.engine.IEngine;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/** The five home-screen widgets as the launcher hosts them, and the countdown's setup screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class WidgetsTest {
    /**
     * Being a long, DAY keeps offsets such as 10500 * DAY = 907,200,000,000 ms in long arithmetic;
     * that value is far past the int range.
     */
    static final long DAY = 24 * 3600000L;
    /**
     * Broadcasting this action with CATEGORY is how tests ask the widgets to redraw.
     */
    static final String TIME_CHANGED = "com.torvonix.android.zdclock.ACTION_TIME_CHANGED";
    static final String CATEGORY = "com.torvonix.android.zdclock.CATEGORY";
    private Application ctx;
    private IClockLogic logic;
    private long now;
    private Locale locale;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        TestState.setLocalTime(9, 0);
        // The default locale is saved before it is overridden, so tearDown can restore it. US
        // fixes the English texts and day names that are asserted.
        locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
        ctx = RuntimeEnvironment.getApplication();
        logic = LogicFactory.getClockLogic(ctx);
        // now is read once, after the local time is fixed at 9:00, so every offset below counts
        // from the same 9:00 instant.
        now = System.currentTimeMillis();
    }

    @After
    public void tearDown() throws Exception {
        TestState.reset();
        TimeZone.setDefault(null);
        Locale.setDefault(locale);
    }

    /** The views that a BaseWidget pushes, applied as the launcher applies them. */
    private View apply(BaseWidget widget) {
        // RemoteViews.apply inflates the pushed layout and replays its actions onto a real view
        // tree, which the tests then query like any layout.
        return widget.buildViews(ctx).apply(ctx, new FrameLayout(ctx));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int image(View root, int id) {
        // The shadow remembers the resource a drawable was made from, so images are compared by
        // their R.drawable id.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private int cellId(String name, int i) {
        // Looks up numbered ids at run time, for example "solarDate" and 41 give the id of
        // solarDate41. A name with no such id gives 0.
        return ctx.getResources().getIdentifier(name + i, "id", ctx.getPackageName());
    }

    /**
     * Idling after the click lets the pending intent be delivered. The result is null when nothing
     * was started, and callers then fail on getComponent.
     */
    private Intent click(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(ctx).getNextStartedActivity();
    }

    private void broadcast(Intent intent) {
        ctx.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Stores a one-off clock with tid 26 and checks that the store accepted it. The returned
     * clock's getId is what later bindings are compared against.
     */
    private Clock countDownDay(String title, long time) throws Exception {
        Clock c = new Clock();
        c.setTid(26);
        c.setLoopType(IEngine.LOOP_TYPE_ONCE);
        c.setTitle(title);
        c.setAccordingTime(time);
        assertTrue(logic.addOrEditClock(c));
        return c;
    }

    @Test
    public void nextAlarmWidgetShowsTheTimeTheDayAndTheNextClockAndOpensTheApp() throws Exception {
        // The first clock is 2 * 3,600,000 + 90,000 = 7,290,000 ms away, which the widget shows as
        // "2 h 1 min ", dropping the 30 leftover seconds. The long title is cut to "Morning...".
        ClockLogicTest.once(logic, "Morning meeting", now + 2 * 3600000L + 90000L);
        ClockLogicTest.once(logic, "Dentist", now + DAY);
        // The ENABLED broadcast sets the widget's flag in ConfigManager, and the DELETED broadcast
        // at the end clears it again.
        broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED)
                .setComponent(new ComponentName(ctx, NextAlarmWidget.class)));
        assertTrue(ConfigManager.getInstance(ctx).isgWidget2());

        View v = apply(new NextAlarmWidget());
        assertEquals("Next: Morning...", text(v, R.id.title_text));
        assertEquals("2 h 1 min ", text(v, R.id.time));
        assertEquals(R.drawable.calendar_once, image(v, R.id.icon));
        assertNotNull(((ImageView) v.findViewById(R.id.curr_time)).getDrawable());
        Calendar today = Calendar.getInstance();
        assertEquals(DateFormat.format("yyyy-MM-dd", today).toString(), text(v, R.id.next_alarm_widget_date));
        assertEquals(DateFormat.format("EEE", today).toString(), text(v, R.id.next_alarm_widget_week));
        int[] backgrounds = {R.drawable.widget_next_alarm_sun, R.drawable.widget_next_alarm_mon,
                R.drawable.widget_next_alarm_tue, R.drawable.widget_next_alarm_wed,
                R.drawable.widget_next_alarm_thu, R.drawable.widget_next_alarm_fri, R.drawable.widget_next_alarm_sat};
        // Calendar.SUNDAY is 1, so DAY_OF_WEEK - 1 indexes the array from Sunday: a Monday, value
        // 2, picks index 1, widget_next_alarm_mon.
        assertEquals(backgrounds[today.get(Calendar.DAY_OF_WEEK) - 1], image(v, R.id.date_layout_bg));
        // Under Locale.US the lunar date is hidden; the next test shows it appearing under
        // Locale.CHINA.
        assertEquals(View.INVISIBLE, v.findViewById(R.id.next_alarm_widget_lunar).getVisibility());

        Intent started = click(v, R.id.widget_layout);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setComponent(new ComponentName(ctx, NextAlarmWidget.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 3));
        assertFalse(ConfigManager.getInstance(ctx).isgWidget2());
    }

    /** Short titles stay whole, a clock under a minute away says so, none within a month or at all. */
    @Test
    public void nextAlarmWidgetTextsForNearFarAndNoClock() throws Exception {
        Locale.setDefault(Locale.CHINA);
        View v = apply(new NextAlarmWidget());
        assertEquals("No clock", text(v, R.id.empty_info));
        // With no clocks only the empty text is shown, and the block that holds the title and time
        // is gone.
        assertEquals(View.GONE, v.findViewById(R.id.info_layout).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.next_alarm_widget_lunar).getVisibility());
        assertFalse(text(v, R.id.next_alarm_widget_lunar).isEmpty());

        // A clock 40 days away is too far to be named, so the widget still shows an empty text,
        // now a different one.
        ClockLogicTest.once(logic, "Passport", now + 40 * DAY);
        assertEquals("No alarm within a month", text(apply(new NextAlarmWidget()), R.id.empty_info));

        // A clock 30,000 ms away is less than a minute off and becomes the next clock. Its short
        // title is shown without being cut.
        ClockLogicTest.once(logic, "Tea", now + 30000L);
        v = apply(new NextAlarmWidget());
        assertEquals("Next: Tea", text(v, R.id.title_text));
        assertEquals("Less than a minute", text(v, R.id.time));
    }

    @Test
    public void templateShortcutsOpenTheirEditorsAndTheApp() throws Exception {
        broadcast(new Intent(TIME_CHANGED).addCategory(CATEGORY));
        View v = apply(new TemplateShortcutWidget());
        String[] editors = new String[3];
        int[] ids = {R.id.countdown, R.id.tryst, R.id.once};
        // The three shortcuts are clicked in the order countdown, tryst, once, and each must open
        // its editor in a new task.
        for (int i = 0; i < 3; i++) {
            Intent started = click(v, ids[i]);
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            editors[i] = started.getComponent().getClassName();
        }
        assertArrayEquals(new String[] {BackCountSecondActivity.class.getName(),
                ExplicitDateActivity.class.getName(), OnceTimeActivity.class.getName()}, editors);
        assertEquals(MainActivity.class.getName(), click(v, R.id.app).getComponent().getClassName());
    }

    @Test
    public void todayListShowsUpToFourOfTodaysClocksOrSaysThereAreNone() throws Exception {
        View v = apply(new TodayListWidget());
        assertEquals("No alarm today", text(v, R.id.text));
        assertEquals(View.GONE, v.findViewById(R.id.list_layout).getVisibility());

        String[] titles = {"Tea", "Lunch", "Call mum", "Gym", "Dinner"};
        for (int i = 0; i < titles.length; i++) {
            // The five clocks fall at 10:00 through 14:00, all today, and Dentist is tomorrow. The
            // fourth slot holds Gym, the fourth clock by time.
            ClockLogicTest.once(logic, titles[i], now + (i + 1) * 3600000L);
        }
        ClockLogicTest.once(logic, "Dentist", now + DAY);
        v = apply(new TodayListWidget());
        assertEquals(View.GONE, v.findViewById(R.id.text).getVisibility());
        assertEquals("Tea", text(v, R.id.widget_item_1_title));
        assertEquals("Gym", text(v, R.id.widget_item_4_title));
        assertFalse(text(v, R.id.widget_item_1_alarm_time).isEmpty());
        // The header carries today's date in MM-dd form.
        assertTrue(text(v, R.id.title_left_content).contains(DateFormat.format("MM-dd", now)));
        assertEquals(MainActivity.class.getName(), click(v, R.id.add).getComponent().getClassName());
    }

    @Test
    public void dayCountDownWidgetIsBoundOnItsSetupScreenAndShowsTheDaysLeft() throws Exception {
        countDownDay("Holiday", now + 5 * DAY);
        Clock wedding = countDownDay("Wedding", now + 123 * DAY);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(ctx));
        // createWidget gives a hosted widget id, and getViewFor returns the views currently pushed
        // for that id.
        int id = widgets.createWidget(DayCountDownWidget.class, R.layout.widget_day_count_down);

        View v = widgets.getViewFor(id);
        assertEquals("Tap to pick a countdown day", text(v, R.id.title));
        assertEquals(View.VISIBLE, v.findViewById(R.id.empty_tips).getVisibility());
        // Tapping an unbound countdown opens its setup screen, carrying the widget id and
        // CATEGORY.
        Intent setup = click(v, R.id.body_layout);
        assertEquals(id, setup.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(setup.hasCategory(CATEGORY));

        DayCountDownConfigActivity screen = Robolectric.buildActivity(DayCountDownConfigActivity.class, setup)
                .setup().visible().get();
        ListView list = screen.findViewById(R.id.clock_list);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 of the two listed clocks selects Wedding, as the title then confirms.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("Days until Wedding", text(screen.getWindow().getDecorView(), R.id.title));
        screen.findViewById(R.id.add).performClick();
        Intent editor = shadowOf(ctx).getNextStartedActivity();
        assertEquals(OnceDateActivity.class.getName(), editor.getComponent().getClassName());
        // The add button starts OnceDateActivity with FLAG_ACTIVITY_MULTIPLE_TASK set.
        assertTrue((editor.getFlags() & Intent.FLAG_ACTIVITY_MULTIPLE_TASK) != 0);
        // Completing returns RESULT_OK with the same widget id, and stores Wedding's id as that
        // widget's binding.
        screen.findViewById(R.id.complate).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(id, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertEquals(wedding.getId(), ConfigManager.getInstance(ctx).getDayCountDownWidget(id));

        v = widgets.getViewFor(id);
        assertEquals("Days until Wedding", text(v, R.id.title));
        assertEquals("Day: " + DateFormat.format("yyyy-MM-dd", now + 123 * DAY), text(v, R.id.end_day));
        // 123 days need only three digits, so the thousands place is gone and the digits 1, 2 and
        // 3 are drawn.
        assertEquals(View.GONE, v.findViewById(R.id.count_down_num_thousands).getVisibility());
        assertEquals(R.drawable.count_down_num_1, image(v, R.id.count_down_num_hundreds));
        assertEquals(R.drawable.count_down_num_2, image(v, R.id.count_down_num_tens));
        assertEquals(R.drawable.count_down_num_3, image(v, R.id.count_down_num_units));
        assertEquals(MainActivity.class.getName(), click(v, R.id.body_layout).getComponent().getClassName());
    }

    @Test
    public void setupScreenShowsARemainingClockWhenThePickedOneIsDeletedMeanwhile() throws Exception {
        countDownDay("Holiday", now + 5 * DAY);
        Clock wedding = countDownDay("Wedding", now + 123 * DAY);
        // The setup screen is started straight with widget id 7; no hosted widget exists for it.
        Intent setup = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        ActivityController<DayCountDownConfigActivity> controller =
                Robolectric.buildActivity(DayCountDownConfigActivity.class, setup).setup().visible();
        DayCountDownConfigActivity screen = controller.get();
        ListView list = screen.findViewById(R.id.clock_list);
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("Days until Wedding", text(screen.getWindow().getDecorView(), R.id.title));
        logic.deleteClock(wedding.getId());
        // Pausing and resuming makes the screen read the clocks again. With Wedding deleted, the
        // remaining Holiday becomes the selection.
        controller.pause().resume();
        assertEquals("Days until Holiday", text(screen.getWindow().getDecorView(), R.id.title));
    }

    /** Leading zeros fade below 100, 9999 caps the count, a deleted clock unbinds, removal forgets. */
    @Test
    public void dayCountDownDigitsAndLostBindings() throws Exception {
        Clock soon = countDownDay("Holiday", now + 5 * DAY);
        Clock far = countDownDay("Pension", now + 10500 * DAY);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(ctx));
        int a = widgets.createWidget(DayCountDownWidget.class, R.layout.widget_day_count_down);
        int b = widgets.createWidget(DayCountDownWidget.class, R.layout.widget_day_count_down);
        DayCountDownWidget.saveTargetDate(ctx, a, soon.getId());
        DayCountDownWidget.saveTargetDate(ctx, b, far.getId());
        broadcast(new Intent(TIME_CHANGED).addCategory(CATEGORY));

        View v = widgets.getViewFor(a);
        // Five days shows as 005, with the two leading zeros drawn in the faded
        // count_down_num_0_alpha image.
        assertEquals(R.drawable.count_down_num_0_alpha, image(v, R.id.count_down_num_hundreds));
        assertEquals(R.drawable.count_down_num_0_alpha, image(v, R.id.count_down_num_tens));
        assertEquals(R.drawable.count_down_num_5, image(v, R.id.count_down_num_units));
        v = widgets.getViewFor(b);
        // 10500 days needs more than four digits, so every digit shows 9, as for 9999.
        assertEquals(View.VISIBLE, v.findViewById(R.id.count_down_num_thousands).getVisibility());
        for (int id : new int[] {R.id.count_down_num_thousands, R.id.count_down_num_hundreds,
                R.id.count_down_num_tens, R.id.count_down_num_units}) {
            assertEquals(R.drawable.count_down_num_9, image(v, id));
        }

        // Once its clock is deleted, the next refresh returns widget a to the tip asking for a
        // countdown day.
        logic.deleteClock(soon.getId());
        broadcast(new Intent(TIME_CHANGED).addCategory(CATEGORY));
        assertEquals(View.VISIBLE, widgets.getViewFor(a).findViewById(R.id.empty_tips).getVisibility());

        // Calling onDeleted on the provider removes b's binding, which ConfigManager then reports
        // as -1.
        widgets.getAppWidgetProviderFor(b).onDeleted(ctx, new int[] {b});
        assertEquals(-1, ConfigManager.getInstance(ctx).getDayCountDownWidget(b));
    }

    @Test
    public void setupScreenWithoutAWidgetIdCloses() {
        // Built from no intent and only created, the screen finishes at once because it has no
        // widget id.
        DayCountDownConfigActivity screen = Robolectric.buildActivity(DayCountDownConfigActivity.class).create().get();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void monthCalendarWidgetMarksTodayAndGreysOtherMonths() throws Exception {
        Calendar today = Calendar.getInstance();
        View v = apply(new CalendarWidgetProvider());
        assertEquals(DateFormat.format("EEE ", today).toString(), text(v, R.id.calendar_widget_date));
        assertEquals(today.get(Calendar.DAY_OF_MONTH) + " , ", text(v, R.id.calendar_widget_date_en_num));
        int marked = -1;
        // The grid has 42 cells, six weeks of seven days, and exactly one of them may show the
        // schedule flag, which marks today.
        for (int i = 0; i < 42; i++) {
            if (v.findViewById(cellId("scheduleFlag", i)).getVisibility() == View.VISIBLE) {
                assertEquals("one marked day", -1, marked);
                marked = i;
            }
        }
        assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), text(v, cellId("solarDate", marked)));
        assertFalse(text(v, cellId("lunarDate", marked)).isEmpty());
        // A month starts within the first 7 cells (offset at most 6) and has at most 31 days, so
        // its last day is at most cell 36. Cell 41 therefore always belongs to the next month and
        // is grey.
        assertEquals(Color.parseColor("#cbcbcb"), ((TextView) v.findViewById(cellId("solarDate", 41))).getCurrentTextColor());
        Intent started = click(v, R.id.widget_calendar_layout);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        Locale.setDefault(Locale.CHINA);
        // Under Locale.CHINA the header date begins with the year, month and day written with
        // Chinese date characters, followed by a full-width comma.
        String date = today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月"
                + today.get(Calendar.DAY_OF_MONTH) + "日，";
        assertTrue(text(apply(new CalendarWidgetProvider()), R.id.calendar_widget_date).startsWith(date));
    }
}
