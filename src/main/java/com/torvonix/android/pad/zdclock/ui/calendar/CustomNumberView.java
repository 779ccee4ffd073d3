/*
 * TextView that always renders in the font named by the clock_number_font_path string, loaded from
 * assets.
 */
package com.torvonix.android.pad.zdclock.ui.calendar;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;

public class CustomNumberView extends TextView {

	public CustomNumberView(Context context) {
		super(context);
	}

	public CustomNumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The passed typeface is ignored and the asset font is reloaded on each call. Only the style
	 * argument still applies.
	 */
	@Override
	public void setTypeface(Typeface tf, int style) {
		tf = Typeface.createFromAsset(getContext().getAssets(),
				getResources().getString(R.string.clock_number_font_path));
		super.setTypeface(tf, style);
	}
}
