/*
 * TextView subclass whose only addition is a private cellIndex field that starts at 0.
 */
package com.torvonix.android.pad.zdclock.ui.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HeadCellView extends TextView {
	private int cellIndex = 0;

	public HeadCellView(Context context) {
		super(context);
	}

	public HeadCellView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
