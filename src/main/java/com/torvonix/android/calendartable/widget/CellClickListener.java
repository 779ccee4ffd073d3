/*
 * Routes a tap on one grid cell. clickListener hears every tap with that cell's DayCell, but the
 * selection moves only when the tapped index differs from the selected one and its DayCell has
 * flag 128, in which case selectCell runs with isTouch true.
 */
package com.torvonix.android.calendartable.widget;

import android.view.View;

final class CellClickListener implements View.OnClickListener {

	final CalendarTableView calendarView;
	
	private int row;
	private int column;
	public CellClickListener(CalendarTableView calendarView, int row, int column) {
		this.calendarView = calendarView;
		this.row = row;
		this.column = column;
	}
	
	public final void onClick(View v) {
		int oldIndex = calendarView.calendarModel.getSelectedIndex();
		int index = 7 * row + column;
		boolean typeOk = oldIndex != index && calendarView.getDayInfoAt(index).hasFlag(128);
		if (calendarView.clickListener != null) {
			calendarView.clickListener.onDaySelected(calendarView.getDayInfoAt(index));
		}
		
		if (typeOk) {
			calendarView.selectCell(row, column, true);
		}
	}
}
