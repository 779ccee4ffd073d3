/*
 * A combined picker with one wheel of day labels around a chosen date, plus hour and minute
 * wheels. rebuildDateTable fills the ten-slot dateTable with {year, zero-based month, day} and a
 * matching array of labels, so a date wheel position maps directly to a dateTable slot.
 * getTimeInMillis reads the date from that slot and the hour and minute straight from the wheel
 * positions. Today's date is captured once in initTime and used for the "today" label, for how
 * many earlier days are shown, and by restoreDate. Year changes go to dateListener, with
 * previousYear tracking the last year reported.
 */
package kankan.wheel.widget.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.torvonix.android.common.utils.TimeUtils;

import java.util.Calendar;

import kankan.wheel.R;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class DateTimeCtrl extends TimeCtrl {

	/**
	 * A single Calendar shared by every instance and used as scratch space by rebuildDateTable and
	 * getNextMonthInfo; each use clears or sets it before reading.
	 */
	private static final Calendar calendar = Calendar.getInstance();

	private HourMinuteListener dateListener;
	private TimeSelectListener dateTimeListener;

	int day;
	int month;
	int year;
	/**
	 * One slot per date wheel item, each {year, zero-based month, day}; the slot index equals the
	 * wheel position.
	 */
	int[][] dateTable = new int[10][3];
	/**
	 * Last year passed on to dateListener; it starts at 0 until a date is set or restored.
	 */
	int previousYear;

	private int hour;
	private int minute;

	/**
	 * Today's date as captured once in initTime, with a zero-based month.
	 */
	private int todayYear;
	private int todayMonth;
	private int todayDay;

	public DateTimeCtrl(final Context context, final long initialMillis) {
		super(context);

		initTime(initialMillis);
	}

	public DateTimeCtrl(final Context context) {
		this(context, System.currentTimeMillis());
	}

	public DateTimeCtrl(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		initTime(System.currentTimeMillis());
	}

	/**
	 * The selected date goes in slot wIndex, which is the number of whole days from today to that
	 * date, clamped to 0..4. Earlier days fill the slots below it and later days fill the rest, up
	 * to ten. Example: selecting today gives wIndex 0, so slot 0 is today and slots 1..9 are the
	 * next nine days. Selecting a date seven days ahead gives wIndex 4: four earlier days, the
	 * selected date in slot 4, then five later days. A past date gives wIndex 0.
	 */
	void rebuildDateTable(final WheelView dateWheel) {
		// Storing WheelView items
		final String[] firstTen = new String[dateTable.length];

		Calendar.getInstance().set(year, month, day);

		// Date info
		int firstYear = year;
		int firstMonth = month;
		int firstDay = day;
		calendar.set(firstYear, firstMonth, firstDay);
		// Weekday of the selected date; the backward loop steps it down one day per slot.
		int firstWeekDay = calendar.get(Calendar.DAY_OF_WEEK);

		// Whole days from today to the selected date
		calendar.clear();
		calendar.set(todayYear, todayMonth, todayDay, 0, 0);
		final long todayMillis = calendar.getTimeInMillis();
		calendar.clear();
		calendar.set(year, month, day, 0, 0);
		// Both times are midnight, so integer division by 86400000 (milliseconds per day) gives
		// whole days; a negative result means a past date.
		int daysFromToday = (int) ((calendar.getTimeInMillis() - todayMillis) / 86400000L);

		int wIndex = (daysFromToday < 0) ? 0 : daysFromToday;
		wIndex = Math.min(wIndex, 4);

		// Fill the selected day and up to four days before it
		for (int i = wIndex; i >= 0; i--) {

			if (firstDay <= 0) {

				if (firstMonth == 0) {
					--firstYear;
					firstMonth = 11;
				} else {
					--firstMonth;
				}
				calendar.clear();
				calendar.set(firstYear, firstMonth, 1, 0, 0);

				int dMax = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
				firstDay = dMax;
			}

			firstTen[i] = formatDayLabel(firstYear, firstMonth, firstDay,
					firstWeekDay);

			dateTable[i] = new int[] { firstYear, firstMonth, firstDay };
			// Calendar weekdays run from SUNDAY (1) to SATURDAY (7), so stepping back from Sunday
			// wraps to Saturday.
			firstWeekDay = (firstWeekDay == Calendar.SUNDAY) ? Calendar.SATURDAY
					: (firstWeekDay - 1);
			firstDay--;
		}

		// Count of slots filled so far; the forward loop starts at this slot, and the selected
		// date sits one slot before it.
		int JustNumberofDateShown = wIndex + 1;

		int agFirstYear = year;
		int agFirstMonth = month;
		int agFirstDay = day;
		calendar.clear();
		calendar.set(agFirstYear, agFirstMonth, agFirstDay);
		int daysInMonthforAg = calendar
				.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Finds the day after the selected date; on the last day of a month getNextMonthInfo moves
		// to the 1st of the next month and supplies that month's length.
		if (agFirstDay == daysInMonthforAg) {
			// Jump to next month
			final int[] nextMonth = getNextMonthInfo(calendar, agFirstYear,
					agFirstMonth);
			agFirstYear = nextMonth[0];
			agFirstMonth = nextMonth[1];
			agFirstDay = nextMonth[2];
			daysInMonthforAg = nextMonth[3];
		} else {
			agFirstDay++;
		}

		// Weekday of the day after the selected one
		calendar.set(agFirstYear, agFirstMonth, agFirstDay);
		int agFirstWeekDay = calendar.get(Calendar.DAY_OF_WEEK);

		// Fills the remaining slots forward, rolling into the next month whenever the day passes
		// the month's length.
		for (int i = JustNumberofDateShown; i < dateTable.length; i++) {
			if (agFirstDay > daysInMonthforAg) {

				final int[] nextMonth = getNextMonthInfo(calendar,
						agFirstYear, agFirstMonth);

				agFirstYear = nextMonth[0];
				agFirstMonth = nextMonth[1];
				agFirstDay = nextMonth[2];

				daysInMonthforAg = nextMonth[3];
			}

			// Label for the day
			firstTen[i] = formatDayLabel(agFirstYear, agFirstMonth,
					agFirstDay, agFirstWeekDay);

			// Date info
			dateTable[i] = new int[] { agFirstYear, agFirstMonth, agFirstDay };

			// Adding 1 to the weekday and add one to the day for next item
			agFirstWeekDay = (agFirstWeekDay == Calendar.SATURDAY) ? Calendar.SUNDAY
					: (agFirstWeekDay + 1);
			agFirstDay++;
		}

		final AbstractWheelTextAdapter dateAdapter = new ArrayWheelAdapter<String>(getContext(),
				firstTen);

		dateAdapter.setItemResource(R.layout.date_time_item);
		dateWheel.setViewAdapter(dateAdapter);
		// Leaves the wheel on the selected date's slot.
		dateWheel.setCurrentItem(JustNumberofDateShown - 1);
	}

	private static int[] getNextMonthInfo(final Calendar calendar,
			int year, int month) {
		// Returns {year, month, 1, daysInMonth} for the following month; December (11) rolls into
		// January (0) of the next year. The passed calendar is cleared and left on that 1st.
		if (month == 11) {
			year++;
			month = 0;
		} else {
			month++;
		}
		calendar.clear();
		calendar.set(year, month, 1, 0, 0);

		int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		return new int[] { year, month, 1, daysInMonth };
	}

	protected static String padTwoDigits(final int number) {
		// Example: 7 gives "07" and 12 gives "12".
		return (number < 10) ? "0" + number : "" + number;
	}

	/**
	 * Builds the date wheel before adding its listeners, then sets up the hour and minute wheels.
	 * Their adapters start at 0, so hour and minute values can be used directly as item positions.
	 */
	private void initTime(final long initialMillis) {
		// Date Wheel - adapter
		final WheelView dateWheel = (WheelView) findViewById(R.id.ymd);
		configureWheel(dateWheel, false);

		// Today's date
		Calendar cal = Calendar.getInstance();
		this.todayYear = cal.get(Calendar.YEAR);
		this.todayMonth = cal.get(Calendar.MONTH);
		this.todayDay = cal.get(Calendar.DAY_OF_MONTH);

		// Date time info
		cal.clear();
		// Read in the default time zone, like the today fields above.
		cal.setTimeInMillis(initialMillis);
		this.year = cal.get(Calendar.YEAR);
		this.month = cal.get(Calendar.MONTH);
		this.day = cal.get(Calendar.DAY_OF_MONTH);
		this.hour = cal.get(Calendar.HOUR_OF_DAY);
		this.minute = cal.get(Calendar.MINUTE);

		rebuildDateTable(dateWheel);

		dateWheel.addScrollingListener(new DateTimeCallback(this));
		dateWheel.addChangingListener(new DateTimeWheelListener(this));

		final WheelView hour = (WheelView) findViewById(R.id.hh);
		final WheelView minute = (WheelView) findViewById(R.id.mm);
		configureWheel(hour, true);
		configureWheel(minute, true);

		final DateTimeHourListener hourClickListener = new DateTimeHourListener(
				this);
		final DateTimeMinuteListener minuteClickListener = new DateTimeMinuteListener(
				this);

		final NumericWheelAdapter hourAdapter = new NumericWheelAdapter(
				getContext(), 0, 23, getContext().getString(R.string.hour_item_format, "%02d"));
		hourAdapter.setItemResource(R.layout.picker_item);
		hour.setViewAdapter(hourAdapter);
		hour.setCurrentItem(this.hour);
		hour.addChangingListener(hourClickListener);

		final NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(
				getContext(), 0, 59, getContext()
						.getString(R.string.minute_item_format, "%02d"));

		minuteAdapter.setItemResource(R.layout.picker_item);
		minute.setViewAdapter(minuteAdapter);
		minute.setCurrentItem(this.minute);
		minute.addChangingListener(minuteClickListener);
	}

	final void notifyYearChanged() {
		// Reports only when the year differs from previousYear and a listener is set, passing 0 as
		// the first argument; it then records the year so the same change is not reported twice.
		if (previousYear != year && dateListener != null) {
			dateListener.onChanged(0, year);
			previousYear = year;
		}
	}

	@SuppressWarnings("InflateParams")
	@Override
	protected View createContentView() {
		return LayoutInflater.from(getContext()).inflate(R.layout.date_time_ctrl, null);
	}

	protected String formatDayLabel(final int year, final int month,
			final int day, final int weekDay) {
		// Today's date shows the plain "today" string; any other date is formatted from the month
		// name (zero-based month), a two-digit day and the weekday name.
		return isToday(year, month, day) ? getContext().getString(
				R.string.today) : getContext().getString(R.string.date_time_ctrl_format_str,
				TimeUtils.getMonthOfYear(getContext(), month),
				padTwoDigits(day), TimeUtils.getDayOfWeekStr(getContext(), weekDay));
	}

	public final void setDateMillis(final long dateMillis) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(dateMillis);

		// previousYear keeps the old year so notifyYearChanged can tell whether the year changed.
		previousYear = year;
		day = cal.get(Calendar.DAY_OF_MONTH);
		hour = cal.get(Calendar.HOUR_OF_DAY);
		minute = cal.get(Calendar.MINUTE);
		month = cal.get(Calendar.MONTH);
		year = cal.get(Calendar.YEAR);

		final WheelView dateWheel = (WheelView) findViewById(R.id.ymd);
		rebuildDateTable(dateWheel);
		notifyYearChanged();
	}

	/**
	 * A new listener is called at once with (previousYear, year), so it learns the current year
	 * without waiting for a change.
	 */
	public final void setDateListener(final HourMinuteListener dateListener) {
		this.dateListener = dateListener;
		if (this.dateListener != null) {
			dateListener.onChanged(previousYear, year);
		}
	}

	protected final boolean isToday(final int year, final int month,
			final int day) {
		return day == this.todayDay && month == this.todayMonth
				&& year == this.todayYear;
	}

	@Override
	protected final int[] getTextSizeIds() {
		return new int[0];
	}

	@Override
	protected int[] getClickableIds() {
		return null;
	}

	/**
	 * Moves the selection back to the captured today and leaves the hour and minute fields
	 * untouched; rebuilding places today in slot 0.
	 */
	public final void restoreDate() {
		previousYear = year;

		day = todayDay;
		month = todayMonth;
		year = todayYear;

		rebuildDateTable((WheelView) findViewById(R.id.ymd));

		notifyYearChanged();
	}

	/**
	 * The date wheel position picks the dateTable slot, and hour and minute come straight from the
	 * wheel positions; clear() leaves seconds and milliseconds at zero.
	 */
	public final long getTimeInMillis() {
		final WheelView dateWheel = (WheelView) findViewById(R.id.ymd);
		final WheelView hourWheel = (WheelView) findViewById(R.id.hh);
		final WheelView minuteWheel = (WheelView) findViewById(R.id.mm);

		final Calendar cal = Calendar.getInstance();
		cal.clear();
		final int[] date = dateTable[dateWheel.getCurrentItem()];
		cal.set(date[0], date[1], date[2], hourWheel.getCurrentItem(),
				minuteWheel.getCurrentItem());
		return cal.getTimeInMillis();
	}

	@Override
	public final int getWheelCount() {
		return 3;
	}
}
