/*
 * A one-row Weeks grid whose row begins on the configured first day of the week, on or before the
 * focus date. refresh finds where the focus month begins or ends inside that row and tags the
 * cells as last month, current month or next month. Unlike in CalendarTable, every cell is made
 * focusable.
 */
package com.torvonix.android.calendartable.logic;

import android.content.Context;

import com.torvonix.android.calendartable.util.TimeUtils;

import java.util.Calendar;
import java.util.List;

public class SingleWeek extends Weeks {

    public SingleWeek() {
    	super(1);
    }
    
    @Override
    protected Calendar setupFirstDay(Calendar focusDate) {

        Calendar firstDayOfTable = TimeUtils.getCleanCalendar(focusDate.get(Calendar.YEAR), focusDate
                .get(Calendar.MONTH), focusDate.get(Calendar.DAY_OF_MONTH));

        firstDayOfTable.setFirstDayOfWeek(getFirstDayOfWeek());

        // 促使日历重新计算各字段
        firstDayOfTable.getTimeInMillis();
        // Days to step back to the week start. E.g. Wednesday (4) with a Sunday start (1) gives 3;
        // Sunday (1) with a Monday start (2) gives -1, which is wrapped to 6.
        int difference = firstDayOfTable.get(Calendar.DAY_OF_WEEK) - getFirstDayOfWeek();
        if (difference < 0) {
            difference += 7;
        }
        firstDayOfTable.add(Calendar.DAY_OF_MONTH, 0 - difference);
        
        return firstDayOfTable;
    }

    @Override
    public void refresh(Context context) {
        super.refresh(context);
        List<CellInfo> infoList = getCellInfoList();
        
        Calendar focusDate = getFocusDate();

        Calendar firstDayOfCurrentMonth = TimeUtils.getCleanCalendar(focusDate.get(Calendar.YEAR), focusDate
                .get(Calendar.MONTH), 1);
        int firstIndexOfCurrentMonth = dateToPos(firstDayOfCurrentMonth);
        
        // A positive index means the month begins inside this row after its first cell. Otherwise
        // the row either starts on the 1st or does not contain it, so the else branch looks for
        // the month's last day instead.
        if (firstIndexOfCurrentMonth > 0) {
	        for (int i = 0; i < firstIndexOfCurrentMonth; i++) {
	            CellInfo info = infoList.get(i);
	            info.addState(CellInfo.STATE_IN_LAST_MONTH);
	            // Cells from the previous month stay focusable here, unlike in CalendarTable.
	            info.addState(CellInfo.STATE_FOCUSABLE);
	        }

	        for (int i = firstIndexOfCurrentMonth; i < infoList.size(); i++) {
	            final CellInfo info = infoList.get(i);
	            addCurrentMonthState(info);
	        }
        } else {
        	// Reuses the same Calendar, now set to the last day of the focus month.
        	firstDayOfCurrentMonth.set(focusDate.get(Calendar.YEAR), focusDate.get(Calendar.MONTH), focusDate
                .getActualMaximum(Calendar.DAY_OF_MONTH));
            
            firstIndexOfCurrentMonth = dateToPos(firstDayOfCurrentMonth);
            // If the last day is in the row, the cells after it are next month; if not, the whole
            // row lies inside the focus month.
            if (firstIndexOfCurrentMonth >= 0) {
	            for (int i = 0; i <= firstIndexOfCurrentMonth; i++) {
	                final CellInfo info = infoList.get(i);
	                addCurrentMonthState(info);
	            }
	            
	            for (int i = firstIndexOfCurrentMonth + 1; i < infoList.size(); i++) {
	                CellInfo info = infoList.get(i);
	                info.addState(CellInfo.STATE_IN_NEXT_MONTH);
	                info.addState(CellInfo.STATE_FOCUSABLE);
	            }
            } else {
            	for (int i = 0; i < infoList.size(); i++) {
                    final CellInfo info = infoList.get(i);
                    addCurrentMonthState(info);
                }
            }
        }
    }
    
    /**
     * Sets both flags together, so current-month cells are always focusable.
     */
    private void addCurrentMonthState(CellInfo cellInfo) {
        cellInfo.addState(CellInfo.STATE_IN_CURRENT_MONTH);
        cellInfo.addState(CellInfo.STATE_FOCUSABLE);
    }
}
