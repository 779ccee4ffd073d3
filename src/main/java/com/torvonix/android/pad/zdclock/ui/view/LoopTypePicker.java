/*
 * Builds a single-choice list of loop type labels from a string array resource and checks the row
 * at the given index. Taps go to a listener through a separate click listener that reads items and
 * listener directly.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torvonix.android.pad.zdclock.R;

/**
 * 循环设置选择控件
 * 
 */
public final class LoopTypePicker extends LinearLayout {
    String[] items = null;
    OnLoopTypeSelectedListener listener;

    public LoopTypePicker(Context context, int selectedIndex) {
        super(context);
        // Kept in a field so the click listener can map a tapped position back to its text.
        items = getItems(getContext());
        LayoutInflater.from(getContext()).inflate(R.layout.tpl_listview_single_choice, this);
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter(getContext(), R.layout.tpl_list_single_choice_item, android.R.id.text1, items));
        listView.setOnItemClickListener(new LoopTypeItemClickListener(this));
        listView.setItemChecked(selectedIndex, true);
    }

    public static String getItem(Context context, int index) {
        String[] items = getItems(context);
        // Reads the array again on each call; an index outside 0 to length - 1, such as -1 or
        // length, returns null.
        return (index >= 0 && index < items.length) ? items[index] : null;
    }

    private static String[] getItems(Context context) {
        return context.getResources().getStringArray(R.array.blank_tpl_looptype_items);
    }

    public final void setListener(OnLoopTypeSelectedListener listener) {
        this.listener = listener;
    }
}
