/*
 * Edits a wake-up alarm: a time of day, a repeat rule and snooze settings. On save, the wheel's
 * hour and minute set the according time. The repeat rule is kept as the clock's loop type plus a
 * data list of values from TimeUtils.ALL_DAYS_OF_WEEK. The snooze length lives in delayMinutes
 * until onClockSaved writes it back in milliseconds. Tapping one of the three fields opens a
 * choice list in the frame, each with its own listener, and the update methods refresh the field
 * texts from the clock.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.view.TimeWheelDialogCtrl;
import com.torvonix.android.zdclock.model.Clock;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.time.HHMMCtrl;

public class GetupActivity extends BaseTopWheelActivity {
    static final long[] weekdayTimes = TimeUtils.ALL_DAYS_OF_WEEK;

    TimeWheelDialogCtrl picker;

    /**
     * The index equals the snooze count: entry 0 is the no-snooze label and entries 1 to 5 are
     * counts, so getMaxDelayCount() must stay between 0 and 5.
     */
    private String[] delayCountItems = new String[6];
    private String[] loopTypeItems;
    String[] delayTimeItems;
    /**
     * Snooze lengths in minutes that match positions 0 to 2 of delayTimeItems; position 3 is the
     * custom entry.
     */
    private int[] delayIntervals = { 5, 10, 15 };

    int delayMinutes = 5;
    int savedDelayMinutes = 5;
    /**
     * One flag per weekday in week_of_days order. The first five start checked, matching
     * buildWeekdayList(), and showWeekDaysDialog and updateLoopTypeText both read these flags.
     */
    boolean[] weekdayChecked = { true, true, true, true, true, false, false };

    private void updateDelayDisplay() {
        // With no snooze count, the snooze-length field is disabled.
        if (getClock().getMaxDelayCount() == 0) {
            findViewById(R.id.tpl_field_delay_times).setEnabled(false);
        }

        // Every path through the rest of this method writes delayMinutes to the delay text. That
        // happens here when a delay is stored, and again below for a stored 5, 10 or 15 minutes or
        // for no stored delay.
        if (getClock().getDelayTime() != 0) {
            updateDelayTimeText();
        }

        long time = getClock().getDelayTime();
        int ringGap = 0;

        if (time != 0) {
            // getDelayTime() holds the snooze delay in ms, so 600000 gives a ring gap of 10
            // minutes.
            ringGap = (int) (time / DateUtils.MINUTE_IN_MILLIS);

            for (int i = 0; i < delayIntervals.length; i++) {
                if (delayIntervals[i] == ringGap) {
                    updateDelayTimeText();
                    return;
                }
            }
        } else {
            updateDelayTimeText();
        }
    }

    /**
     * Collects the first five values of weekdayTimes; a clock's data list is compared against this
     * list to detect the first preset.
     */
    static List<Long> buildWeekdayList() {
        List<Long> selectedDays = new ArrayList<Long>();
        for (int i = 0; i < 5; i++) {
            selectedDays.add(new Long(weekdayTimes[i]));
        }
        return selectedDays;
    }

    final void updateLoopTypeText() {
        switch (getClock().getLoopType()) {
        case 2:
            List<Long> selectedDays = buildWeekdayList();
            List<Long> selectedDayOfWeek = getClock().getDataList();
            // Equality needs the same five values in the same order, because List.equals compares
            // element by element.
            if (selectedDayOfWeek != null && selectedDayOfWeek.equals(selectedDays)) {
                setLoopTypeText(loopTypeItems[0]);
            } else if (selectedDayOfWeek != null && selectedDayOfWeek.size() == 7) {
                setLoopTypeText(loopTypeItems[1]);
            } else {
                // Only a non-empty list overwrites weekdayChecked; a null or empty list keeps the
                // earlier flags. For example, a list holding weekdayTimes[0] and weekdayTimes[6]
                // checks just those two, and the text becomes those two names joined by a comma.
                if (selectedDayOfWeek != null && !selectedDayOfWeek.isEmpty()) {
                    for (int i = 0; i < weekdayTimes.length; i++) {
                        weekdayChecked[i] = selectedDayOfWeek.contains(new Long(weekdayTimes[i]));
                    }
                }

                StringBuffer sb = new StringBuffer();

                String[] weekdayNames = getResources().getStringArray(R.array.week_of_days);
                for (int i = 0; i < weekdayChecked.length; i++) {
                    if (weekdayChecked[i]) {
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(weekdayNames[i]);
                    }
                }

                setLoopTypeText(sb.toString());
            }

            break;
        case 3:
            setLoopTypeText(loopTypeItems[1]);
            break;
        case 5:
            setLoopTypeText(loopTypeItems[2]);
            break;

        default:
            // Any other loop type is rewritten on the clock to type 2 with the five-day list.
            getClock().setLoopType(2);
            getClock().setDataList(buildWeekdayList());
            setLoopTypeText(loopTypeItems[0]);
            break;
        }
    }

    final void updateDelayCountText() {
        int count = getClock().getMaxDelayCount();
        ((TextView) findViewById(R.id.delay_max_count)).setText(delayCountItems[count]);
    }

    final void updateDelayTimeText() {
        ((TextView) findViewById(R.id.delay_times)).setText(delayMinutes + getString(R.string.common_minute3));
    }

    // Shows a multiple choice list of the week days, checked from weekdayChecked
    static void showWeekDaysDialog(GetupActivity activity) {
        View content = LayoutInflater.from(activity).inflate(R.layout.tpl_listview_multiple_choice, null);
        ListView listView = (ListView) content.findViewById(R.id.listview);
        listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.tpl_list_multiple_choice_item,
                android.R.id.text1, activity.getResources().getStringArray(R.array.week_of_days)));
        content.findViewById(R.id.btn_cancel).setOnClickListener(new GetupWeekCancelListener(activity));
        content.findViewById(R.id.btn_ok).setOnClickListener(new GetupWeekOkListener(activity, listView));
        // Indexes weekdayChecked by adapter position, so week_of_days must not hold more than its
        // seven entries.
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            listView.setItemChecked(i, activity.weekdayChecked[i]);
        }
        activity.setFrameContent(8, content);
    }

    private void setLoopTypeText(String item) {
        ((TextView) findViewById(R.id.getup_looptype)).setText(item);
    }

    @Override
    protected final void onClockLoaded(Clock clock) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(clock.getAccordingTime());
        hour = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);
        // Truncates to whole minutes, so 90000 ms gives 1.
        delayMinutes = (int) (clock.getDelayTime() / DateUtils.MINUTE_IN_MILLIS);
    }

    @Override
    protected final void onClockSaved(Clock clock) {
        // Only the hour and minute are set, so the date, seconds and milliseconds are those of the
        // moment of saving.
        Calendar cal = Calendar.getInstance();
        HHMMCtrl ctrl = (HHMMCtrl) getWheelView();
        int hour = ctrl.getHour();
        int minute = ctrl.getMinute();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        clock.setAccordingTime(cal.getTimeInMillis());

        // For loop type 3, the data list is replaced by the single time offset; 7:30 gives
        // 27000000 ms.
        if (3 == clock.getLoopType()) {
            List<Long> custom = new ArrayList<Long>();
            custom.add(new Long(hour * DateUtils.HOUR_IN_MILLIS + minute * DateUtils.MINUTE_IN_MILLIS));
            clock.setDataList(custom);
        }

        clock.setDelayTime(delayMinutes * DateUtils.MINUTE_IN_MILLIS);
    }

    @Override
    protected final void onClockInitialized(Clock clock) {
        hour = 7;
        minute = 30;
        // A new alarm starts with a snooze count of 5; a loaded alarm keeps its stored value.
        clock.setMaxDelayCount(5);
    }

    @Override
    protected final View createWheelView() {
        kankan.wheel.widget.time.HHMMCheckCtrl ctrl = new kankan.wheel.widget.time.HHMMCheckCtrl(this, hour, minute);
        ctrl.setTintColor(this.getResources().getColor(R.color.app_main_color_blue));
        return ctrl;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        ListView listView = null;
        switch (v.getId()) {
        case R.id.tpl_field_delay_max_count:
            listView = createSingleChoiceList(this, delayCountItems, null);
            listView.setOnItemClickListener(new GetupDelayItemListener(this));
            // The stored snooze count doubles as the list position.
            listView.setSelection(getClock().getMaxDelayCount());
            listView.setItemChecked(getClock().getMaxDelayCount(), true);
            setFrameContent(5, listView);
            break;

        case R.id.tpl_field_getup_looptype:
            listView = createSingleChoiceList(this, loopTypeItems, new GetupItemClickListener(this));
            switch (getClock().getLoopType()) {
            // Positions follow updateLoopTypeText: 0 for the five-day list, 1 for all seven days
            // and 3 for any other set of days.
            case 2:
                List<Long> selectedDays = buildWeekdayList();
                List<Long> selectedDayOfWeek = getClock().getDataList();
                if (selectedDayOfWeek != null && selectedDayOfWeek.equals(selectedDays)) {
                    listView.setItemChecked(0, true);
                } else if (selectedDayOfWeek != null && selectedDayOfWeek.size() == 7) {
                    listView.setItemChecked(1, true);
                } else {
                    listView.setItemChecked(3, true);
                }
                break;
            case 3:
                setLoopTypeText(loopTypeItems[1]);
                listView.setItemChecked(1, true);
                break;
            case 5:
                listView.setItemChecked(2, true);
                break;
            }
            setFrameContent(6, listView);
            break;

        case R.id.tpl_field_delay_times:
            listView = createSingleChoiceList(this, delayTimeItems, new GetupRepeatItemListener(this));
            // Any non-zero length first checks the custom entry at 3, then a match with 5, 10 or
            // 15 checks its own position, so 10 minutes checks position 1. With 0 minutes, nothing
            // is checked.
            if (delayMinutes != 0) {
                listView.setItemChecked(3, true); // Custom
            }

            for (int i = 0; i < delayIntervals.length; i++) {
                if (delayIntervals[i] == delayMinutes) {
                    listView.setItemChecked(i, true);
                    break;
                }
            }

            setFrameContent(4, listView);
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpl_getup);

        delayCountItems[0] = getString(R.string.getup_delay_none);
        for (int i = 1; i < delayCountItems.length; i++) {
            delayCountItems[i] = getString(R.string.getup_delay_count_item, i);
        }

        // A stored delay replaces the default of 5 minutes, and savedDelayMinutes keeps a copy of
        // it.
        if (getClock().getDelayTime() != 0) {
            delayMinutes = (int) (getClock().getDelayTime() / DateUtils.MINUTE_IN_MILLIS);
            savedDelayMinutes = delayMinutes;
        }

        delayTimeItems = getResources().getStringArray(R.array.delay_time_items);
        // The custom entry shows the current length; for 5 minutes it is the custom label followed
        // by "(5", the minute unit and ")".
        String suffix = "(" + delayMinutes + getString(R.string.common_minute3) + ")";
        delayTimeItems[3] = getString(R.string.custom) + suffix;

        // Both item arrays are filled before the update calls below, which index into them.
        loopTypeItems = getResources().getStringArray(R.array.getup_loop_type_items);
        updateLoopTypeText();
        updateDelayCountText();
        updateDelayDisplay();

        findViewById(R.id.tpl_field_delay_max_count).setOnClickListener(this);
        findViewById(R.id.tpl_field_getup_looptype).setOnClickListener(this);
        findViewById(R.id.tpl_field_delay_times).setOnClickListener(this);
    }
}
