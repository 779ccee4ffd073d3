/*
 * Text view for a header cell; it only calls the TextView constructors, and its cell index field
 * is never read or changed.
 */
package com.torvonix.android.pad.zdclock.ui.view;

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
