package com.torvonix.android.calendartable.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * One week of day cells: the cells added to it share its width equally.
 */
public class CustomTableRow extends LinearLayout {
	public CustomTableRow(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	@Override
	protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
		return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
	}
}
