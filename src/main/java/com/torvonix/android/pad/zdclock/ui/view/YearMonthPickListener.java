/*
 * Applies a confirmed year and month from the wheel dialog by selecting a date in that month,
 * keeping the current day of month where the month has it. Reset does nothing.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import com.torvonix.android.calendartable.exception.CalendarException;

import java.util.Calendar;

import kankan.wheel.widget.time.DialogCallback;

final class YearMonthPickListener implements DialogCallback {
    final YearMonthClickListener owner;

    YearMonthPickListener(YearMonthClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm(Object value) {
        YYMMCtrlSimpleStyle ctrl = (YYMMCtrlSimpleStyle) value;
        Calendar calendar = Calendar.getInstance();
        // clear() drops all fields first, so the result holds only the year, month and day, at
        // midnight.
        calendar.clear();
        calendar.set(Calendar.YEAR, ctrl.getYear());
        calendar.set(Calendar.MONTH, ctrl.getMonth());
        int day = owner.layout.today.get(Calendar.DAY_OF_MONTH);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Clamps the day to the month's length; for example, the 31st moved to February of a leap
        // year becomes the 29th.
        calendar.set(Calendar.DAY_OF_MONTH, day > maxDay ? maxDay : day);
        try {
            // This only selects and scrolls. Unlike the today button, it does not call loadMonth.
            owner.layout.calendarView.selectDateWithScroll(calendar);
        } catch (CalendarException e) {
        	e.printStackTrace();
        }
    }

    @Override
    public void onReset() {
    }
}
