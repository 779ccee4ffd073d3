package com.torvonix.android.pad.zdclock.ui.tpl;

import java.util.List;

import com.torvonix.android.pad.zdclock.ui.view.WeekDayPickListener;

final class CustomListListener implements WeekDayPickListener {
	final CustomActivity activity;

	CustomListListener(CustomActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel() {
		activity.hideFrame();
	}

	@Override
	public final void onConfirm(List weekDayValues, String weekDayText, int repeatType) {
		activity.repeatType = repeatType;
		activity.setLunar(false);
		activity.getClock().setLoopType(2);
		activity.weekDayValues = weekDayValues;
		CustomActivity.showRepeatSelection(activity, activity.repeatType, weekDayText);
		CustomActivity.showRepeatText(activity, weekDayText);
        activity.hideFrame();
	}
}
