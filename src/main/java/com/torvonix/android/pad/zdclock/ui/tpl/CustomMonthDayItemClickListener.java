package com.torvonix.android.pad.zdclock.ui.tpl;

import android.view.View;
import android.widget.AdapterView;

/**
 * Day-of-month list. It stores the zero-based index as monthDay, shows its name and closes the
 * frame.
 */
final class CustomMonthDayItemClickListener implements AdapterView.OnItemClickListener {
	final CustomActivity activity;

	CustomMonthDayItemClickListener(CustomActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The position indexes dayOfMonthNames directly, so the adapter must list the same items in
		// the same order.
		activity.monthDay = position;
		activity.dateText.setText(activity.dayOfMonthNames[position]);
		activity.hideFrame();
	}
}
