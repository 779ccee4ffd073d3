/*
 * Turns vertical drags on the whole view into screen brightness changes. A down event records the
 * start point and the current brightness, each move applies a level computed from the drag
 * distance, and the up event reports a statistics event and saves the last level.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.controller.BrightnessController;
import com.torvonix.android.pad.zdclock.controller.impl.BrightnessControllerImpl;
import com.torvonix.android.pad.zdclock.util.StatReporter;

public class SleepView extends RelativeLayout {
	private int touchStartY;
	private int baseValue;
	private BrightnessController brightnessController;
	private int newValue;

	public SleepView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater.from(getContext()).inflate(R.layout.sleep_layout_container, this);
		
		brightnessController = BrightnessControllerImpl.create(getContext());
		baseValue = brightnessController.getBrightness();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStartY = (int) event.getY();
			baseValue = brightnessController.getBrightness();
			newValue = baseValue;
			break;
		case MotionEvent.ACTION_MOVE:
			int value = (int) event.getY();
			int diff = value - touchStartY;
			// A drag over the full display height changes brightness by 101; on an 800 px display,
			// moving up 200 px gives -200*101/800 = -25 by integer division, so newValue = base +
			// 25. The context must be an Activity, or the cast fails.
			newValue = baseValue - (diff * 101 / ((Activity)getContext()).getWindowManager().getDefaultDisplay().getHeight());
			// The result is clamped to the range 5 to 101.
			if (newValue < 5) {
				newValue = 5;
			}
			if (newValue > 101) {
				newValue = 101;
			}
			brightnessController.setBrightness(newValue);
			break;
		case MotionEvent.ACTION_UP:
			StatReporter.reportEvent("cso");
			// An UP event without any MOVE saves the value it started with.
			baseValue = newValue;
			brightnessController.saveBrightness(baseValue);
		}
		
		// Returning true for every event keeps the move and up events of the gesture coming to
		// this view.
		return true;
	}
}
