/*
 * Year and month picker. The year wheel spans minYear to the maximum supported year, so a year
 * maps to index year minus minYear and back. The month wheel shows 1 to 12 and is read and written
 * as a raw index.
 */
package kankan.wheel.widget.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.torvonix.jvm.common.utils.LunarUtils;

import kankan.wheel.R;
import kankan.wheel.widget.WheelView;

public class YYMMCtrl extends TimeCtrl {

	protected WheelView yearWheel;
	protected WheelView monthWheel;
	/**
	 * This initializer runs after super returns and before the constructor body, which then
	 * replaces it with min_Year.
	 */
	private int minYear = LunarUtils.MIN_SUPPORT_YEAR;

	public YYMMCtrl(Context context, int year, int month, int min_Year) {
		super(context);
		this.minYear = min_Year;
		setupWheels(year, month);

	}

	public YYMMCtrl(Context context, AttributeSet attrs) {
		// The delegated constructor builds the wheels once with year 0 and month 1. setupWheels
		// then runs again with the fixed year and month 1, finding the same wheels and making new
		// adapters and listeners.
		this(context, 0, 1, LunarUtils.MIN_SUPPORT_YEAR);
		setupWheels(2012, 1);
	}

	@SuppressWarnings("unchecked")
	private void setupWheels(int year, int month) {
		monthWheel = (WheelView) findViewById(R.id.mm);
		yearWheel = (WheelView) findViewById(R.id.yy);

		kankan.wheel.widget.adapters.NumericWheelAdapter yearAdapter = new kankan.wheel.widget.adapters.NumericWheelAdapter(getContext(),
				minYear,
				LunarUtils.MAX_SUPPORT_YEAR,
				"%02d");

		kankan.wheel.widget.adapters.NumericWheelAdapter monthAdapter = new kankan.wheel.widget.adapters.NumericWheelAdapter(getContext(),
				1,
				12,
				"%02d");

		yearAdapter.setItemResource(R.layout.picker_item);
		monthAdapter.setItemResource(R.layout.picker_item);

		// @formatter:off
		YYMMYearListener yearListener = new YYMMYearListener(
				this);
		YYMMMonthListener monthListener = new YYMMMonthListener(
				this);

		// @formatter:on

		configureWheel(yearWheel, true);

		yearWheel.setViewAdapter(yearAdapter);

		yearWheel.addChangingListener(yearListener);
		yearWheel.setCurrentItem(year - minYear);

		configureWheel(monthWheel, true);

		monthWheel.setViewAdapter(monthAdapter);
		monthWheel.addChangingListener(monthListener);
		// month is an index, not a value: index 1 shows 02, and getMonth returns the same index.
		monthWheel.setCurrentItem(month);

	}

	@Override
	protected final int[] getTextSizeIds() {
		return new int[] { R.id.yy_text, R.id.mm_text };
	}

	@Override
	protected int[] getClickableIds() {
		return null;
	}

	@Override
	protected View createContentView() {
		return LayoutInflater.from(getContext()).inflate(
				R.layout.yymm_ctrl, null);
	}

	/**
	 * Example: minYear 2000 and index 12 give 2012.
	 */
	public final int getYear() {
		return yearWheel.getCurrentItem() + minYear;
	}

	public final int getMonth() {
		return monthWheel.getCurrentItem();
	}

	@Override
	public final int getWheelCount() {
		return 2;
	}
}
