/*
 * Jumps the calendar to the current date by selecting today with scrolling and then loading
 * today's month. A CalendarException from either call is printed and otherwise ignored.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.view.View;

import com.torvonix.android.calendartable.exception.CalendarException;

import java.util.Calendar;

final class TodayClickListener implements View.OnClickListener {
    final CustomCalendarLayout layout;

    TodayClickListener(CustomCalendarLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        try {
            Calendar calendar = Calendar.getInstance();
            layout.calendarView.selectDateWithScroll(calendar);
            layout.calendarView.loadMonth(calendar);
        } catch (CalendarException e) {
	    	e.printStackTrace();
        }
    }
}
