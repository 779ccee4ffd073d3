/*
 * Plain FrameLayout subtype with the two standard view constructors and no added behaviour.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CustomRightViewContainer extends FrameLayout {
	
	public CustomRightViewContainer(Context context) {
		super(context);
	}


	public CustomRightViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
