/*
 * Keeps the day of month in step across the pooled month pages. When a day is clicked, every page
 * other than the one now shown is moved to the same day within its own month. The click is then
 * passed on to any outside listener.
 */
package com.torvonix.android.calendartable.widget;

import android.view.View;

import com.torvonix.android.calendartable.listener.OnDayClickListener;
import com.torvonix.android.calendartable.model.DayCell;
import com.torvonix.android.calendartable.util.CalendarUtils;

import java.util.Calendar;

final class DateSelectionSyncListener implements OnDayClickListener {
	private DateSelectionSyncListener(ScrollableCalendarView calendarView) {
		this.calendarView = calendarView;
	}

	/**
	 * The byte argument is ignored; this constructor only lets the package reach the private one.
	 */
	DateSelectionSyncListener(ScrollableCalendarView calendarView, byte unused) {
		this(calendarView);
	}
	
	final ScrollableCalendarView calendarView;

	@Override
	public void onDayClick(View view, DayCell day) {
		int dayClicked = day.date.get(Calendar.DAY_OF_MONTH);
		for (CalendarTableView eachCalendarTableView : calendarView.monthAdapter.getPages()) {
			if (eachCalendarTableView != calendarView.getCurrentView()) {
				// The view's shared currentDate Calendar is overwritten here and used as scratch
				// space for each page's date.
				Calendar currentPageDate = calendarView.currentDate;
				currentPageDate.setTimeInMillis(eachCalendarTableView.getCalendarModel().getSelectedDate().getTimeInMillis());
				if (dayClicked != currentPageDate.get(Calendar.DAY_OF_MONTH)) {
					currentPageDate.set(Calendar.DAY_OF_MONTH, 
							CalendarUtils.clampDay(
									currentPageDate.get(Calendar.YEAR),
									currentPageDate.get(Calendar.MONTH),
									dayClicked));
					eachCalendarTableView.selectDate(currentPageDate, false);
				}
			}
		}
		
		if (calendarView.externalSelectionListener != null) {
			calendarView.externalSelectionListener.onDayClick(view, day);
		}
	}
}
