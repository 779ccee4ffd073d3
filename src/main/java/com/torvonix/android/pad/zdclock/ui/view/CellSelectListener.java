/*
 * Handles a tap on a calendar day by making it the layout's current date, then refreshing the day
 * details, the month title and the day list.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.view.View;

import com.torvonix.android.calendartable.listener.OnDayClickListener;
import com.torvonix.android.calendartable.model.DayCell;

final class CellSelectListener implements OnDayClickListener {
    final CustomCalendarLayout layout;

    CellSelectListener(CustomCalendarLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onDayClick(View view, DayCell dayCell) {
    	// 更改view
        layout.today.setTimeInMillis(dayCell.date.getTimeInMillis());
        // today is updated before these calls, so refreshDayList below reads the tapped date and
        // not the previous one.
        CustomCalendarLayout.showDayInfo(layout, dayCell);
        CustomCalendarLayout.showMonthTitle(layout, dayCell.date);
        layout.refreshDayList(layout.today);
    }
}
