/*
 * Applies a confirmed month-and-day pick to the activity behind CustomRepeatClickListener. It
 * stores the month, the day and the lunar flag, then calls getDateBanner. The year is left
 * unchanged and reset does nothing.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import kankan.wheel.widget.time.DialogCallback;
import kankan.wheel.widget.time.PadDateCtrl;

final class MonthDayPickerListener implements DialogCallback {
	final CustomRepeatClickListener owner;

	MonthDayPickerListener(CustomRepeatClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onReset() {
		
	}

	@Override
	public final void onConfirm(Object result) {
		PadDateCtrl yearMonthDayPicker = (PadDateCtrl) result;
		owner.activity.month = yearMonthDayPicker.getMonth() - 1;
		owner.activity.day = yearMonthDayPicker.getDay();
        owner.activity.setLunar(yearMonthDayPicker.isLunarCalendar());
        owner.activity.getDateBanner();
	}
}
