/*
 * Feeds the weekday picker's result into a CustomActivity. Cancel only hides the frame. Confirm
 * stores the repeat type and weekday values, clears lunar mode, sets clock loop type 2, refreshes
 * the repeat text, then hides the frame.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import java.util.List;

import com.torvonix.android.pad.zdclock.ui.view.WeekDayPickListener;

final class CustomWeekDaysListener implements WeekDayPickListener {
	final CustomActivity activity;

	CustomWeekDaysListener(CustomActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel() {
		activity.hideFrame();
	}

	@Override
	public final void onConfirm(List weekDayValues, String weekDayText, int repeatType) {
		activity.loopType = repeatType;
		activity.setLunar(false);
		activity.getClock().setLoopType(2);
		activity.loopValues = weekDayValues;
		activity.applyLoopType(activity.loopType, weekDayText);
		activity.setLoopTypeText(weekDayText);
        activity.hideFrame();
	}
}
