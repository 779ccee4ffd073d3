/*
 * Backs the countdown picker list in DayCountDownConfigActivity, holding a list of Clock items and
 * the index of one selected row. setItems swaps in a new list and tries to keep the same Clock
 * selected. If it can't, it keeps the old index while that index is still in range, and otherwise
 * falls back to row 0. getView fills each row with the title, an end date formatted from the on
 * time and a day count from the next alarm time, and shows the check mark only on the selected
 * row. The activity supplies the layout inflater and the string resources.
 */
package com.torvonix.android.pad.zdclock.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.model.Clock;

import java.util.Collections;
import java.util.List;

/**
 * List adapter of Clock items for picking a countdown, with a checkmark on the selected row.
 */
final class DayCountDownAdapter extends BaseAdapter {
    /**
     * Raw list whose elements are cast to Clock; it starts empty, so getCount is 0 until setItems
     * runs.
     */
    List items = Collections.emptyList();
    /**
     * setSelectedIndex does not range-check this value; setItems resets it to 0 when it points
     * past the end of the new list.
     */
    private int selectedIndex = 0;
    final DayCountDownConfigActivity activity;

    private DayCountDownAdapter(DayCountDownConfigActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    DayCountDownAdapter(DayCountDownConfigActivity activity, byte b) {
        this(activity);
    }

    static void setItems(DayCountDownAdapter adapter, List items) {
        // Captures the selected Clock before the list is replaced; getItemAt returns null when the
        // index is at or past the end, as with the initial empty list.
        Clock selected = adapter.getItemAt(adapter.selectedIndex);
        if (items == null) {
            adapter.items = Collections.emptyList();
        } else {
            adapter.items = items;
        }
        if (selected != null) {
            // indexOf relies on Clock equality; if the old item is absent, the index keeps its
            // previous value.
            int index = adapter.items.indexOf(selected);
            if (index >= 0) {
                adapter.selectedIndex = index;
            }
        }
        // For example, with old index 4 and a new 3-item list that lacks the old Clock, 4 >= 3
        // resets the index to 0; an empty list also ends at 0.
        if (adapter.selectedIndex >= adapter.items.size()) {
            adapter.selectedIndex = 0;
        }
        adapter.notifyDataSetChanged();
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public final Clock getItemAt(int position) {
        // Positions at or past the end yield null instead of an exception.
        return position >= items.size() ? null : (Clock) items.get(position);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row position serves as the id, so ids do not follow items across setItems calls.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.day_count_down_config_list_item, null);
            holder = new ViewHolder((byte) 0);
            // The tag keeps the ViewHolder so recycled rows skip the findViewById lookups below.
            convertView.setTag(holder);

            holder.title = (TextView) convertView.findViewById(R.id.item_title);
            holder.endDay = (TextView) convertView.findViewById(R.id.item_end_day);
            holder.countDay = (TextView) convertView.findViewById(R.id.count_day);
            holder.selectedMark = (ImageView) convertView.findViewById(R.id.selectd_mark);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Clock item = getItemAt(position);
        holder.title.setText(item.getTitle());
        String endDay = activity.getString(R.string.date_pattern_widget_yyyy_mm_dd);

        // The resource date pattern formats the on time, and the result is inserted into the
        // end-day template string.
        endDay = activity.getString(R.string.widget_day_count_down_end_day2, TimeUtils.getDateFormatStr(item.getOnTime(), endDay));
        holder.endDay.setText(endDay);

        // Recycled rows must have the mark set both ways, or a reused view would keep a stale
        // check mark.
        if (position == selectedIndex) {
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectedMark.setVisibility(View.GONE);
        }

        {
            long alarmTime = item.getNextAlarmTime();
            // The day count is based on the alarm time, while the end-day line uses the on time.
            long day = TimeUtils.getCountDownDays(alarmTime);
            holder.countDay.setText(day + " " + activity.getString(R.string.common_day2));
        }
        return convertView;
    }
}
