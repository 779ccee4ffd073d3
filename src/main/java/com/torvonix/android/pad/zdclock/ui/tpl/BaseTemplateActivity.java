/*
 * Holds the shared state and steps of the clock template editors: the date and time fields, the
 * ring and pre-notify panels, and the save path. onCreate picks the clock to work on (a stored one
 * to edit, or a new one from the template), the first setContentView (or onPostCreate, when the
 * editor sets no layout) wires the views and calls the editor hooks, and saveAndFinish runs the
 * hooks, fills the clock and hands it to trySaveClock. The date and time fields and clock are
 * package-visible, so the listener classes read and write them directly.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.logic.impl.TemplateLogicImpl;
import com.torvonix.android.pad.zdclock.ui.BaseFrameActivity;
import com.torvonix.android.pad.zdclock.ui.view.CustomRingSelectView;
import com.torvonix.android.pad.zdclock.ui.view.CustomRingSettingView;
import com.torvonix.android.pad.zdclock.ui.view.CustomTitleView;
import com.torvonix.android.pad.zdclock.ui.view.CustomUsrDataView;
import com.torvonix.android.pad.zdclock.ui.view.PreNotifyDayPicker;
import com.torvonix.android.pad.zdclock.ui.view.TimeWheelDialogCtrl;
import com.torvonix.android.pad.zdclock.util.AppUtils;
import com.torvonix.android.pad.zdclock.util.IconUtils;
import com.torvonix.android.zdclock.engine.EndTimeBeforeAccordingTimeException;
import com.torvonix.android.zdclock.engine.InvalidLoopGapValueListException;
import com.torvonix.android.zdclock.engine.OverEndTimeException;
import com.torvonix.android.zdclock.global.Constant;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.logic.impl.exception.InvalidNextAlarmTimeException;
import com.torvonix.android.zdclock.logic.impl.exception.UniqueClockException;
import com.torvonix.android.zdclock.logic.impl.exception.UnsupportLoopTypeException;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.MediaSettings;
import com.torvonix.android.zdclock.model.Template;
import com.torvonix.android.zdclock.util.Logger;
import com.torvonix.jvm.common.utils.LunarUtils;

import java.util.Calendar;

import kankan.wheel.widget.time.DateDialog;

/**
 * Base of the template editors: the date and time fields of one clock, its note, title, ring
 * settings and pre-notify time, and the save that stores and schedules it. A new clock starts from
 * the template's defaults (the intent's extras), an edited one from the Clock extra.
 */
public abstract class BaseTemplateActivity extends BaseFrameActivity implements View.OnClickListener {
    /**
     * Intent extra key under which a serialized Clock is passed in for editing.
     */
    static final String EXTRA_CLOCK = "com.torvonix.android.zdclock.Clock";
    /** Right-panel tags of the base panels; the editors use 4 to 8. */
    private static final int FRAME_LABELS = 0;
    private static final int FRAME_RING_SELECT = 1;
    private static final int FRAME_RING_SETTING = 2;
    private static final int FRAME_PRE_TIME = 3;

    /**
     * The editor's current date and time; month is 0-based as in Calendar, and when lunar is set
     * year, month and day hold the lunar date instead of the Gregorian one.
     */
    int year, month, day, hour, minute, second;
    Clock clock;
    DateDialog dateDialog, endDateDialog;
    TimeWheelDialogCtrl timeDialog;
    PreNotifyDayPicker preTimeWheel;
    View ringSelectView;
    /**
     * Template id: the intent's "tid" extra (0 if absent), replaced by the edited clock's own tid.
     */
    private int tid;
    private boolean lunar;
    private boolean isNewClock;
    /**
     * Guards setContentView so the view wiring runs once, and tells onPostCreate whether a layout
     * is already set.
     */
    private boolean contentReady;

    /** The edited clock; the date and time fields already hold its according time. */
    protected void onClockLoaded(Clock clock) {
    }

