/*
 * Shows a month calendar as a weekday header above a grid of week rows, backed by a ring of
 * MonthRange entries around the current month. buildMonthRange works out each month's six-week
 * span, and shiftMonths rotates the ring when paging and rebuilds the months that enter it.
 * fillMonth writes dates from the CellFactory iterator into the reused WeekHeaderView rows in
 * headers, which are indexed through wrapIndex. layoutConfig, months, rangeListener, rowOffsets
 * and headers must be set before layout or a shift; only onMeasure checks layoutConfig and months
 * for null. Touches go to a CalendarGestureListener through TouchGestureDetector.
 */
package com.torvonix.android.calendartable.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.torvonix.android.calendartable.data.CellFactory;
import com.torvonix.android.calendartable.data.CellIterator;
import com.torvonix.android.calendartable.util.CalendarUtil;
import com.torvonix.android.calendartable.util.SimpleDate;
import com.torvonix.android.calendartable.util.TouchGestureDetector;
import com.torvonix.android.calendartable.util.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

public class CalendarView extends ViewGroup {

	LayoutConfig layoutConfig;

	CellFactory rangeListener;

	private TouchGestureDetector gestureDetector;

	private CalendarGestureListener gestureListener;

	/**
	 * Week rows reused as a ring: wrapIndex folds any row number into it, so a month's rows
	 * continue past the end back at the start.
	 */
	ArrayList headers = new ArrayList();

	MonthGridView monthGrid;

	PageChangeListener pageChangeListener;

	/**
	 * Column boundaries rebuilt by onLayout; the length is the column count plus one, and the last
	 * entry equals the width.
	 */
	int[] rowOffsets;
	private WeekHeaderView weekHeader;
	/**
	 * Ring row where the centre month starts, kept in step by shiftMonths.
	 */
	int topRow;
	/**
	 * getMonthAt(0) is the middle element, with earlier months at negative and later months at
	 * positive indices.
	 */
	MonthRange months[];

	private WeekHeaderView getHeaderAt(int row) {
		return (WeekHeaderView) headers.get(wrapIndex(row));
	}

