package com.torvonix.android.calendartable.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Column of week rows: the rows added to it share its height equally.
 */
public class CustomTableLayout extends LinearLayout {
	public CustomTableLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	@Override
	protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
	}
}