    /**
     * Splits the according time into the fields; if a lunar string is stored and parses, only
     * year, month and day are swapped for the lunar values while hour, minute and second stay from
     * the millisecond time.
     */
    private void loadTime(Clock clock) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(clock.getAccordingTime());
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        second = c.get(Calendar.SECOND);
        int[] date = clock.getAccordingLunar() == null ? null
                : LunarUtils.getDateFromFormatedString(clock.getAccordingLunar());
        if (date != null) {
            // lunar is only ever set true here, never cleared, so it stays false for a clock with
            // no parsable lunar string.
            lunar = true;
            year = date[0];
            month = date[1];
            day = date[2];
        }
    }

    /**
     * Called once, from the first setContentView, only for a new clock, and before setupWheel, so
     * defaults written here are in place when the wheel is built.
     */
    protected void onClockInitialized(Clock clock) {
    }

    /**
     * Called after canSave passes and before the pre-notify time and lunar string are written, so
     * the editor copies its own fields into the clock here.
     */
    protected void onClockSaved(Clock clock) {
    }

    protected void onBeforeInit() {
    }

    protected void onAfterInit() {
    }

    /**
     * Returning false ends saveAndFinish with nothing stored and nothing shown by this class.
     */
    protected boolean canSave() {
        return true;
    }

    /** Builds the top wheel into the wheel container; only BaseTopWheelActivity has one. */
    void setupWheel() {
    }

    @Override
    public void onClick(View v) {
        // Only the save button is handled; other views have their own listeners.
        if (v.getId() == R.id.template_btn_save) {
            saveAndFinish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tid = getIntent().getIntExtra("tid", 0);
        Clock edited = (Clock) getIntent().getSerializableExtra(EXTRA_CLOCK);
        // The calendar's quick add (a new Clock(29) with a date) makes a new clock on that date; a
        // stored clock, or a history copy not stored again (id 0), is edited.
        if (edited != null && (edited.getId() > 0 || !getIntent().hasExtra("year"))) {
            clock = edited;
            tid = edited.getTid();
            loadTime(edited);
            onClockLoaded(edited);
        } else {
            isNewClock = true;
            // The new clock takes tid from the intent, not from the edited extra, together with
            // the template's name and its non-null media settings.
            clock = new Clock(tid);
            clock.setTitle(getClockTemplate().getName());
            clock.setMediaSettings(LogicFactory.getMediaSettingsLogic(this).getNotNullMediaSettingsByTid(tid));
            // Fills the fields from the intent's date extras, falling back to now.
            initDefaultTime();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // The countdown editors set no layout of their own.
        if (!contentReady) {
            setContentView(R.layout.tpl_back_count);
        }
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Later calls only swap the layout; listeners, hooks and the wheel are not set up again.
        if (contentReady) {
            return;
        }
        contentReady = true;
        if (isNewClock) {
            // clock is already set by onCreate, which runs before any subclass can call
            // setContentView.
            onClockInitialized(clock);
        }
        setupWheel();
        // Every layout must contain the save button; unlike the note and ring views there is no
        // null check.
        findViewById(R.id.template_btn_save).setOnClickListener(this);
        EditText note = (EditText) findViewById(R.id.tpl_note);
        // The note field is optional, so layouts without one skip it.
        if (note != null) {
            note.setText(clock.getNote());
            note.setHint(getIntent().getStringExtra("extra_key_note_hint"));
            note.addTextChangedListener(new BaseTemplateTitleTextWatcher(this));
        }
        View ringSetting = findViewById(R.id.tpl_btn_ring_setting);
        if (ringSetting != null) {
            ringSetting.setOnClickListener(new BaseTemplateCancelClickListener(this));
            updateRingtone(this, clock.getMediaSettings());
            findViewById(R.id.tpl_ringtone_name).setOnClickListener(new BaseTemplateSaveClickListener(this));
        }
        setupTitleClick();
        // An empty stored title falls back to the template's name.
        setTitle(TextUtils.isEmpty(clock.getTitle()) ? getClockTemplate().getName() : clock.getTitle());
        setTitleIcon(IconUtils.getSmallIconBitmap(this, getClockTemplate()));
    }

    @Override
    public void onBackPressed() {
        // The back key never finishes the activity itself; the dialog's listeners decide.
        new AlertDialog.Builder(this)
                .setMessage(R.string.str_save_changes_prompt)
                .setPositiveButton(R.string.btn_yes, new BaseTemplateConfirmDialogListener(this))
                .setNegativeButton(R.string.btn_no, new BaseTemplateCancelDialogListener(this))
                .show();
    }

    @Override
    protected void onTitleViewReady(CustomTitleView titleView) {
        // Closes the keyboard before the labels panel replaces the right-hand frame.
        hideLabelInput();
        CustomUsrDataView view = new CustomUsrDataView(this);
        // The panel starts from the clock's current title.
        view.initData(this, tid, clock.getTitle());
        view.setTitleListener(new BaseTemplateTitleChangeListener(this, titleView));
        setFrameContent(FRAME_LABELS, view);
    }

    /** Fills the save path: the editor's fields, the pre-notify time and the lunar date. */
    final void saveAndFinish() {
        hideLabelInput();
        if (!canSave()) {
            return;
        }
        onClockSaved(clock);
        if (preTimeWheel != null) {
            // An editor without a pre-notify wheel leaves the clock's pre-time as it was.
            clock.setPreTime(preTimeWheel.getSelectedMillis());
        }
        // Clears the lunar string when the date is Gregorian, so an edit from lunar to Gregorian
        // leaves no stale lunar date.
        clock.setAccordingLunar(isLunar() ? LunarUtils.buildLunarString(year, month, day) : null);
        // An edited disabled clock is not saved yet; the dialog's listeners save it, enabled or
        // still disabled.
        if (!isNewClock && !clock.isEnabled()) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.str_enable_clock_prompt)
                    .setPositiveButton(R.string.btn_yes, new SaveClockEnabledListener(this, clock))
                    .setNegativeButton(R.string.btn_no, new SaveClockDisabledListener(this, clock))
                    .show();
        } else if (trySaveClock(clock)) {
            setResult(RESULT_OK);
            Toast.makeText(this, R.string.str_save_clock_success, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /** Stores and schedules the clock; a rule it breaks is told in a toast. */
    final boolean trySaveClock(Clock clock) {
        int message;
        try {
            // A true or false return passes straight through with no toast; only the caught rule
            // breaks below fall through to the message.
            return LogicFactory.getClockLogic(this).addOrEditClock(clock);
        } catch (InvalidNextAlarmTimeException e) {
            message = R.string.str_clock_invalid_alarm_time;
        } catch (InvalidLoopGapValueListException e) {
            message = R.string.str_invalid_clock_loop_gap_value_list;
        } catch (UniqueClockException e) {
            message = R.string.str_unique_clock;
        } catch (OverEndTimeException e) {
            // The same exception gets a gap-specific message for the TPL_GAP_HOURS template and a
            // generic end-time one for the rest.
            message = clock.getTid() == Constant.TPL_GAP_HOURS ? R.string.gap_time_too_long : R.string.end_time_is_end;
        } catch (EndTimeBeforeAccordingTimeException e) {
            message = R.string.end_is_before_start;
        } catch (UnsupportLoopTypeException e) {
            Logger.e("unsupported loop type", e);
            // These two are only logged and return false without a toast.
            return false;
        } catch (LunarUtils.LunarExeption e) {
            Logger.e("invalid lunar date", e);
            return false;
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        return false;
    }

    /** The back-key dialog's positive button: saves the edits, as the save button does. */
    static void discardChanges(BaseTemplateActivity activity) {
        activity.saveAndFinish();
    }

    static void applyPreTime(BaseTemplateActivity activity, ListView list) {
        // Shows the given list in the pre-notify panel of the frame.
        activity.hideLabelInput();
        activity.setFrameContent(FRAME_PRE_TIME, list);
    }

    static void updateRingtone(BaseTemplateActivity activity, MediaSettings settings) {
        TextView name = (TextView) activity.findViewById(R.id.tpl_ringtone_name);
        // Does nothing when the layout has no ringtone name view or the settings are null.
        if (name != null && settings != null) {
            name.setText(settings.getRingtoneName());
        }
    }

    static void updateTimeText(TextView view, int hour, int minute) {
        // Example: hour 7, minute 5 gives "07:05".
        view.setText(String.format("%02d:%02d", hour, minute));
        // The tag keeps the numbers so that listeners can read the time back without parsing the
        // text.
        view.setTag(new Integer[] {hour, minute});
    }

    final void setupRingSetting() {
        hideLabelInput();
        // The panel is bound to the clock's media settings and replaces the frame's ring-setting
        // content.
        CustomRingSettingView view = new CustomRingSettingView(this);
        view.bind(clock.getMediaSettings());
        view.setListener(new BaseTemplateRemindCallback(this));
        setFrameContent(FRAME_RING_SETTING, view);
    }

    /** The ring picker for the clock's ring; BaseTemplateTaskCallback shows the chosen name. */
    final void setupRingSelect() {
        hideLabelInput();
        CustomRingSelectView view = new CustomRingSelectView(this);
        // Kept so other code can reach the picker after it is shown.
        ringSelectView = view;
        view.init(clock.getMediaSettings(), this);
        view.setListener(new BaseTemplateTaskCallback(this));
        setFrameContent(FRAME_RING_SELECT, view);
    }

    final void setupTimeField(int fieldId, int textId, int tripleResId) {
        TextView text = (TextView) findViewById(textId);
        updateTimeText(text, hour, minute);
        // tripleResId goes to the click listener unchanged; setupTimeFieldDefault passes 0.
        findViewById(fieldId).setOnClickListener(new BaseTemplateTimeClickListener(this, text, tripleResId));
    }

    final void setupTimeFieldDefault(int fieldId, int textId) {
        setupTimeField(fieldId, textId, 0);
    }

    final void setupDateField(int textId) {
        TextView text = (TextView) findViewById(textId);
        // The tag holds the current year, month (0-based) and day for the date listener.
        text.setTag(new int[] {year, month, day});
        text.setText(formatDate(year, month, day, isLunar()));
        text.setOnClickListener(new BaseTemplateDateClickListener(this, text));
    }

    /** The end date of a gap clock; year 0 in the tag stands for "no end". */
    final void setupEndDateField() {
        TextView text = (TextView) findViewById(R.id.end);
        int[] date = clock.getEndTimeLunar() == null ? null
                : LunarUtils.getDateFromFormatedString(clock.getEndTimeLunar());
        boolean endLunar = date != null;
        // An end time of 0 or less counts as no end.
        if (date == null && clock.getEndTime() > 0) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(clock.getEndTime());
            date = new int[] {c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)};
        }
        if (date == null) {
            // The tag is always four entries, year, month, day and the lunar flag, so listeners
            // read it the same way in both cases.
            text.setTag(new Object[] {0, 0, 0, false});
            text.setText(R.string.str_field_no_end);
        } else {
            text.setTag(new Object[] {date[0], date[1], date[2], endLunar});
            text.setText(formatDate(date[0], date[1], date[2], endLunar));
        }
        text.setOnClickListener(new BaseTemplateDateTimeClickListener(this, text));
    }

    final void setupPreTimeWheel() {
        TextView text = (TextView) findViewById(R.id.tpl_pre_time);
        // A new clock reads the pre_time_millis extra (0 if absent); an edited one keeps its
        // stored pre-time.
        long preTime = isNewClock ? getIntent().getLongExtra("pre_time_millis", 0) : clock.getPreTime();
        preTimeWheel = new PreNotifyDayPicker(this, text, preTime);
        preTimeWheel.setListener(new TemplateRefreshListener(this));
        // The wheel opens from the pre-notify field.
        findViewById(R.id.tpl_field_pre_time).setOnClickListener(new BaseTemplateOpenClickListener(this));
    }

    final void setupPreTimeWheelSimple() {
        setupPreTimeWheel();
    }

    final void createSpinnerAdapter(Spinner spinner, String[] items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    final ListView createChoiceList(Context context, String[] items, AdapterView.OnItemClickListener listener) {
        // Inflates a single-choice list whose items come from the given strings, with the click
        // listener attached.
        ListView list = (ListView) View.inflate(context, R.layout.tpl_listview_single_choice, null);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<String>(context, R.layout.tpl_list_single_choice_item, android.R.id.text1, items));
        list.setOnItemClickListener(listener);
        return list;
    }

    final ListView createSingleChoiceList(Context context, String[] items, AdapterView.OnItemClickListener listener) {
        return createChoiceList(context, items, listener);
    }

    final long getTimeMillis() {
        // Builds the time in the default time zone from year to minute; second and millisecond are
        // set to 0, so the second field plays no part.
        Calendar c = Calendar.getInstance();
        c.set(year, month, day, hour, minute, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The template's date and time from the intent, now where it names none. */
    final void initDefaultTime() {
        Calendar now = Calendar.getInstance();
        Intent it = getIntent();
        // Each extra falls back to now on its own, so a caller may give only the date and get the
        // current time of day.
        year = it.getIntExtra("year", now.get(Calendar.YEAR));
        month = it.getIntExtra("month", now.get(Calendar.MONTH));
        day = it.getIntExtra("day_of_month", now.get(Calendar.DAY_OF_MONTH));
        hour = it.getIntExtra("hour", now.get(Calendar.HOUR_OF_DAY));
        minute = it.getIntExtra("minute", now.get(Calendar.MINUTE));
        // The second defaults to 0, not to the current second.
        second = it.getIntExtra("second", 0);
    }

    final void initCurrentDate() {
        // Only the date fields are reset; hour and minute stay as they were.
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH);
        day = now.get(Calendar.DAY_OF_MONTH);
    }

    /** month is 0~11. */
    final String formatDate(int year, int month, int day, boolean lunar) {
        if (lunar) {
            // A lunar date is written by LunarUtils rather than the date pattern resource.
            return LunarUtils.toLunarString(year, month, day);
        }
        Calendar c = Calendar.getInstance();
        c.set(year, month, day);
        // The Gregorian pattern comes from a string resource, so its layout follows the app's
        // resources.
        return DateFormat.format(getString(R.string.date_pattern_yyyy_mm_dd), c).toString();
    }

    final String formatTime(int hour, int minute) {
        return String.format("%02d:%02d", hour, minute);
    }

    final boolean isLunar() {
        return lunar;
    }

    final void setLunar(boolean lunar) {
        this.lunar = lunar;
    }

    final Clock getClock() {
        return clock;
    }

    final Template getClockTemplate() {
        // Looked up again on each call from the current tid.
        return TemplateLogicImpl.getInstance(this).getTemplateByTID(tid);
    }

    final void hideLabelInput() {
        View focus = getCurrentFocus();
        // With nothing focused, the decor view is used so the keyboard can still be closed.
        AppUtils.hideKeyboard(this, focus != null ? focus : getWindow().getDecorView());
    }

    final void refreshView() {
        // Closing the frame panel is all it does.
        hideFrame();
    }
}
