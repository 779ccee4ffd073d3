/*
 * Applies a confirmed year-month-day pick to the activity reached through
 * CustomRepeatClickListener. It stores the date and the lunar flag, then shows the formatted date
 * in dateText. Reset does nothing.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import kankan.wheel.widget.time.DialogCallback;
import kankan.wheel.widget.time.PadDateCtrl;

final class DateTimePickerListener implements DialogCallback {
	final CustomRepeatClickListener owner;

	DateTimePickerListener(CustomRepeatClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onReset() {
		
	}

	@Override
	public final void onConfirm(Object result) {
		PadDateCtrl yearMonthDayPicker = (PadDateCtrl) result;
		owner.activity.year = yearMonthDayPicker.getYear();
		// One is taken off the picker's month before it is stored, so a picker month of 3 is kept
		// as 2.
		owner.activity.month = yearMonthDayPicker.getMonth() - 1;
		owner.activity.day = yearMonthDayPicker.getDay();
        owner.activity.setLunar(yearMonthDayPicker.isLunarCalendar());
		owner.activity.dateText.setText(owner.activity.formatDate(owner.activity.year, owner.activity.month,
                owner.activity.day, yearMonthDayPicker.isLunarCalendar()));
	}
}
