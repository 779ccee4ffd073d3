package com.torvonix.android.calendartable.model;

import android.content.Context;

import com.torvonix.android.calendartable.exception.CalendarException;
import com.torvonix.android.calendartable.util.CalendarUtils;

import java.util.Calendar;
import java.util.List;

/**
 * MonthTable 逻辑文件
 *
 */
public final class MonthTable extends CalendarTable {

    private int year;
    private int month;

    /**
     * Sets today to the current time as soon as the table is built.
     */
    public MonthTable() {
        refreshToday();
    }

    /**
     * Returns a copy of the selected date set to the first day of its month.
     */
    public final Calendar getFirstDayOfMonth() {
        // Cloned so that callers cannot move the selection. This requires setDate to have run
        // first.
        Calendar firstDay = (Calendar)getSelectedDate().clone();
        firstDay.set(Calendar.DAY_OF_MONTH, 1);
        return firstDay;
    }

    @Override
    protected final Calendar computeGridStart(Calendar start) {
        // Get the start of the first week of the month
        Calendar gridStart = CalendarUtils.getWeekStart(start.get(Calendar.YEAR),
                start.get(Calendar.MONTH), getFirstDayOfWeek());
        // Apply the first day of week to the grid start
        applyWeekStart(gridStart);
        return gridStart;
    }

    @Override
    public final void refresh(Context context) {
        // The base refresh clears all flags first, so the month flags below are added on a clean
        // state.
        super.refresh(context);

        // Get indices of the first and the last day of the month
        Calendar calendar = CalendarUtils.getMonthStart(year, month);
        int startIndex = indexOfDate(calendar);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        // Forces recomputation after set, so indexOfDate sees the month's last day.
        calendar.getTimeInMillis();
        int endIndex = indexOfDate(calendar);

        List<DayCell> cells = getCells();

        // Days before the first of the month
        for (int index = 0; index < startIndex; index++) {
            DayCell cell = cells.get(index);
            cell.addFlag(8);
            cell.removeFlag(128);
        }
        // Days of the month
        for (int index = startIndex; index <= endIndex; index++) {
            DayCell cell = cells.get(index);
            cell.addFlag(4);
            cell.addFlag(128);
        }
        // Days after the last of the month
        for (int index = endIndex + 1; index < cells.size(); index++) {
            DayCell cell = cells.get(index);
            cell.addFlag(16);
            cell.removeFlag(128);
        }
    }

    @Override
    public final void setDate(Context context, Calendar calendar) throws CalendarException {
        // Stored before super.setDate because that call runs refresh, which reads year and month.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        super.setDate(context, calendar);
    }
}
