/*
 * Models a grid of consecutive days, six rows by seven columns, and tags each DayCell with flags,
 * lunar dates and festival strings. setDate checks the year range, stores the selection, asks the
 * subclass's computeGridStart for the first grid day and then calls refresh. refresh builds the
 * cells once, then recomputes all per-cell data on every call. indexOfDate maps any Calendar to a
 * grid index, and getCell fills in a cell's date on demand from gridStart. The workCalendar is
 * shared scratch for getCell and refresh, so a date taken from it stays valid only until the next
 * such call.
 */
package com.torvonix.android.calendartable.model;

import android.content.Context;

import com.torvonix.android.calendartable.exception.CalendarException;
import com.torvonix.android.calendartable.util.FestivalUtil;
import com.torvonix.android.calendartable.util.LunarCalendar;
import com.torvonix.android.calendartable.util.LunarDate;
import com.torvonix.android.calendartable.util.SimpleDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

/**
 * CalendarTable逻辑文件
 *
 */
public abstract class CalendarTable {

    private int currentYear;
    /**
     * First day shown in the grid and the date of cell index 0. It is null until setDate runs, so
     * indexOfDate, getCell and refresh all need setDate first.
     */
    private Calendar gridStart;
    /**
     * Inclusive year bounds that setDate checks before it changes any state.
     */
    private int minYear = 1902;
    private int maxYear = 2049;
    /**
     * Raw list of DayCell objects in row-major order, created by the first refresh with rowCount *
     * 7 entries.
     */
    private List cells;
    private final LunarCalendar lunarCalendar = new LunarCalendar();
    /**
     * Scratch calendar reused by getCell and refresh; every use overwrites its value.
     */
    private Calendar workCalendar;
    /**
     * Created by the first setDate and afterwards updated in place, so anyone holding the returned
     * object sees later selections.
     */
    private Calendar selected;
    /**
     * One of the Calendar weekday constants 1..7; Monday unless changed.
     */
    private int firstDayOfWeek;
    private boolean showFestivals;
    private int rowCount;

    /**
     * Upper bound used by indexOfDate: 7 * 6 = 42, matching the six rows the constructor sets.
     */
    private final long cellCount = 7 * 6;

    /**
     * Holds the datetime for the current day.
     * <p>
     * This value should be refreshed when it is displayed. The refresh() method
     * does this.
     */
    private Calendar today;

    public CalendarTable() {
        workCalendar = Calendar.getInstance();
        today = Calendar.getInstance();
        firstDayOfWeek = Calendar.MONDAY;
        showFestivals = true;
        rowCount = 6;
    }

    /**
     * Sets the date to gridStart plus index whole days, so index 9 gives gridStart + 9 *
     * MILLIS_IN_DAY. The value assigned is the shared workCalendar object itself, so every cell
     * fetched this way points at one Calendar that the next getCell or refresh overwrites. Clone
     * it to keep a date.
     */
    public final DayCell getCell(int index) {
        DayCell cell = (DayCell) cells.get(index);
        Calendar calendar = workCalendar;
        long cellTime = MILLIS_IN_DAY * index;
        calendar.setTimeInMillis(gridStart.getTimeInMillis() + cellTime);
        cell.date = calendar;
        return cell;
    }

    /**
     * Row-major mapping: row 2, column 3 gives index 2 * 7 + 3 = 17.
     */
    public final DayCell getCellAt(int row, int col) {
        return getCell(row * 7 + col);
    }

    /**
     * Returns the first day of the grid for a date; setDate stores the result as gridStart before
     * it refreshes.
     */
    protected abstract Calendar computeGridStart(Calendar calendar);

