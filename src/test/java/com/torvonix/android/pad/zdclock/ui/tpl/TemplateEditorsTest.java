/*
 * Checks the work all template editors share: saving a new clock stores and arms it, editing
 * updates the stored clock in place, and the save rules refuse some inputs. Each test opens an
 * editor with its template's defaults or with a stored clock, acts on it through views, wheels and
 * dialogs, and then reads the newest stored clock or the armed alarm. Every test starts from a
 * reset store with the local time at 09:00. Teardown restores the time zone and the locale that
 * the lunar test changes.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import static com.torvonix.android.pad.zdclock.ui.tpl.Editors.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.util.ActivityUtils;
import com.torvonix.android.zdclock.TestState;
import com.torvonix.android.zdclock.logic.ClockLogicTest;
import com.torvonix.android.zdclock.logic.IClockLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.jvm.common.utils.LunarUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import kankan.wheel.widget.time.DateCtrl;
import kankan.wheel.widget.time.PadDateCtrl;

/** The editors' shared jobs: a new clock stored and armed, an edit, lunar dates, the save rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class TemplateEditorsTest {
    @Before
    public void setUp() throws Exception {
        TestState.reset();
        TestState.setLocalTime(9, 0);
    }

    @After
    public void tearDown() throws Exception {
        TestState.reset();
        TimeZone.setDefault(null);
        // Puts back the US locale, since the lunar test switches to Simplified Chinese and the
        // text checks expect English strings.
        Locale.setDefault(Locale.US);
    }

    /**
     * Reads a TextView's text as a String; RepeatEditorsTest imports this helper too.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewClockTakesItsDateTimeAndPreNotifyAndIsArmed() {
        ExplicitDateActivity a = open(ExplicitDateActivity.class, 3);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        PadDateCtrl date = (PadDateCtrl) a.getWheelView();
        date.setYear(day.get(Calendar.YEAR));
        // The date control's month counts from 1, while Calendar.MONTH counts from 0, hence the
        // +1.
        date.setMonth(day.get(Calendar.MONTH) + 1);
        date.setDay(day.get(Calendar.DAY_OF_MONTH));
        tap(a, R.id.tpl_field_set_time);
        timeDialog(7, 45, R.id.dialog_ok);
        assertEquals("07:45", text(a, R.id.set_time));
        // Pre-notify position 5 shows "1 hour before" and is stored as 3,600,000 ms.
        pick(a, R.id.tpl_field_pre_time, 5);
        assertEquals("1 hour before", text(a, R.id.tpl_pre_time));

        save(a);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Clock c = saved();
        assertEquals(3, c.getTid());
        assertEquals(6, c.getLoopType());
        assertEquals(at(2, 7, 45), c.getAccordingTime());
        assertEquals(3600000L, c.getPreTime());
        // The alarm is armed at the ring time minus the pre-notify time: 07:45 − 1 h = 06:45 on
        // the same day.
        assertEquals(at(2, 6, 45), ClockLogicTest.armedAlarm(app()));
    }

    /** Each editor class with a template it opens for (the template's vid picks the class). */
    private static final Object[][] EDITORS = {{EveryYearActivity.class, 1}, {EveryMonthActivity.class, 5},
        {NTimesDailyActivity.class, 14}, {ByMonthActivity.class, 19}, {ByYearActivity.class, 20},
        {GapWeekActivity.class, 21}, {GapNWeekActivity.class, 1001}, {GapMonthActivity.class, 25},
        {GapDayActivity.class, 23}, {BackCountSecondActivity.class, 7}, {BackCountMinuteActivity.class, 8},
        {OnceDateActivity.class, 26}, {SomeWeekOfMonthActivity.class, 27}, {GetupActivity.class, 11},
        {PhoneCallActivity.class, 13}, {ShiftsActivity.class, 16}};

    @Test
    @SuppressWarnings("unchecked")
    public void everyEditorReopensItsStoredClockUnchanged() {
        // Each editor saves a clock with its defaults, then reopens it through the edit path and
        // saves it again unchanged. Loop type, data and size must stay the same. The on time is
        // compared too, except for loop-type-6 clocks from templates other than 26.
        for (Object[] e : EDITORS) {
            Class<? extends Activity> editor = (Class<? extends Activity>) e[0];
            Activity a = open(editor, (Integer) e[1]);
            save(a);
            assertTrue(editor.getSimpleName(), a.isFinishing());
            Clock stored = saved();
            save(edit(editor, stored));
            Clock again = LogicFactory.getClockLogic(app()).getClockById(stored.getId());
            assertEquals(editor.getSimpleName(), stored.getLoopType(), again.getLoopType());
            assertEquals(editor.getSimpleName(), stored.getDataList(), again.getDataList());
            assertEquals(editor.getSimpleName(), stored.getLoopSize(), again.getLoopSize());
            if (stored.getLoopType() != 6 || stored.getTid() == 26) {
                assertEquals(editor.getSimpleName(), stored.getOnTime(), again.getOnTime());
            }
        }
        // One stored clock per entry proves that every second save updated the clock rather than
        // adding another.
        assertEquals(EDITORS.length, LogicFactory.getClockLogic(app()).getAllCLockList().size());
    }

    @Test
    public void aQuickClockAddedOnACalendarDayIsNewAndRingsThatDay() {
        Activity calendar = Robolectric.buildActivity(Activity.class).setup().get();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(at(3, 10, 0));
        // Lets ActivityUtils build the intent from a template-29 clock and a day three days ahead
        // at 10:00, then starts that intent on FastActivity, so the test covers exactly what the
        // calendar would start.
        ActivityUtils.startTemplateActivity(calendar, new Clock(29), day);
        Intent start = shadowOf(calendar).getNextStartedActivityForResult().intent;
        FastActivity a = Robolectric.buildActivity(FastActivity.class, start).setup().get();
        save(a);
        assertTrue(a.isFinishing());
        assertEquals(at(3, 10, 0), saved().getAccordingTime());
        assertEquals(at(3, 10, 0), ClockLogicTest.armedAlarm(app()));
    }

    @Test
    public void aHistoryCopyOpensWithItsOwnDataAndIsStoredAgain() throws Exception {
        IClockLogic logic = LogicFactory.getClockLogic(app());
        logic.finishClock(ClockLogicTest.once(logic, "Dentist", at(1, 10, 0)));
        Clock copy = logic.getClockFromHistory(LogicFactory.getHistoryLogic(app()).getAllHistoryClockList().get(0));
        // A copy rebuilt from history has id 0, so saving it stores a new clock.
        assertEquals(0, copy.getId());
        save(edit(OnceTimeActivity.class, copy));
        assertEquals("Dentist", saved().getTitle());
        // Compares whole minutes, since the copy's time only has to match to the minute.
        assertEquals(at(1, 10, 0) / 60000, saved().getAccordingTime() / 60000);
    }

    @Test
    public void editingKeepsTheClockAndADisabledOneAsksToBeTurnedOn() throws Exception {
        save(open(EveryMonthActivity.class, 5));
        Clock first = saved();
        assertEquals(Arrays.asList(10L), first.getDataList());

        EveryMonthActivity e = edit(EveryMonthActivity.class, first);
        assertEquals("11:30", text(e, R.id.alarm_time));
        // The day wheel counts from 1, so index 19 is stored as day 20.
        wheel(e.getWheelView(), R.id.dd, 19);
        save(e);
        Clock edited = saved();
        // The same id, and still one clock in the store: editing replaces the clock rather than
        // adding one.
        assertEquals(first.getId(), edited.getId());
        assertEquals(1, LogicFactory.getClockLogic(app()).getAllCLockList().size());
        assertEquals(Arrays.asList(20L), edited.getDataList());

        LogicFactory.getClockLogic(app()).setEnabled(first.getId(), false);
        e = edit(EveryMonthActivity.class, LogicFactory.getClockLogic(app()).getClockById(first.getId()));
        save(e);
        // Saving a disabled clock does not finish the editor; it waits for the answer to the
        // prompt about turning the clock on.
        assertFalse(e.isFinishing());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(e.isFinishing());
        assertTrue(LogicFactory.getClockLogic(app()).getClockById(first.getId()).isEnabled());
    }

    @Test
    public void aLunarYearlyDateRingsOnThatLunarDay() {
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        ByYearActivity a = open(ByYearActivity.class, 20);
        LinearLayout wheel = (LinearLayout) a.getWheelView();
        // The lunar switch is the first child of the date wheel's second row.
        CheckBox lunar = (CheckBox) ((LinearLayout) wheel.getChildAt(1)).getChildAt(0);
        lunar.performClick();
        assertTrue(a.mmddCtrl.isLunarMode());
        wheel(a.mmddCtrl, R.id.mm, 7);
        wheel(a.mmddCtrl, R.id.dd, 14);
        save(a);

        Clock c = saved();
        // Month wheel index 7 and day index 14 store lunar month 7, day 15.
        assertEquals(LunarUtils.buildLunarString(1000, 7, 15), c.getAccordingLunar());
        int[] lunarDay = LunarUtils.getLunarInfo(c.getNextAlarmTime());
        assertEquals(7, lunarDay[1]);
        assertEquals(15, lunarDay[2]);
        // The next ring must fall on lunar 7/15 and lie in the future.
        assertTrue(c.getNextAlarmTime() > System.currentTimeMillis());
    }

    @Test
    public void theNoAlarmButtonStoresADateWithTheSilentRing() {
        OnceDateActivity a = open(OnceDateActivity.class, 26);
        tap(a, R.id.tpl_field_set_time);
        // The dialog's third button stores no alarm time: the field shows the no-alarm text and
        // the ring settings are hidden.
        timeDialog(0, 0, R.id.dialog_triple);
        assertEquals(a.getString(R.string.triple_no_alarm), text(a, R.id.set_time));
        assertEquals(View.GONE, a.findViewById(R.id.tpl_field_ringtone_layout).getVisibility());
        save(a);
        Clock c = saved();
        assertEquals(at(0, 10, 0), c.getAccordingTime());
        assertEquals(0, c.getMediaSettings().getVolumeValue());
        // The date is stored at 10:00 today with volume 0 and vibration off, so it makes no sound.
        assertFalse(c.getMediaSettings().isVibrate());
    }

    @Test
    public void theRingSettingsPanelChangesTheClocksRing() {
        EveryMonthActivity a = open(EveryMonthActivity.class, 5);
        tap(a, R.id.tpl_btn_ring_setting);
        View settings = panel(a);
        ((CheckBox) settings.findViewById(R.id.checkbox1)).setChecked(true);
        ((SeekBar) settings.findViewById(R.id.seek)).setProgress(30);
        tap(a, R.id.ringdur_btn0);
        save(a);
        Clock c = saved();
        assertTrue(c.getMediaSettings().isVibrate());
        assertEquals(30, c.getMediaSettings().getVolumeValue());
        // The first ring-duration button is stored as 60,000 ms.
        assertEquals(60000L, c.getMediaSettings().getDuration());
    }

    @Test
    public void aSaveTheRulesRefuseShowsTheirMessageAndStays() {
        OnceTimeActivity once = open(OnceTimeActivity.class, 17);
        wheel(once.getWheelView(), R.id.hh, 8);
        // Hour 8 is already past at 09:00, so the save is refused with the invalid-time toast and
        // the editor stays open.
        save(once);
        assertFalse(once.isFinishing());
        assertEquals(once.getString(R.string.str_clock_invalid_alarm_time), ShadowToast.getTextOfLatestToast());

        GapDayActivity gap = open(GapDayActivity.class, 23);
        assertEquals(gap.getString(R.string.str_field_no_end), text(gap, R.id.end));
        tap(gap, R.id.end);
        DateCtrl end = (DateCtrl) gap.endDateDialog.getCtrl();
        Calendar before = Calendar.getInstance();
        before.add(Calendar.DAY_OF_MONTH, -3);
        end.setYear(before.get(Calendar.YEAR));
        end.setMonth(before.get(Calendar.MONTH) + 1);
        end.setDay(before.get(Calendar.DAY_OF_MONTH));
        // An end date three days ago is refused with the end-time message, and nothing is stored.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        wheel(gap.getWheelView(), R.id.hh, 10);
        save(gap);
        assertFalse(gap.isFinishing());
        assertEquals(gap.getString(R.string.end_time_is_end), ShadowToast.getTextOfLatestToast());
        assertTrue(LogicFactory.getClockLogic(app()).getAllCLockList().isEmpty());
    }

    @Test
    public void anEditorsOwnCheckShowsItsMessage() {
        ByMonthActivity a = open(ByMonthActivity.class, 19);
        tap(a, R.id.tpl_field_months);
        ListView months = (ListView) panel(a).findViewById(R.id.listview);
        // Unchecks all 12 months, leaving the month field empty.
        for (int i = 0; i < 12; i++) {
            months.setItemChecked(i, false);
        }
        panel(a).findViewById(R.id.btn_ok).performClick();
        idle();
        assertEquals("", text(a, R.id.btn_loop_months));
        save(a);
        assertFalse(a.isFinishing());
        assertEquals(a.getString(R.string.str_clock_invalid_alarm_time), ShadowToast.getTextOfLatestToast());
        // After the refusal the month list is still in the right panel.
        assertTrue(panel(a).findViewById(R.id.listview) instanceof ListView);
    }

    @Test
    public void theBackKeyAsksWhetherToSave() {
        EveryMonthActivity a = open(EveryMonthActivity.class, 5);
        a.onBackPressed();
        // The negative answer finishes without saving; the positive answer saves before finishing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
        assertTrue(LogicFactory.getClockLogic(app()).getAllCLockList().isEmpty());

        a = open(EveryMonthActivity.class, 5);
        a.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
        assertEquals(5, saved().getTid());
    }
}
