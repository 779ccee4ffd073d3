package com.torvonix.android.pad.zdclock.ui.tpl;

import android.view.View;
import android.widget.AdapterView;

/**
 * Weekday list. It stores the zero-based index as weekIndex, shows its name and closes the frame.
 */
final class CustomWeekDayItemClickListener implements AdapterView.OnItemClickListener {
	final CustomActivity activity;

	CustomWeekDayItemClickListener(CustomActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The position indexes weekDayNames directly, so the adapter must list the same items in
		// the same order.
		activity.weekIndex = position;
		activity.dateText.setText(activity.weekDayNames[position]);
		activity.hideFrame();
	}
}
