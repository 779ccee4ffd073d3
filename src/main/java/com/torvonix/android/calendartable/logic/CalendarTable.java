/*
 * A six-row Weeks grid for a month view. jumpTo records the year and month of the target date, and
 * refresh uses them to tag each cell: cells before the month's first day are last month, cells up
 * to its last day are current month, and the remaining cells are next month. Only current-month
 * cells are left focusable. getPrevMonth and getNextMonth build a fresh table jumped to the first
 * day of the neighbouring month.
 */
package com.torvonix.android.calendartable.logic;

import android.content.Context;
import android.text.format.DateUtils;

import com.torvonix.android.calendartable.exception.DateOutOfRangeException;
import com.torvonix.android.calendartable.util.TimeUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class CalendarTable extends Weeks {

    /**
     * Span of one table in milliseconds: six weeks.
     */
    public static final long MILLIS_PER_TABLE = DateUtils.WEEK_IN_MILLIS * 6;

    // 默认行数
    public static final int DEFAULT_ROW_COUNT = 6;

    public CalendarTable() {
        super(DEFAULT_ROW_COUNT);
        refreshToday();
    }

    /**
     * 获取前一个日历表格，该日历表格的焦点日期为上个月的第一天。
     * 
     * @return 前一个日历表格
     */
    public CalendarTable getPrevMonth(Context context) throws DateOutOfRangeException {
        // Building the first day of the focus month before adding a month keeps the result from
        // overflowing; e.g. a focus of 31 March becomes 1 March and then 1 February, never 31
        // February. getNextMonth does the same going forward.
        Calendar prevMonth = new GregorianCalendar(getFocusDate().get(Calendar.YEAR), getFocusDate().get(Calendar.MONTH),
                1);
        prevMonth.add(Calendar.MONTH, -1);

        CalendarTable table = new CalendarTable();
        table.jumpTo(context, prevMonth);

        return table;
    }

    /**
     * 获取后一个日历表格，该日历表格的焦点日期为下个月的第一天。
     * 
     * @return 后一个日历表格
     */
    public CalendarTable getNextMonth(Context context) throws DateOutOfRangeException {
        Calendar nextMonth = new GregorianCalendar(getFocusDate().get(Calendar.YEAR),
                getFocusDate().get(Calendar.MONTH), 1);
        nextMonth.add(Calendar.MONTH, 1);

        CalendarTable table = new CalendarTable();
        table.jumpTo(context, nextMonth);

        return table;
    }

    @Override
    public void jumpTo(Context context, Calendar date) throws DateOutOfRangeException {
        // The year and month are assigned before delegating, so they are in place for any refresh
        // that follows within or after super.jumpTo.
        mCurrentYear = date.get(Calendar.YEAR);
        mCurrentMonth = date.get(Calendar.MONTH);
        super.jumpTo(context, date);
    }

    @Override
    public void refresh(Context context) {
        super.refresh(context);

        // 计算当前整个格子中，本月份第一天的索引
        Calendar firstDayOfCurrentMonth = TimeUtils.getCleanCalendar(mCurrentYear, mCurrentMonth, 1);
        int firstIndexOfCurrentMonth = dateToPos(firstDayOfCurrentMonth);

        // 计算当前整个格子中，本月份最后一天的索引
        firstDayOfCurrentMonth
                .set(Calendar.DAY_OF_MONTH, firstDayOfCurrentMonth.getActualMaximum(Calendar.DAY_OF_MONTH));
        // 促使日历重新计算各字段
        firstDayOfCurrentMonth.getTimeInMillis();
        int lastIndexOfCurrentMonth = dateToPos(firstDayOfCurrentMonth);

        List<CellInfo> infoList = getCellInfoList();
        // 刷新上个月日期对应的state
        for (int i = 0; i < firstIndexOfCurrentMonth; i++) {
            CellInfo info = infoList.get(i);
            info.addState(CellInfo.STATE_IN_LAST_MONTH);
            info.removeState(CellInfo.STATE_FOCUSABLE);
        }

        // 刷新本月日期对应的state
        for (int i = firstIndexOfCurrentMonth; i <= lastIndexOfCurrentMonth; i++) {
            CellInfo info = infoList.get(i);
            info.addState(CellInfo.STATE_IN_CURRENT_MONTH);
            info.addState(CellInfo.STATE_FOCUSABLE);
        }

        // 刷新下个月日期对应的state
        for (int i = lastIndexOfCurrentMonth + 1; i < infoList.size(); i++) {
            CellInfo info = infoList.get(i);
            info.addState(CellInfo.STATE_IN_NEXT_MONTH);
            info.removeState(CellInfo.STATE_FOCUSABLE);
        }
    }

    @Override
    protected Calendar setupFirstDay(Calendar focusDate) {
        // The grid start is computed by TimeUtils from the focus month and the configured first
        // day of the week, then passed to prepareDate before it is returned.
        Calendar firstDayOfTable = TimeUtils.getFirstDayOfTable(focusDate.get(Calendar.YEAR),
                focusDate.get(Calendar.MONTH), getFirstDayOfWeek());
        prepareDate(firstDayOfTable);
        return firstDayOfTable;
    }

    /**
     * 当前年
     */
    private int mCurrentYear;

    /**
     * 当前月
     */
    private int mCurrentMonth;

    /**
     * Works on a clone, so the focus date itself is left unchanged.
     */
    public Calendar firstDayOfMonth() {
        Calendar cal = (Calendar) getFocusDate().clone();
        cal.set(Calendar.DATE, 1);
        return cal;
    }
}
