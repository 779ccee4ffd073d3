/*
 * A date picker with year, month and day wheels that can switch between the solar and lunar
 * calendars and can mark a date as having no year. The constructor sets the calendar mode and the
 * no-year flag, wires the views, then sets year and month before the days and finally the day,
 * because the day range depends on the month. setLunar converts the shown date through LunarUtils
 * and rebuilds the wheels. While noYear is set, the sentinel year 1000 flows in through setYear
 * and back out through getYear, and the two check boxes report changes through NoYearCheckListener
 * and LunarSwitchListener.
 */
package kankan.wheel.widget.time;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.torvonix.android.common.util.DisplayLocale;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.jvm.common.utils.LunarUtils;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;

public class DateCtrl extends DateAbstractCtrl {

	/**
	 * Remembers the caller's showLunar choice, so switching from lunar back to solar in setLunar
	 * restores the labels as the caller left them.
	 */
	private boolean lunarHidden = false;
	DateChangeListener listener = null;

	public DateCtrl(final Context context, final int year, final int month,
			final int date, final boolean limitToToday, final boolean lunar) {
		super(context);

		// The calendar mode is set before initViews, so the wheels and the lunar switch are built
		// in the chosen mode.
		this.lunar = lunar;
		refreshCalendarMode();

		// 1000 stands for a date without a year
		if (year == 1000) {
			noYear = true;
		}

		setLimitToToday(limitToToday);
		initViews();
		// Year and month go in before refreshDays so the day wheel gets that month's length, and
		// setDay comes last so the day lands inside that range.
		setYearMonth(year, month);
		refreshDays(year, month);
		setDay(date);
		// In lunar mode the three unit labels yy_text, mm_text and dd_text are hidden.
		if (lunar) {
			setLunarVisible(false);
		}

		// A positive TimeCtrlConfig.minHeight replaces the height of the wheel frame; zero or less
		// keeps the layout's own height.
		if (TimeCtrlConfig.minHeight > 0) {
			final View dateTimeContainer = findViewById(R.id.date_wheel_frame);
			final ViewGroup.LayoutParams params = dateTimeContainer
					.getLayoutParams();
			params.height = TimeCtrlConfig.minHeight;
			dateTimeContainer.setLayoutParams(params);
		}
	}

