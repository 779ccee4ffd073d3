package com.torvonix.android.pad.zdclock.ui.view;

import android.view.View;

import com.torvonix.android.calendartable.listener.OnDayLongClickListener;
import com.torvonix.android.calendartable.model.DayCell;
import com.torvonix.android.pad.zdclock.R;

final class CalendarCellRenderer implements OnDayLongClickListener {
    final CustomCalendarLayout layout;

    CalendarCellRenderer(CustomCalendarLayout customcalendarlayout) {
        layout = customcalendarlayout;
    }

    @Override
    public void onDayLongClick(View view, DayCell dayCell) {
        // The long press rebinds the cell view's date and cell.
        CalendarElementView calendarelementview = (CalendarElementView) view.findViewById(R.id.cellText);
        calendarelementview.setDate(dayCell.date);
        calendarelementview.setCell(dayCell);
    }
}
