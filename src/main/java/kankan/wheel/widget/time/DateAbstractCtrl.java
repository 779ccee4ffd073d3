package kankan.wheel.widget.time;

import android.content.Context;
import android.util.AttributeSet;

import com.torvonix.jvm.common.utils.LunarUtils;

import java.util.Arrays;
import java.util.Calendar;

import kankan.wheel.R;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Year, month and day wheels in the solar or the lunar calendar. Years run 1901 to 2035, the
 * range of the lunar tables, in both modes; months are 1 to 12. Year 1000 stands for "no year":
 * the wheel shows the current year and the day wheel offers every day a month can have.
 */
public abstract class DateAbstractCtrl extends TimeCtrl {

	protected boolean lunar;
	protected boolean noYear;
	protected WheelView yearWheel;
	protected WheelView monthWheel;
	protected WheelView dayWheel;
	/** When set, a settled scroll in this year does not stay on a month before this one. */
	boolean limitToToday;
	int todayYear;
	/** 1-12 */
	int todayMonth;

	public DateAbstractCtrl(Context context) {
		super(context);
	}

	public DateAbstractCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Gives the month and day wheels the rows of the current calendar. */
	protected void refreshCalendarMode() {
		// The wheels are null until a subclass assigns them, so a setLunar before that only stores
		// the flag.
		if (yearWheel == null) {
			return;
		}
		AbstractWheelTextAdapter months = lunar
				? new ArrayWheelAdapter<String>(getContext(), getResources().getStringArray(R.array.lunar_months_of_year))
				: new NumericWheelAdapter(getContext(), 1, 12, "%02d");
		months.setItemResource(R.layout.picker_item);
		monthWheel.setViewAdapter(months);
		// Runs after the month rows change, since the day count depends on year and month in the
		// new calendar.
		refreshDays(getYear(), getMonth());
	}

	protected void initWheels() {
		configureWheel(yearWheel, true);
		configureWheel(monthWheel, true);
		configureWheel(dayWheel, true);
		AbstractWheelTextAdapter years = new NumericWheelAdapter(getContext(),
				LunarUtils.MIN_SUPPORT_YEAR, LunarUtils.MAX_SUPPORT_YEAR, "%04d");
		years.setItemResource(R.layout.picker_item);
		yearWheel.setViewAdapter(years);
		// Runs after the year adapter is set, because refreshDays reads getYear.
		refreshCalendarMode();
		yearWheel.addChangingListener(new DateWheelListener(this));
		monthWheel.addChangingListener(new DateWheelListener(this));
		dayWheel.addChangingListener(new DateWheelListener(this));
		// limitToToday is read only here, so setLimitToToday must come before initWheels to choose
		// the listener.
		yearWheel.addScrollingListener(limitToToday ? new DateAbstractChangeListener(this) : new DateAbstractListener(this));
		monthWheel.addScrollingListener(limitToToday ? new DateAbstractChangeListener(this) : new DateAbstractListener(this));
	}

	/** month: 1-12; year 1000 shows the current year. */
	void setYearMonth(int year, int month) {
		if (year == 1000) {
			year = Calendar.getInstance().get(Calendar.YEAR);
		}
		// The item is the offset from the first supported year: with 1901 first, 2024 is item 123.
		yearWheel.setCurrentItem(year - LunarUtils.MIN_SUPPORT_YEAR);
		monthWheel.setCurrentItem(month - 1);
	}

	/** Gives the day wheel the days of the month (1-12) in the current calendar. */
	void refreshDays(int year, int month) {
		int days;
		if (lunar) {
			// getMaxDayCount takes a zero-based month; without a year every lunar month may have
			// 30 days.
			days = year == 1000 ? 30 : LunarUtils.getMaxDayCount(year, month - 1);
		} else {
			Calendar c = Calendar.getInstance();
			// clear() drops the current time of day, and day 1 is valid in every month.
			c.clear();
			// 2000 is a leap year: without a year February has 29 days
			c.set(year == 1000 ? 2000 : year, month - 1, 1);
			// 2023 and February give 28; no year gives 29 through the year 2000.
			days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		}
		AbstractWheelTextAdapter adapter = lunar
				? new ArrayWheelAdapter<String>(getContext(),
						Arrays.copyOf(getResources().getStringArray(R.array.lunar_days_of_month), days))
				: new NumericWheelAdapter(getContext(), 1, days, "%02d");
		adapter.setItemResource(R.layout.picker_item);
		dayWheel.setViewAdapter(adapter);
	}

	public void setYear(int year) {
		yearWheel.setCurrentItem(year - LunarUtils.MIN_SUPPORT_YEAR);
	}

	/** month: 1-12 */
	public void setMonth(int month) {
		monthWheel.setCurrentItem(month - 1);
	}

	/** A day past the end of the shown month picks its last day. */
	public void setDay(int day) {
		// Day 31 in a 30-day month picks item 29, the 30th.
		dayWheel.setCurrentItem(Math.min(day, dayWheel.getViewAdapter().getItemsCount()) - 1);
	}

	public int getYear() {
		return yearWheel.getCurrentItem() + LunarUtils.MIN_SUPPORT_YEAR;
	}

	/** 1-12 */
	public int getMonth() {
		return monthWheel.getCurrentItem() + 1;
	}

	public int getDay() {
		return dayWheel.getCurrentItem() + 1;
	}

	public void setLunar(boolean lunar) {
		this.lunar = lunar;
		refreshCalendarMode();
	}

	public boolean isLunarCalendar() {
		return lunar;
	}

	/** Whether the shown solar date has a lunar date within the supported years. */
	public boolean canEnableLunar() {
		// The lunar utilities take zero-based months; without a year no conversion is checked.
		return noYear || inRange(LunarUtils.solar2Lunar(getYear(), getMonth() - 1, getDay()));
	}

	/** Whether the shown lunar date has a solar date within the supported years. */
	public boolean canDisableLunar() {
		return noYear || inRange(LunarUtils.lunar2Solar(getYear(), getMonth() - 1, getDay()));
	}

	private static boolean inRange(String date) {
		// The first field of the formatted date is its year.
		int year = LunarUtils.getDateFromFormatedString(date)[0];
		return year >= LunarUtils.MIN_SUPPORT_YEAR && year <= LunarUtils.MAX_SUPPORT_YEAR;
	}

	/** Keeps settled scrolls in today's year from stopping on a month before today's. */
	public void setLimitToToday(boolean limitToToday) {
		this.limitToToday = limitToToday;
		// Today is captured at this call and not refreshed later.
		Calendar now = Calendar.getInstance();
		todayYear = now.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based; +1 gives the 1-12 of todayMonth.
		todayMonth = now.get(Calendar.MONTH) + 1;
	}

	public void setYearWheelEnabled(boolean enabled) {
		yearWheel.setEnabled(enabled);
	}

	/** The disabled year wheel is the cue: nothing more is shown. */
	public void showNoYearLabel(boolean show) {
	}

	/** Hook after a calendar switch; DateChangeListener declares nothing to call. */
	protected void notifyDateChanged() {
	}

	/** Hook after the days were rebuilt; nothing else is kept in step. */
	static void refreshTable() {
	}

	public abstract void applyBackground();
}
