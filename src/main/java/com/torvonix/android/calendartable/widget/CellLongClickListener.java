/*
 * Handles a long press on one grid cell. When the view has a longClickListener, it looks up the
 * cell's DayCell and returns true to consume the press; otherwise it returns false so the press is
 * not consumed.
 */
package com.torvonix.android.calendartable.widget;

import android.view.View;

final class CellLongClickListener implements View.OnLongClickListener {
	final CalendarTableView calendarView;
	
	private int row;
	private int column;
	public CellLongClickListener(CalendarTableView calendarView, int row, int column) {
		this.calendarView = calendarView;
		this.row = row;
		this.column = column;
	}

	public final boolean onLongClick(View v) {
		if (calendarView.longClickListener != null) {
			calendarView.getDayInfo(row, column);
			return true;
		} else {
			return false;
		}
	}

}
