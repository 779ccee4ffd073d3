/*
 * Multiple-choice list of the seven weekdays with OK and cancel buttons, plus static helpers that
 * convert between list positions and day values and format lists of days. List position i stands
 * for dayValues[i]. The checked array mirrors the list's checked states, and updateSelection turns
 * them into selectedDays, a summary string and a loop type. OK recomputes these and hands them to
 * the listener unless nothing is chosen, while cancel only notifies the listener.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.pad.zdclock.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class WeekDayPicker extends LinearLayout implements View.OnClickListener { 

    private static final long[] dayValues = TimeUtils.ALL_DAYS_OF_WEEK;

    /**
     * One flag per list position; setupViews clears this and refills it from the given list, so
     * these starting values are replaced before use.
     */
    private boolean[] checked = { true, true, true, true, true, false, false };

    //选择的星期
    private List selectedDays = new ArrayList();

    private ListView listView;

    private WeekDayPickListener listener;

    private String summary;
    private int loopType;

    public WeekDayPicker(final Context context, final List selectedList) {
        super(context);
        setupViews(selectedList);
    }

    /**
     * Linear search over dayValues; a day value that is not found gives index 0, the same as the
     * first day.
     */
    public static int indexOfDay(final long dayId) {
        int index = 0;
        for (int i = 0; i < dayValues.length; i++) {
            final long day = dayValues[i];
            if (day == dayId) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * There is no bounds check, so an index outside dayValues throws
     * ArrayIndexOutOfBoundsException.
     */
    public static long dayOfIndex(final int index) {
        return dayValues[index];
    }

    /**
     * 统一周一至周五的字符串
     */
    public static String getMonToFriLabel(final Context context) {
        return context.getString(R.string.days_mon2fri);
    }

    /**
     * Returns null for a null list and an empty string for an empty list; each Long is narrowed to
     * int for the name lookup.
     */
    public static String formatDays(final Context context, final List daysOfWeek) {
        String days = null;
        if (daysOfWeek != null) {
            final StringBuilder builder = new StringBuilder();
            for (final Long day : (List<Long>) daysOfWeek) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(TimeUtils.getDayOfWeekStr(context, day.intValue()));
            }
            days = builder.toString();
        }
        return days;
    }

    /**
     * Returns a new mutable list of the values 2 to 6 in ascending order, which is a list
     * isWorkdays accepts.
     */
    public static List defaultWorkDays() {
        final List days = new ArrayList();
        days.add(Long.valueOf(2L));
        days.add(Long.valueOf(3L));
        days.add(Long.valueOf(4L));
        days.add(Long.valueOf(5L));
        days.add(Long.valueOf(6L));
        return days;
    }

    public static boolean isWorkdays(final List daysOfWeek) {
        if (daysOfWeek != null) {
            // Only the size and the first and last entries are compared, so order matters: 2, 3,
            // 4, 5, 6 passes, but 6, 5, 4, 3, 2 does not.
            return daysOfWeek.size() == 5 &&
            	((Long) daysOfWeek.get(0)).longValue() == 2L &&
            	((Long) daysOfWeek.get(4)).longValue() == 6L;
        } else {
            return false;
        }
    }

    private void updateSelection() {
        final SparseBooleanArray array = listView.getCheckedItemPositions();
        // selectedDays is rebuilt on every call, yet it is the same list object each time, so a
        // listener holding it sees later changes.
        selectedDays.clear();
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < array.size(); i++) {
            checked[i] = array.get(i);
            final long value = WeekDayPicker.dayOfIndex(i);
            if (checked[i]) {
                selectedDays.add(Long.valueOf(value));
                if (builder.length() > 0) { // 如果不是第一项添加一个逗号
                    builder.append(",");
                }
                builder.append(TimeUtils.getDayOfWeekStr(getContext(), (int) value));
            }
        }

        summary = builder.toString();
        // Loop type 6 with the comma-joined names is the default, and the two cases below replace
        // both the summary and the type.
        loopType = 6;
        // For example, seven checked days give loop type 1 with item 1 of the loop-type array,
        // five checked days whose last value is 6 give type 5 with item 5, and three checked days
        // keep type 6.
        if (selectedDays.size() == 7) {
            summary = getResources().getStringArray(R.array.blank_tpl_looptype_items)[1];
            loopType = 1;
        } else if (selectedDays.size() == 5 && ((Long) selectedDays.get(4)).longValue() == 6L) {
            summary = getResources().getStringArray(R.array.blank_tpl_looptype_items)[5];
            loopType = 5;
        }
    }

    private void setupViews(final List selectedList) {
        // The layout is inflated into this view, so it must provide the listview, btn_ok and
        // btn_cancel ids.
        LayoutInflater.from(getContext()).inflate(R.layout.tpl_listview_multiple_choice, this);
        listView = (ListView) findViewById(R.id.listview);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        final ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.tpl_list_multiple_choice_item, android.R.id.text1,
                getResources().getStringArray(R.array.week_of_days));
        listView.setAdapter(adapter);
        Arrays.fill(checked, false);
        for (final Long week : (List<Long>) selectedList) {
            // Each given value is mapped to its list position, and a value not in dayValues lands
            // on position 0.
            checked[WeekDayPicker.indexOfDay(week.longValue())] = true;
        }
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            listView.setItemChecked(i, checked[i]);
        }
        // Runs once here so that selectedDays, summary and loopType match the starting checks.
        updateSelection();
    }

    public final void setListener(final WeekDayPickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                updateSelection();
                // With nothing checked, a toast is shown and the listener is not called.
                if (selectedDays.isEmpty()) {
                    Toast.makeText(getContext(), R.string.days_of_week_select_nothing, Toast.LENGTH_LONG).show();
                } else {
                    if (listener != null) {
                        listener.onConfirm(selectedDays, summary, loopType);
                    }
                }
                break;
            case R.id.btn_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
        }
    }
}