	/**
	 * The XML constructor only wires the views; no year, month or day is set here.
	 */
	public DateCtrl(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * dd_text serves as the probe: if the layout lacks it, none of the three labels is touched; if
	 * it is present, mm_text and yy_text are looked up without a null check.
	 */
	private void setLunarVisible(final boolean visible) {
		final View lunarText = findViewById(R.id.dd_text);
		if (lunarText != null) {
			final int visibility = visible ? View.VISIBLE : View.GONE;
			lunarText.setVisibility(visibility);
			findViewById(R.id.mm_text).setVisibility(visibility);
			findViewById(R.id.yy_text).setVisibility(visibility);
		}
	}

	/**
	 * Looks up the three wheels, runs initWheels, then wires the check boxes; if the layout has no
	 * lunar_check, the no-year check box is left unwired as well.
	 */
	private void initViews() {
		yearWheel = (WheelView) findViewById(R.id.mm);
		monthWheel = (WheelView) findViewById(R.id.date_month);
		dayWheel = (WheelView) findViewById(R.id.dd);

		initWheels();

		final CheckBox lunarSwitch = (CheckBox) findViewById(R.id.lunar_check);

		if (lunarSwitch != null) {
			// Outside a Chinese locale the lunar switch is only hidden; it still gets its checked
			// state and its listener.
			if (!DisplayLocale.isChineseLocale()) {
				lunarSwitch.setVisibility(View.GONE);
			}
			lunarSwitch.setChecked(isLunarCalendar());

			lunarSwitch.setOnCheckedChangeListener(new LunarSwitchListener(this));

			final CheckBox checkBox = (CheckBox) findViewById(R.id.ignore_year_check);
			checkBox.setOnCheckedChangeListener(new NoYearCheckListener(this));
			// The listener is attached first, so when noYear is true this change of checked state
			// reaches NoYearCheckListener.
			checkBox.setChecked(noYear);

			// Hides the no-year check; setNoYearCheckVisible also hides the whole check bar when
			// the lunar check is gone too.
			setNoYearCheckVisible(false);
		}
	}

	@SuppressWarnings("InflateParams")
	@Override
	protected View createContentView() {
		final View view = LayoutInflater.from(getContext()).inflate(R.layout.date_ctrl, null);
		final ViewGroup content = (ViewGroup) view.findViewById(R.id.date_content);

		final int layoutId = DisplayLocale.isChineseLocale() ? R.layout.date_inner_ymd : R.layout.date_inner_mdy;
		LayoutInflater.from(getContext()).inflate(layoutId, content);

		return view;
	}

	@Override
	public final void setYear(final int year) {
		// Year 1000 turns noYear on and ticks the box; any other year clears both. The wheel then
		// receives the current year in no-year mode, or the given year otherwise.
		if (year == 1000) {
			noYear = true;
			((CheckBox) findViewById(R.id.ignore_year_check)).setChecked(noYear);
		} else {
			noYear = false;
			((CheckBox) findViewById(R.id.ignore_year_check)).setChecked(false);
		}

		// Without a year the current year is passed on
		if (noYear) {
			super.setYear(Calendar.getInstance().get(java.util.Calendar.YEAR));
		} else {
			super.setYear(year);
		}
	}

	@Override
	protected int[] getClickableIds() {
		return null;
	}

	@Override
	public final void setLunar(final boolean lunar) {
		// Returns when the mode is unchanged. Otherwise the date is read in the old mode and
		// converted to the other calendar. LunarUtils works with zero-based months, so month - 1
		// goes in and solar[1] + 1 comes back; solarDate holds the result in either direction. In
		// no-year mode nothing is converted, and the same numbers are reused under the new mode.
		if (this.lunar == lunar)
			return;

		int year = getYear();
		int month = getMonth();
		int date = getDay();
		String solarDate = null;
		if (!noYear) {
			if (this.lunar) {
				solarDate = LunarUtils.lunar2Solar(year, month - 1, date);
			} else {
				solarDate = LunarUtils.solar2Lunar(year, month - 1, date);
			}
		}
		// The mode flips only after the conversion above, whose direction depends on the old value
		// of this.lunar.
		this.lunar = lunar;
		refreshCalendarMode();
		if (solarDate != null) {
			final int[] solar = LunarUtils.getDateFromFormatedString(solarDate);
			year = solar[0];
			month = solar[1] + 1;
			date = solar[2];
		}
		setYearMonth(year, month);
		refreshDays(year, month);

		if (lunar) {
			setLunarVisible(false);
		} else {
			// Back in solar mode the labels reappear unless showLunar(false) hid them earlier.
			showLunar(!lunarHidden);
		}
		// The day is set after refreshDays so it falls within the rebuilt month range.
		setDay(date);
		notifyDateChanged();
	}

	@Override
	protected final int[] getTextSizeIds() {
		return new int[] { R.id.yy_text, R.id.mm_text, R.id.dd_text, R.id.date_wheel_frame, R.id.ignore_year_check,
				R.id.lunar_check };
	}

	@Override
	public final int getYear() {
		// In no-year mode this returns 1000 whatever the wheel shows, so the value round-trips
		// through setYear(1000).
		if (noYear) {
			return 1000;
		}
		return super.getYear();
	}

	public final DateCtrl showLunar(final boolean show) {
		// The choice is recorded so setLunar can reapply it; the method returns this for chaining.
		lunarHidden = !show;
		setLunarVisible(show);
		return this;
	}

	@Override
	public final int getWheelCount() {
		return 3;
	}

	/**
	 * Sets noYear, disables the year wheel and shows the no-year label.
	 */
	public final void setNoYear(final boolean noYear) {
		// Unlike setYear, this leaves the ignore_year_check box and the year wheel's value as they
		// are.
		this.noYear = noYear;
		setYearWheelEnabled(!noYear);
		showNoYearLabel(noYear);
	}

	public final void setNoYearCheckVisible(final boolean visible) {
		findViewById(R.id.ignore_year_check).setVisibility(
				visible ? View.VISIBLE : View.GONE);

		// The check bar is first shown, then hidden only when both check boxes are gone, so it
		// stays visible while either one is.
		final View lunarSwitchContainer = findViewById(R.id.date_check_bar);
		lunarSwitchContainer.setVisibility(View.VISIBLE);

		if (!visible
				&& findViewById(R.id.lunar_check)
						.getVisibility() == View.GONE) {
			lunarSwitchContainer.setVisibility(View.GONE);
		}
	}

	public final DateCtrl clearBackground() {
		findViewById(R.id.date_check_bar).setBackgroundResource(0);
		return this;
	}

	public final DateCtrl setTextWhite() {
		((CheckBox) findViewById(R.id.lunar_check)).setTextColor(Color.WHITE);
		((CheckBox) findViewById(R.id.ignore_year_check)).setTextColor(Color.WHITE);
		return this;
	}

	@Override
	public final void applyBackground() {
		// Uses the same locale test as createContentView; a different pair of frames gets the
		// background in each of the two inner layouts.
		if (DisplayLocale.isChineseLocale()) {
			findViewById(R.id.date_frame_o).setBackgroundResource(
					R.drawable.tpl_date_time_ctrl_bg_normal);
			findViewById(R.id.date_frame_k).setBackgroundResource(
					R.drawable.tpl_date_time_ctrl_bg_normal);
		} else {
			findViewById(R.id.date_frame_k).setBackgroundResource(
					R.drawable.tpl_date_time_ctrl_bg_normal);
			findViewById(R.id.date_frame_s).setBackgroundResource(
					R.drawable.tpl_date_time_ctrl_bg_normal);
		}
	}

	public final void setWheelColors() {
		monthWheel.setTextColors(Color.GRAY, Color.BLACK);
		yearWheel.setTextColors(Color.GRAY, Color.BLACK);
		dayWheel.setTextColors(Color.GRAY, Color.BLACK);
	}

	public final void setCheckBoxMargin() {
		final View checkBox = findViewById(R.id.ignore_year_check);
		final LinearLayout.LayoutParams checkBoxLayoutParams = (LinearLayout.LayoutParams) checkBox
				.getLayoutParams();
		// LayoutParams margins are in raw pixels, so this is 40 px on any screen density; the cast
		// requires the check box's parent to be a LinearLayout.
		checkBoxLayoutParams.rightMargin = 40;
		checkBox.setLayoutParams(checkBoxLayoutParams);
	}

	public final boolean isNoYear() {
		return noYear;
	}

	public final void hideSecondaryLabel() {
		findViewById(R.id.date_frame_s).setVisibility(View.GONE);
	}

	public final void hideExtraLabel() {
		findViewById(R.id.date_extra_label).setVisibility(View.GONE);
	}
}