    /**
     * Cells are created only on the first call; later calls reuse them and rebuild their data.
     * Flag 1 marks the selected day, 2 today, 32 holidays and 64 workdays. Each flag is placed
     * only when indexOfDate finds the date inside the grid.
     */
    public void refresh(Context context) {
        if (cells == null) {
            cells = new ArrayList(rowCount * 7);
            for (int row = 0; row < rowCount; row++) {
                for (int col = 0; col < 7; col++) {
                    DayCell cell = new DayCell();
                    cell.row = row;
                    cell.column = col;
                    cell.lunar = new LunarDate();
                    cells.add(cell);
                }
            }
        }

        // Remove flags
        for (Iterator it = cells.iterator(); it.hasNext(); ) {
            DayCell cell = (DayCell) it.next();
            // Clearing every flag first stops marks from an earlier grid position from lingering
            // on the reused cells.
            cell.clearFlags();
        }

        // Add selected flags
        int selectedIndex = indexOfDate(selected);
        // A negative index means the selected date falls outside the grid, so no cell is marked.
        if (selectedIndex >= 0) {
            ((DayCell) cells.get(selectedIndex)).addFlag(1);
        }

        // Add today flag
        refreshToday();
        int todayIndex = indexOfDate(today);
        if (todayIndex >= 0) {
            ((DayCell) cells.get(todayIndex)).addFlag(2);
        }

        // Add festival information
        if (showFestivals) {
            // 农历
            LunarCalendar calendar = lunarCalendar;
            // Calendar.MONTH is zero-based, hence the + 1. The converter starts at gridStart so
            // that its first day matches cell index 0.
            calendar
                    .setSolarDate(gridStart.get(Calendar.YEAR), gridStart.get(Calendar.MONTH) + 1, gridStart.get(Calendar.DAY_OF_MONTH));
            calendar.convertToLunar();
            calendar.computeFields();
            DayCell cell;
            // nextDay runs in the loop's update clause, after each cell is filled, which keeps the
            // converter one day per cell in step with the iterator.
            for (Iterator iterator = cells.iterator(); iterator.hasNext(); calendar
                    .nextDay()) {
                cell = (DayCell) iterator.next();
                LunarDate lunar = cell.lunar;
                // Convert the calendar's year count to the year index
                lunar.yearIndex = calendar.year
                        - 2697;
                lunar.month = calendar.month;
                lunar.day = calendar.day;
            }

            // set 节日
            Calendar cal = workCalendar;
            // cal walks from gridStart one day per cell, in the same order as the cells list.
            cal.setTimeInMillis(gridStart.getTimeInMillis());
            Iterator iterator2 = cells.iterator();
            while (iterator2.hasNext()) {
                DayCell cell3 = (DayCell) iterator2.next();
                cell3.solarTerm = FestivalUtil.getSolarTerm(context, cal);
                cell3.solarFestival = FestivalUtil.getSolarFestival(context, cal);
                cell3.minorFestival = FestivalUtil.getModernMinorFestival(context, cal);
                LunarDate lunarDate = cell3.lunar;
                cell3.lunarFestival = FestivalUtil.getTraditionalFestival(context,
                        lunarDate.yearIndex, lunarDate.month,
                        lunarDate.day);
                cell3.lunarMinorFestival = FestivalUtil.getTraditionalMinorFestival(context,
                        lunarDate.month, lunarDate.day);
                // After the last cell this leaves cal one day past the grid, and that day becomes
                // endDate below.
                cal.add(Calendar.DAY_OF_MONTH, 1);
            }

            // 节假日和换休
            SimpleDate startDate = SimpleDate.fromCalendar(gridStart);
            // startDate and endDate run from the grid's first day to the day after its last, so
            // only holidays and workdays near the visible range are walked.
            SimpleDate endDate = SimpleDate.fromCalendar(cal);
            iterator2 = FestivalUtil.getHolidays(context).subSet(startDate,
                    endDate).iterator();
            while (iterator2.hasNext()) {
                SimpleDate holiday = (SimpleDate) iterator2.next();
                // Each holiday is copied into the scratch calendar and located with indexOfDate; a
                // date outside the grid gets -1 and is skipped.
                holiday.copyToCalendar(cal);
                int index2 = indexOfDate(cal);
                if (index2 >= 0) {
                    ((DayCell) cells.get(index2)).addFlag(32);
                }
            }
            iterator2 = FestivalUtil.getWorkdays(context).subSet(startDate, endDate)
                    .iterator();
            while (iterator2.hasNext()) {
                SimpleDate workday = (SimpleDate) iterator2.next();
                // Workdays use the same lookup and receive flag 64.
                workday.copyToCalendar(cal);
                int index2 = indexOfDate(cal);
                if (index2 >= 0) {
                    ((DayCell) cells.get(index2)).addFlag(64);
                }
            }
        }
    }

