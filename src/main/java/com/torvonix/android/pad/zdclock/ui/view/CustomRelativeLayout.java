/*
 * Takes a touch gesture away from its children once the finger has moved more than 8 pixels
 * sideways from where it went down. Vertical movement alone never triggers this, so children keep
 * taps and vertical drags.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class CustomRelativeLayout extends RelativeLayout{

	public CustomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * X of the last ACTION_DOWN, the base for measuring the sideways distance.
	 */
	private float mPosX;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getAction();
		boolean intercept = false;
		switch (action) {
			case MotionEvent.ACTION_DOWN : {
				intercept = false;
				mPosX = event.getX();
				break;
			} 
			case MotionEvent.ACTION_MOVE : {
				float currentPosX = event.getX();
				final float xDiff = Math.abs(currentPosX - mPosX);
				if (xDiff <= 8.0F) {
					intercept = false;
				} else {
					intercept = true;
				}
				break;
			} 
			default: {
				break;
			}
		}
		return intercept;
	}
	
}
