package com.torvonix.android.calendartable.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Week header: the cells added to it share its width equally.
 */
public class CustomHeaderRow extends LinearLayout {
	public CustomHeaderRow(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	@Override
	protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
		return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
	}
}