    /**
     * Throws code 1 for a year below minYear and code 0 for one above maxYear, leaving selection
     * and grid unchanged. On the first call, selected becomes a new GregorianCalendar at midnight
     * of that date, with the week start applied. Later calls copy the full time into the same
     * object, time of day included. gridStart must be set before refresh, because refresh reads
     * it.
     */
    public void setDate(Context context, Calendar calendar) throws CalendarException {
        currentYear = calendar.get(Calendar.YEAR);
        if (currentYear < minYear) {
            throw new CalendarException(1);
        }
        if (currentYear > maxYear) {
            throw new CalendarException(0);
        } else {
            if (this.selected == null) {
                this.selected = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                applyWeekStart(this.selected);
            } else {
                this.selected.setTimeInMillis(calendar.getTimeInMillis());
            }
            gridStart = computeGridStart(calendar);
            refresh(context);
        }
    }

    /**
     * Null entries are skipped, which lets setFirstDayOfWeek run before setDate has created
     * gridStart and selected.
     */
    protected final void applyWeekStart(Calendar... calendars) {
        Calendar[] arraycalendar = calendars;
        int i = arraycalendar.length;
        for (int j = 0; j < i; j++) {
            Calendar calendar = arraycalendar[j];
            if (calendar != null) {
                calendar.setFirstDayOfWeek(firstDayOfWeek);
            }
        }
    }

    public final int getRowCount() {
        return rowCount;
    }

    /**
     * Counts days from gridStart by DAY_OF_YEAR; when the grid crosses into the next year, it adds
     * the length of gridStart's year. Example: gridStart on day 363 of a 365-day year and a date
     * on day 2 of the next year gives 365 - 363 + 2 = 4. Dates before gridStart, in any other
     * year, or 42 or more days after it give -1.
     */
    public final int indexOfDate(Calendar calendar) {
        int startYear, cellYear;
        boolean leapYear;
        startYear = gridStart.get(Calendar.YEAR);
        cellYear = calendar.get(Calendar.YEAR);
        int start = gridStart.get(Calendar.DAY_OF_YEAR);
        int cell = calendar.get(Calendar.DAY_OF_YEAR);
        int index;
        if (startYear == cellYear)
            index = cell - start;
        else if (startYear == --cellYear) {
            // Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400.
            leapYear = (startYear % 4 == 0 && startYear % 100 != 0) || startYear % 400 == 0;
            index = (leapYear ? 366 : 365) - start + cell;
        } else {
            index = -1;
        }
        if (index < 0 || (long) index >= cellCount)
            index = -1;
        return index;
    }

    /**
     * Returns false and changes nothing for an index outside the cell list. Otherwise it clears
     * flag 1 on the previously selected cell, copies the chosen cell's time into the existing
     * selected Calendar and sets flag 1 on the new cell.
     */
    public final boolean selectCell(int index) {
        boolean flag = true;
        if (index < 0 || index >= cells.size()) {
            flag = false;
        } else {
            getCell(getSelectedIndex()).removeFlag(1);
            selected.setTimeInMillis(getCell(index).date.getTimeInMillis());
            selected.getTimeInMillis();
            getCell(index).addFlag(1);
        }
        return flag;
    }

    public final Calendar getSelectedDate() {
        return selected;
    }

    /**
     * Accepts only 1..7, the Calendar.SUNDAY to Calendar.SATURDAY constants. The value is pushed
     * onto gridStart, selected and today, but the grid is not recomputed until setDate runs again.
     */
    public final void setFirstDayOfWeek(int firstDayOfWeek) {
        if (firstDayOfWeek <= 0 || firstDayOfWeek > 7) {
            throw new IllegalArgumentException();
        } else {
            this.firstDayOfWeek = firstDayOfWeek;
            applyWeekStart(gridStart, selected, today);
            return;
        }
    }

    /**
     * Returns -1 when the selected date lies outside the grid.
     */
    public final int getSelectedIndex() {
        return indexOfDate(selected);
    }

    public final int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    /**
     * refresh calls this before placing flag 2, so today always reflects the system clock at
     * refresh time.
     */
    public final void refreshToday() {
        today.setTimeInMillis(System.currentTimeMillis());
        today.getTimeInMillis();
    }

    /**
     * Returns the live list, which is null before the first refresh; changes made through it
     * affect the grid directly.
     */
    public final List getCells() {
        return cells;
    }

    public final void setMaxYear() {
        maxYear = 2035;
    }

    public final void setMinYear() {
        minYear = 1902;
    }


    /**
     * Day length in milliseconds; getCell multiplies it by a cell index to add whole days to
     * gridStart.
     */
    private static final long MILLIS_IN_DAY = 0x5265c00L;
}
