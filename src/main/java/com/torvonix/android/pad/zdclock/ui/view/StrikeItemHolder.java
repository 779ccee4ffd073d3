/*
 * Holds a strike row's name text and enabled mark, so getView can rebind a recycled row without
 * looking its children up again.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.view.View;
import android.widget.TextView;

public  final class StrikeItemHolder {
	 TextView name;
	 View enabledMark;
	 final StrikeListAdapter adapter;

	protected StrikeItemHolder(StrikeListAdapter listAdapter) {
		adapter = listAdapter;
	}

}
