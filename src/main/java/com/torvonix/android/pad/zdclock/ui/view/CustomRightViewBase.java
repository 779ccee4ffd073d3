/*
 * Abstract FrameLayout base whose two constructors both prepare a MATCH_PARENT by MATCH_PARENT
 * parameter object for subclasses.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class CustomRightViewBase extends FrameLayout {

	/**
	 * Created by both constructors but never applied to this view here; subclasses use it when
	 * adding children.
	 */
	protected FrameLayout.LayoutParams layoutParams;

	public CustomRightViewBase(Context context) {
		super(context);
		layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
	}

	public CustomRightViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
	}
}
