/*
 * Routes a day selection from the calendar table to the owning CustomCalendarLayout. Cells with
 * certain flags page the calendar back or forward, and another flag starts a quick clock entry for
 * that cell's date.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import com.torvonix.android.calendartable.listener.OnDaySelectedListener;
import com.torvonix.android.calendartable.model.DayCell;

final class CalendarActionListener implements OnDaySelectedListener {
    final CustomCalendarLayout layout;

    CalendarActionListener(CustomCalendarLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onDaySelected(DayCell dayCell) {
        // The checks run in this order, so a cell carrying flag 8 pages back even if it also has
        // flag 16 or 1. A cell with none of the three flags is ignored.
        if (dayCell.hasFlag(8))
            layout.calendarView.showPrevious();
        else if (dayCell.hasFlag(16))
            layout.calendarView.showNext();
        else if (dayCell.hasFlag(1))
            CustomCalendarLayout.addFastClock(layout, dayCell.date);
    }
}
