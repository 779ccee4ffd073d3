package com.torvonix.android.pad.zdclock.ui.tpl;

import android.view.View;
import android.widget.AdapterView;

final class FirstOptionClickListener implements AdapterView.OnItemClickListener {
	final CustomActivity activity;

	FirstOptionClickListener(CustomActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The position indexes firstOptions directly, so the adapter must list the same items in
		// the same order.
		activity.firstOptionIndex = position;
		activity.displayText.setText(activity.firstOptions[position]);
		activity.hideFrame();
	}
}
