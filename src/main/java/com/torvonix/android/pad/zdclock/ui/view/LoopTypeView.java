/*
 * Single-choice list of repeat types, with labels from blank_tpl_looptype_items. The given
 * position starts checked, and each tap reports the tapped label and its index to the
 * ActionListener. The POS_ constants are row indices into that array; DaysOfWeekView also uses
 * them to pick the every-day and Monday-to-Friday labels.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torvonix.android.pad.zdclock.R;

public class LoopTypeView extends LinearLayout {

	/**
	 * These indices must match the order of items in blank_tpl_looptype_items, since they are used
	 * directly as array and list positions.
	 */
	public static final int POS_ONCE = 0;
	public static final int POS_EVERY_DAY = 1;
	public static final int POS_EVERY_WEEK = 2;
    public static final int POS_EVERY_MONTH = 3;
    public static final int POS_EVERY_YEAR = 4;
	public static final int POS_MON_TO_FRI = 5;
    public static final int POS_CUSTOM_DAY_OF_WEEK = 6;
	
	private String[] mLoopTypeArray = null;
	private ActionListener mListener;

	public LoopTypeView(Context context, int pos) {
		super(context);
		init(pos);
	}

	public interface ActionListener {
        public void onSelected(String label, int position);
	}
	
	private static String[] getLoopTypeNames(Context ctx) {
		return ctx.getResources().getStringArray(R.array.blank_tpl_looptype_items);
	}
	
	public static String getLoopTypeName(Context ctx, int pos) {
		String[] loopTypes = getLoopTypeNames(ctx);
		// Example: pos -1, or pos equal to the array length, returns null instead of throwing.
		if (pos >= 0 && pos < loopTypes.length)
			return loopTypes[pos];
		return null;
	}
	
	private void init(int pos) {
		mLoopTypeArray = getLoopTypeNames(getContext());
		LayoutInflater.from(getContext()).inflate(R.layout.tpl_listview_single_choice, this);
		
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
				R.layout.tpl_list_single_choice_item, android.R.id.text1, mLoopTypeArray);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With no listener set, a tap still checks the row but nothing is reported.
				if (mListener != null) {
					mListener.onSelected(mLoopTypeArray[position], position);
				}
            }
        });
		// The current choice is checked only after the adapter is set, so the list has rows to
		// mark.
		listView.setItemChecked(pos, true);
	}
	
	public void setActionListener(ActionListener listener) {
		mListener = listener;
	}
}
