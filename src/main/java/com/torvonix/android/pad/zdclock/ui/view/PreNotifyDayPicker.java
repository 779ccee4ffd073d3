/*
 * Tracks the chosen pre-notify lead time in milliseconds and shows its label in the caller's text
 * view. It offers every option in a single-choice list, which the caller must place in a layout
 * through getListView. Values and labels are parallel arrays: either the built-in table with a
 * label resource, or arrays passed in. Tapping a row updates the selection and the text through
 * the item click listener.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;

public final class PreNotifyDayPicker {
    /**
     * Lead times run from 0 up to seven days. The largest, 7 * 24 * 60 * 60 * 1000 = 604,800,000,
     * still fits in int arithmetic before widening to long.
     */
    private static final long[] PRE_NOTIFY_MILLIS = new long[] {//
        0,//
            5 * 60 * 1000,//
            10 * 60 * 1000,//
            15 * 60 * 1000,//
            30 * 60 * 1000,//
            60 * 60 * 1000,//
            2 * 60 * 60 * 1000,//
            24 * 60 * 60 * 1000,//
            2 * 24 * 60 * 60 * 1000,//
            3 * 24 * 60 * 60 * 1000,//
            4 * 24 * 60 * 60 * 1000,//
            5 * 24 * 60 * 60 * 1000,//
            6 * 24 * 60 * 60 * 1000,//
            7 * 24 * 60 * 60 * 1000//
    };

    long[] values;
    String[] labels;

    private ListView listView;
    OnPreNotifyChangedListener listener;

    long selectedMillis = 0;

    private Context context;

    TextView dayView;

    public PreNotifyDayPicker(Context context, TextView dayView, long selectedMillis) {
        values = PRE_NOTIFY_MILLIS;
        labels = context.getResources().getStringArray(R.array.pre_notify_day_items);
        bindSelection(context, dayView, selectedMillis);
    }

    /**
     * Both arrays must be the same length and in matching order, since a row index reads both.
     */
    public PreNotifyDayPicker(Context context, TextView dayView, long selectedMillis, long[] millis, String[] labels) {
        this.values = millis;
        this.labels = labels;
        bindSelection(context, dayView, selectedMillis);
    }

    private void bindSelection(Context context, TextView dayView, long selectedMillis) {
        this.selectedMillis = selectedMillis;
        this.context = context;
        this.dayView = dayView;
        // 显示的文字
        TextView text = this.dayView;
        String[] items = this.labels;

        // A selectedMillis missing from values falls back to index 0. For example, 1,200,000 with
        // the default table shows the first label and checks the first row.
        int shown = 0;
        for (int i = 0; i < values.length; i++) {
            if (this.selectedMillis == values[i]) {
                shown = i;
                break;
            }
        }
        text.setText(items[shown]);

        int selected = 0;
        for (int i = 0; i < values.length; i++) {
            if (this.selectedMillis == values[i]) {
                selected = i;
                break;
            }
        }

        // 修改显示的list view
        if (listView == null) {
            listView = new ListView(this.context);
            // Inflated without a parent, so the list only appears once a caller adds it to a
            // layout.
            View picker = LayoutInflater.from(this.context).inflate(R.layout.tpl_listview_single_choice, null);
            listView = (ListView) picker.findViewById(R.id.listview);
        }
        listView.setAdapter(new ArrayAdapter(this.context, R.layout.tpl_list_single_choice_item, android.R.id.text1, labels));
        listView.setOnItemClickListener(new PreNotifyDayItemClickListener(this));
        listView.setSelection(selected);
        listView.setItemChecked(selected, true);
    }

    public final long getSelectedMillis() {
        return selectedMillis;
    }

    public final void setListener(OnPreNotifyChangedListener listener) {
        this.listener = listener;
    }

    public final ListView getListView() {
        return listView != null ? listView : null;
    }
}
