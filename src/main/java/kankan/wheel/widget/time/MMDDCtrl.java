/*
 * Month and day picker that keeps zero-based indexes in monthIndex and dayIndex, which the
 * package's month and day listeners can reach. In a Chinese locale months are numbers with unit
 * labels; elsewhere they are names from a string array and the labels are hidden. setLunarMode
 * swaps both wheels to lunar name arrays. Switching back rebuilds the Gregorian adapters and calls
 * updateDayRange to trim the day wheel to the month's length.
 */
package kankan.wheel.widget.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

import com.torvonix.android.common.util.DisplayLocale;

import kankan.wheel.R;
import kankan.wheel.widget.WheelView;

public class MMDDCtrl extends TimeCtrl {

	private WheelView monthWheel;
	private WheelView dayWheel;
	private boolean lunarMode = false;
	int monthIndex;
	int dayIndex;

	public MMDDCtrl(Context context, int month, int day) {
		super(context);

		// Inputs are one-based: month 3 and day 15 become indexes 2 and 14, and getMonth and
		// getDay add the 1 back.
		monthIndex = month - 1;
		dayIndex = day - 1;

		setupWheels();

	}

	/**
	 * The indexes keep their default 0 here, so the wheels open on the first month and the first
	 * day.
	 */
	public MMDDCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupWheels();
	}

	@SuppressWarnings("unchecked")
	private void setupWheels() {
		monthWheel = (WheelView) findViewById(R.id.mm);
		dayWheel = (WheelView) findViewById(R.id.dd);

		kankan.wheel.widget.adapters.AbstractWheelTextAdapter monthAdapter = null;
		if (DisplayLocale.isChineseLocale()) {
			monthAdapter = new kankan.wheel.widget.adapters.NumericWheelAdapter(getContext(),
					1,
					12,
					"%02d");

		} else {
			monthAdapter = new kankan.wheel.widget.adapters.ArrayWheelAdapter(getContext(), getResources()
					.getStringArray(R.array.month_names));
			// Month names need no unit text, so the month, day and combined labels are hidden.
			findViewById(R.id.mm_text).setVisibility(View.GONE);
			findViewById(R.id.dd_text).setVisibility(View.GONE);
			findViewById(R.id.mmdd_text).setVisibility(View.GONE);
		}

		kankan.wheel.widget.adapters.NumericWheelAdapter dayAdapter = new kankan.wheel.widget.adapters.NumericWheelAdapter(getContext(),
				1,
				31,
				"%02d");

		dayAdapter.setItemResource(R.layout.picker_item);
		monthAdapter.setItemResource(R.layout.picker_item);

		// @formatter:off
		MMDDDayListener dayListener = new MMDDDayListener(this);
		MMDDMonthListener monthListener = new MMDDMonthListener(this);
		// @formatter:on

		configureWheel(dayWheel, true);
		dayWheel.setViewAdapter(dayAdapter);
		dayWheel.addChangingListener(dayListener);
		// Each adapter is installed before setCurrentItem, so the index refers to the new items.
		dayWheel.setCurrentItem(dayIndex);

		configureWheel(monthWheel, true);
		monthWheel.setViewAdapter(monthAdapter);
		monthWheel.addChangingListener(monthListener);
		monthWheel.setCurrentItem(monthIndex);

	}

	/**
	 * Only acts outside lunar mode. It builds a day adapter sized to monthIndex in the current
	 * year: with monthIndex 1 in a non-leap year, the day wheel becomes 1 to 28.
	 */
	final void updateDayRange() {
		if (!lunarMode) {
			Calendar currentCalendar = Calendar.getInstance();
			// Day 1 is set before the month. Otherwise a current day such as the 31st could make a
			// lenient Calendar roll into the following month when a shorter month is chosen.
			currentCalendar.set(Calendar.DAY_OF_MONTH, 1);
			currentCalendar.set(Calendar.MONTH, monthIndex);
			int maxDaysInMonth = currentCalendar
					.getActualMaximum(Calendar.DAY_OF_MONTH);

			kankan.wheel.widget.adapters.NumericWheelAdapter dayAdapter = new kankan.wheel.widget.adapters.NumericWheelAdapter(getContext(),
					1,
					maxDaysInMonth,
					"%02d");

			dayAdapter.setItemResource(R.layout.picker_item);
			dayWheel.setViewAdapter(dayAdapter);
		}
	}

	@Override
	protected final int[] getTextSizeIds() {
		return new int[] { R.id.mm_text, R.id.dd_text };
	}

	@Override
	protected final int[] getClickableIds() {
		return null;
	}

	@Override
	protected final View createContentView() {
		return inflate(getContext(), R.layout.mmdd_ctrl, null);
	}

	/**
	 * 获取月份：1-12
	 */
	public final int getMonth() {
		return monthIndex + 1;
	}

	/**
	 * 获取日期：1-31
	 */
	public final int getDay() {
		return dayIndex + 1;
	}

	public final boolean isLunarMode() {
		return lunarMode;
	}

	/**
	 * The Gregorian branch shows the unit labels, then hides them again for a non-Chinese locale.
	 * It installs a 31-day adapter and then lets updateDayRange replace it with one sized to the
	 * current month index.
	 */
	public final void setLunarMode(boolean isLunar) {
		lunarMode = isLunar;
		if (lunarMode) {
			kankan.wheel.widget.adapters.ArrayWheelAdapter monthAdapter = new kankan.wheel.widget.adapters.ArrayWheelAdapter(getContext(), getResources()
					.getStringArray(R.array.lunar_months_of_year));
			kankan.wheel.widget.adapters.ArrayWheelAdapter dayAdapter = new kankan.wheel.widget.adapters.ArrayWheelAdapter(getContext(), getResources()
					.getStringArray(R.array.lunar_days_of_month));

			monthAdapter.setItemResource(R.layout.picker_item);
			dayAdapter.setItemResource(R.layout.picker_item);
			monthWheel.setViewAdapter(monthAdapter);
			dayWheel.setViewAdapter(dayAdapter);

			findViewById(R.id.dd_text).setVisibility(View.GONE);
			findViewById(R.id.mm_text).setVisibility(View.GONE);
		} else {
			findViewById(R.id.dd_text).setVisibility(View.VISIBLE);
			findViewById(R.id.mm_text).setVisibility(View.VISIBLE);

			kankan.wheel.widget.adapters.AbstractWheelTextAdapter monthAdapter = null;
			if (DisplayLocale.isChineseLocale()) {
				monthAdapter = new kankan.wheel.widget.adapters.NumericWheelAdapter(getContext(),
						1,
						12,
						"%02d");

			} else {
				monthAdapter = new kankan.wheel.widget.adapters.ArrayWheelAdapter(getContext(), getResources()
						.getStringArray(R.array.month_names));
				findViewById(R.id.mm_text).setVisibility(View.GONE);
				findViewById(R.id.dd_text).setVisibility(View.GONE);
			}

			kankan.wheel.widget.adapters.NumericWheelAdapter dayAdapter = new kankan.wheel.widget.adapters.NumericWheelAdapter(getContext(),
					1,
					31,
					"%02d");

			monthAdapter.setItemResource(R.layout.picker_item);
			dayAdapter.setItemResource(R.layout.picker_item);

			monthWheel.setViewAdapter(monthAdapter);
			dayWheel.setViewAdapter(dayAdapter);

			updateDayRange();
		}
	}

	@Override
	public final int getWheelCount() {
		return 2;
	}
}
