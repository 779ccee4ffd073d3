/*
 * On a long click on a day cell, fills that cell's CalendarElementView, found under R.id.cellText,
 * with the day's date and its cell model.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.view.View;

import com.torvonix.android.calendartable.listener.OnDayLongClickListener;
import com.torvonix.android.calendartable.model.DayCell;
import com.torvonix.android.pad.zdclock.R;

final class CalendarCellRenderer implements OnDayLongClickListener {
    final CustomCalendarLayout layout;

    CalendarCellRenderer(CustomCalendarLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onDayLongClick(View view, DayCell dayCell) {
        // The cast relies on the cell layout's cellText child being a CalendarElementView.
        CalendarElementView cellView = (CalendarElementView) view.findViewById(R.id.cellText);
        cellView.setDate(dayCell.date);
        cellView.setCell(dayCell);
    }
}
