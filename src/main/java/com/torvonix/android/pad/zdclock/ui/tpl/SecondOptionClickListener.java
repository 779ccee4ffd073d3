package com.torvonix.android.pad.zdclock.ui.tpl;

import android.view.View;
import android.widget.AdapterView;

final class SecondOptionClickListener implements AdapterView.OnItemClickListener {
	final CustomActivity activity;

	SecondOptionClickListener(CustomActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The position indexes secondOptions directly, so the adapter must list the same items in
		// the same order.
		activity.secondOptionIndex = position;
		activity.displayText.setText(activity.secondOptions[position]);
		activity.hideFrame();
	}
}