	private MonthRange buildMonthRange(int year, int month) {
		MonthRange range = new MonthRange();
		range.year = year;
		range.month = month;

		Calendar calendar = CalendarUtil.getCalendar(year, month);
		// Weekday is the day's column counted from layoutConfig.firstDayOfWeek, wrapped into 0..6.
		int weekday = calendar.get(Calendar.DAY_OF_WEEK) - layoutConfig.firstDayOfWeek;
		if (weekday < 0) {
			weekday += 7;
		}
		final int date = calendar.get(Calendar.DATE);
		final int maxDate = CalendarUtil.getDaysInMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));

		// Steps back to the first cell of that week; the loop below then keeps stepping back whole
		// weeks until the value is at most 1. For example, if day 1 falls in column 3, the result
		// is -2, so the grid opens with the three days before the month.
		int startDate = date - weekday;

		// revise weekday
		while (startDate > 1) {
			startDate -= 7;
		}
		// move calendar to the start date
		calendar.add(Calendar.DAY_OF_YEAR, startDate - date);
		range.startDate = SimpleDate.from(calendar);

		// calc rowCount
		int rowCount = 0;
		// Counts the weeks that hold a day of the month: a 31-day month starting at -2 gives rows
		// starting at -2, 5, 12, 19 and 26, so 5 rows.
		while (startDate <= maxDate) {
			startDate += 7;
			rowCount++;
		}

		range.weekCount = rowCount;

		// calc endDate
		final int rowCountMax = 6;
		// endDate always closes a six-week block of 42 days, whatever weekCount is; weekCount only
		// sets the measured height.
		calendar.add(Calendar.DAY_OF_YEAR, rowCountMax * 7 - 1);

		range.endDate = SimpleDate.from(calendar);
		range.rowCount = 6;

		return range;
	}

	private void initViews() {
		gestureListener = new CalendarGestureListener(this);
		gestureDetector = new TouchGestureDetector(getContext(), gestureListener);
		weekHeader = new WeekHeaderView(getContext());
		addView(weekHeader);

		monthGrid = new MonthGridView(this, getContext());
		addView(monthGrid);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public CalendarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * Adds delta months and normalises the month into 0..11, carrying into the year; for example,
	 * month 0 with delta -1 becomes month 11 of the previous year. The day is kept as it is.
	 */
	private static void shiftMonth(SimpleDate date, int delta) {
		int year = date.getYear();
		int month = date.getMonth() + delta;

		while (month < 0) {
			month += 12;
			year--;
		}
		while (month >= 12) {
			month -= 12;
			year++;
		}

		date.set(year, month, date.getDay());
	}

	// Rotates the month ring by delta and rebuilds and refills the months that came in.
	static void shiftMonths(CalendarView view, int delta) {
		if (delta != 0) {
			// A negative distance moves entries toward index 0, so for delta > 0 the last delta
			// slots hold stale months; the opposite holds for delta < 0. |delta| must be below
			// months.length.
			Collections.rotate(Arrays.asList(view.months), -delta);
			int length = view.months.length;
			if (delta > 0) {
				MonthRange last = view.months[length - delta - 1];
				SimpleDate date = new SimpleDate(last.year, last.month, 1);
				// New months chain on after the last kept month, each starting rowCount rows later
				// in the header ring.
				int row = last.startRow + last.rowCount;
				for (int i = length - delta; i < length; i++) {
					shiftMonth(date, 1);
					view.months[i] = view.buildMonthRange(date.getYear(), date.getMonth());
					view.months[i].startRow = view.wrapIndex(row);
					Log.e("CalendarView", "rebuild: month=" + (view.months[i].month + 1) + ", startRow=" + row);
					row += view.months[i].rowCount;
				}
			} else {
				int count = -delta;
				MonthRange first = view.months[count];
				SimpleDate date = new SimpleDate(first.year, first.month, 1);
				int row = first.startRow;
				for (int i = count - 1; i >= 0; i--) {
					shiftMonth(date, -1);
					view.months[i] = view.buildMonthRange(date.getYear(), date.getMonth());
					// Going backwards, each month's start row is its successor's start minus its
					// own rowCount.
					row -= view.months[i].rowCount;
					view.months[i].startRow = view.wrapIndex(row);
					Log.e("CalendarView", "rebuild: month=" + (view.months[i].month + 1) + ", startRow=" + row);
				}
			}

			MonthRange current = view.getMonthAt(0);
			// The factory's range follows the centre month, and it is set before fillMonth asks it
			// for iterators.
			view.rangeListener.setRange(current.startDate, current.endDate);
			view.topRow = view.getMonthAt(0).startRow;

			int count = view.months.length;
			if (delta > 0) {
				for (int i = count - delta; i < count; i++) {
					view.fillMonth(view.months[i]);
				}
			} else {
				for (int i = -delta - 1; i >= 0; i--) {
					view.fillMonth(view.months[i]);
				}
			}

			// With hardware acceleration each grid child is invalidated separately; otherwise one
			// invalidate of the grid covers it.
			if (view.monthGrid.isHardwareAccelerated()) {
				for (int i = 0; i < view.monthGrid.getChildCount(); i++) {
					view.monthGrid.getChildAt(i).invalidate();
				}
			} else {
				view.monthGrid.invalidate();
			}
			view.monthGrid.getChildAt(0).requestLayout();

			if (view.pageChangeListener != null) {
				PageChangeListener listener = view.pageChangeListener;
				view.getMonthAt(0);
			}
		}
	}

	/**
	 * 对指定月份执行日期的初始化工作。
	 * 
	 * @param range
	 *            月的数据对象
	 */
	private void fillMonth(MonthRange range) {
		final int start = range.startRow;
		Log.e("CalendarViewlet", "fillMonth: start=" + start + ", month=" + (range.month + 1));
		CellIterator it = rangeListener.iterate(range.startDate);

		// Walks rowCount ring rows from startRow, seven cells each, and gives every cell the month
		// and the next date from the iterator, which starts at range.startDate.
		int i = range.startRow, end = start + range.rowCount, j;
		final int columns = 7;

		while (i < end) {
			final WeekHeaderView row = getHeaderAt(i);
			j = 0;
			while (j < columns) {
				final CellView cell = row.getCell(j);

				cell.setMonth(range);
				cell.setDate(it.current());
				getContext();
				it.current();
				it = it.next();

				j++;
			}
			i++;
		}
	}

	/**
	 * 自动对给定的序号进行首尾转换
	 */
	final int wrapIndex(int index) {
		int n = headers.size();
		// Java's % keeps the sign of the dividend, so negatives are shifted up: with 12 rows, -3
		// becomes 9. An empty headers list makes % throw ArithmeticException.
		int i = index % n;

		if (i < 0)
			i += n;
		return i;
	}

	static WeekHeaderView getMonthHeader(CalendarView view, int index) {
		return view.getHeaderAt(view.getMonthAt(index).startRow);
	}

	final MonthRange getMonthAt(int index) {
		// Converts an offset from the centre month into an array index; with 5 months, indices
		// -2..2 map to 0..4.
		return months[index + months.length / 2];
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Log.e("CalendarViewlet", "calendar on layout");

		int w = r - l;
		final int header = layoutConfig.headerHeight;

		final int[] offsetArray = rowOffsets;

		// Splits the width into equal columns and gives the remainder half to the first column and
		// half to the last. For w=100 and 7 columns: col=14, remainder 2, offsets 0, 15, 29, 43,
		// 57, 71, 85, 100.
		final int colCount = offsetArray.length - 1;
		final int col = w / colCount;
		final int sum = w % colCount;
		final int half = sum / 2;
		final int last = sum - half;
		offsetArray[0] = 0;
		offsetArray[1] = offsetArray[0] + col + half;
		for (int i = 2; i < offsetArray.length; i++) {
			offsetArray[i] = offsetArray[i - 1] + col;
		}
		offsetArray[colCount] = offsetArray[colCount - 1] + col + last;

		weekHeader.setColumnOffsets(rowOffsets);
		weekHeader.layout(0, 0, w, header);

		// The grid is always laid out six rows high, while onMeasure reports only the centre
		// month's weekCount rows.
		final int height = layoutConfig.rowHeight * 6;

		monthGrid.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		monthGrid.layout(0, header, w, header + height);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int h = 0;

		if (layoutConfig != null && months != null) {
			final MonthRange month = getMonthAt(0);
			// Height is 0 until layoutConfig and months are set; after that it follows the centre
			// month's week count.
			h = layoutConfig.headerHeight + layoutConfig.rowHeight * month.weekCount;
		}

		setMeasuredDimension(w, h);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
