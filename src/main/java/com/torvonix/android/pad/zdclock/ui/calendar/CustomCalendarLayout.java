/*
 * Builds the calendar screen: a scrollable month grid, an info panel for the selected day, and a
 * list of that day's clocks. initViews() inflates the layout, attaches listener objects that each
 * hold this layout, and arranges panels by orientation. The static helpers take the layout as
 * their first argument and update its views. They fill the day info, the month title, the
 * back-to-today button and the clock list from a month map. loadMonth() keeps at most one
 * MonthLoadTask in flight, and cancelLoad() stops it.
 */
package com.torvonix.android.pad.zdclock.ui.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvonix.android.calendartable.model.CalendarDay;
import com.torvonix.android.calendartable.util.LunarDate;
import com.torvonix.android.calendartable.widget.ScrollableCalendarView;
import com.torvonix.android.common.config.AppConfig;
import com.torvonix.android.common.utils.DateUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.logic.impl.TemplateLogic;
import com.torvonix.android.pad.zdclock.ui.adapter.ClockAdapter;
import com.torvonix.android.pad.zdclock.utils.ImageCropper;
import com.torvonix.android.pad.zdclock.utils.ThemeUtils;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.DayClocks;
import com.torvonix.calendar.lunar.util.LunarFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

public class CustomCalendarLayout extends RelativeLayout {
	ScrollableCalendarView calendarView;
	Calendar selectedDate;
	/**
	 * showDayClocks looks entries up with an autoboxed Integer day-of-month, so map keys must be
	 * Integer day numbers.
	 */
	Map dateClocks;

	com.torvonix.android.zdclock.logic.ClockService clockService;
	/**
	 * Holds the only in-flight month load. Both loadMonth() and cancelLoad() cancel it and clear
	 * the field.
	 */
	private AsyncTask loadTask;

	public CustomCalendarLayout(Context context) {
		super(context);
		initViews();
	}

	public CustomCalendarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	static void showDayInfo(CustomCalendarLayout layout, CalendarDay day) {
		Calendar date = day.calendar;
		LunarDate lunarDate = day.lunarDate;
		TextView yearMonthView = (TextView) layout.findViewById(R.id.year_month_view);
		Context context = layout.getContext();
		// Calendar.MONTH is zero-based, hence the +1 (a MONTH value of 2 shows as 3). Localized
		// year and month suffixes are used only when lunar display is on, and a plain "year-month"
		// form otherwise.
		yearMonthView.setText(AppConfig.showsLunar()
				? date.get(Calendar.YEAR) + context.getResources().getString(R.string.common_year)
						+ (date.get(Calendar.MONTH) + 1)
						+ context.getResources().getString(R.string.common_month)
				: date.get(Calendar.YEAR) + "-" + (date.get(Calendar.MONTH) + 1));
		((TextView) layout.findViewById(R.id.date_view)).setText("" + date.get(Calendar.DATE));

		TextView weekdayView = (TextView) layout.findViewById(R.id.weekday_view);
		Context weekdayContext = layout.getContext();
		int weekdayRes;
		switch (date.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.SUNDAY:
			weekdayRes = R.string.common_sun_new;
			break;
		case Calendar.MONDAY:
			weekdayRes = R.string.common_mon_new;
			break;
		case Calendar.TUESDAY:
			weekdayRes = R.string.common_tus_new;
			break;
		case Calendar.WEDNESDAY:
			weekdayRes = R.string.common_wed_new;
			break;
		case Calendar.THURSDAY:
			weekdayRes = R.string.common_thu_new;
			break;
		case Calendar.FRIDAY:
			weekdayRes = R.string.common_fri_new;
			break;
		case Calendar.SATURDAY:
			weekdayRes = R.string.common_sat_new;
			break;
		default:
			weekdayRes = 0;
			break;
		}
		// A zero resource means no match and clears the text. Every value DAY_OF_WEEK returns is
		// covered above.
		weekdayView.setText(weekdayRes > 0 ? weekdayContext.getString(weekdayRes) : null);

		((TextView) layout.findViewById(R.id.lunar_view)).setText(LunarFormatter.format(date));
		// The era reads stem plus branch, the animal in parentheses, then the year suffix.
		String eraText = lunarDate.getStem() + lunarDate.getBranch() + "(" + lunarDate.getAnimal() + ")"
				+ layout.getResources().getString(R.string.common_year);
		((TextView) layout.findViewById(R.id.Chinese_era)).setText(eraText);

		// festivals are joined with an ideographic comma
		TextView festivalView = (TextView) layout.findViewById(R.id.festival_view);
		// Every entry is prefixed with the separator and substring(1) drops the first one. For
		// example, "、A、B" becomes "A、B".
		StringBuffer buffer = new StringBuffer();
		if (day.solarFestival != null) {
			buffer.append("\u3001" + day.solarFestival);
		}
		if (day.lunarFestival != null) {
			buffer.append("\u3001" + day.lunarFestival);
		}
		if (day.solarTerm != null) {
			buffer.append("\u3001" + day.solarTerm);
		}
		int length = buffer.length();
		boolean showHolidays = AppConfig.showsHolidays();
		// INVISIBLE rather than GONE keeps the panel's space when there is nothing to show or
		// holidays are switched off.
		if (length != 0 && showHolidays) {
			layout.findViewById(R.id.festival_view).setVisibility(View.VISIBLE);
			festivalView.setText(buffer.substring(1));
		} else {
			layout.findViewById(R.id.festival_view).setVisibility(View.INVISIBLE);
		}
	}

	static void addFastClock(CustomCalendarLayout layout, Calendar calendar) {
		// Past days are refused with a toast. Today uses the default time from DateUtils. Later
		// days are set to 10:00:00 on the passed Calendar, so the caller's object is modified.
		if (DateUtils.isBeforeToday(calendar.getTimeInMillis())) {
			Toast.makeText(layout.getContext(),
					layout.getResources().getString(R.string.disable_add_fast_clock), Toast.LENGTH_SHORT).show();
		} else {
			if (DateUtils.isToday(calendar.getTimeInMillis())) {
				calendar = DateUtils.getTodayDefaultTime();
			} else {
				calendar.set(Calendar.HOUR_OF_DAY, 10);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
			}
			Clock clock = new Clock(0);
			Activity activity = (Activity) layout.getContext();
			Intent intent = ImageCropper.getEditorIntent(activity,
					TemplateLogic.getInstance(activity).getTemplate(clock.getTemplateType()));
			// A null intent means the default template of a new Clock(0) has no editor.
			if (intent == null) {
				Toast.makeText(activity, R.string.str_tpl_not_support_clock_editor, Toast.LENGTH_LONG).show();
			} else {
				Bundle extras = intent.getExtras();
				// Only year, zero-based month and day of month go into the extras. The result
				// returns to the activity under request code 8.
				extras.putInt("year", calendar.get(Calendar.YEAR));
				extras.putInt("month", calendar.get(Calendar.MONTH));
				extras.putInt("day_of_month", calendar.get(Calendar.DATE));
				intent.putExtras(extras);
				activity.startActivityForResult(intent, 8);
			}
		}
	}

	/**
	 * A null map leaves the list as it was. A missing or empty day swaps the list for the empty
	 * view and resets the adapter to null.
	 */
	static void showDayClocks(CustomCalendarLayout layout, Map map) {
		// The cast relies on initViews() having installed a ClockAdapter on the list.
		ClockAdapter adapter = (ClockAdapter) layout.getListView().getAdapter();
		if (map != null) {
			TextView countView = (TextView) layout.findViewById(R.id.current_day_clock_count);
			DayClocks dayClocks = (DayClocks) map.get(layout.selectedDate.get(Calendar.DATE));
			if (dayClocks != null && !dayClocks.getClocks().isEmpty()) {
				layout.findViewById(R.id.list).setVisibility(View.VISIBLE);
				layout.findViewById(R.id.empty_view).setVisibility(View.GONE);
				adapter.setClocks(dayClocks.getClocks());
				countView.setText(layout.getResources().getString(R.string.added_clock_text,
						"" + dayClocks.getClocks().size()));
			} else {
				adapter.setClocks(null);
				layout.findViewById(R.id.list).setVisibility(View.GONE);
				layout.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
				countView.setText(R.string.no_clock_text);
			}
		}
	}

	final void loadMonth(Calendar calendar) {
		if (loadTask != null) {
			// Cancelling first means a slower earlier load cannot overwrite the newer month.
			// cancel(true) also allows interrupting the running work.
			loadTask.cancel(true);
			loadTask = null;
		}

		loadTask = new MonthLoadTask(this, calendar);
		loadTask.execute(new Void[] { null });
	}

	/**
	 * The button is hidden only when year, month and day all equal today's. Any other date shows
	 * it.
	 */
	static void updateBackToToday(CustomCalendarLayout layout, Calendar calendar) {
		Calendar today = Calendar.getInstance();
		if (today.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
				&& today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
				&& today.get(Calendar.DATE) == calendar.get(Calendar.DATE)) {
			layout.findViewById(R.id.back_to_today).setVisibility(View.INVISIBLE);
		} else {
			layout.findViewById(R.id.back_to_today).setVisibility(View.VISIBLE);
		}
	}

	private void initViews() {
		// Set first because loadMonthClocks reads clockService from this layout.
		clockService = LogicFactory.getClockService(getContext());

		LayoutInflater.from(getContext()).inflate(R.layout.calendar_layout,
				this, true);

		selectedDate = Calendar.getInstance();
		calendarView = ((ScrollableCalendarView) findViewById(R.id.fling_calendar_view));

		// The adapter starts with an empty list so that showDayClocks can always cast and update
		// it.
		ClockAdapter adapter = new ClockAdapter(getContext(),
				new ArrayList<>());
		ListView listview = getListView();
		if (listview != null) {
			listview.setAdapter(adapter);
		}

		// With lunar display off, the era, lunar and festival fields start INVISIBLE.
		if (!AppConfig.showsLunar()) {
			findViewById(R.id.Chinese_era).setVisibility(View.INVISIBLE);
			findViewById(R.id.lunar_view).setVisibility(View.INVISIBLE);
			findViewById(R.id.festival_view).setVisibility(View.INVISIBLE);
		}

		findViewById(R.id.back_to_today).setOnClickListener(
				new BackToTodayClickListener(this));

		findViewById(R.id.add_fast_clcok).setOnClickListener(
				new AddFastClockClickListener(this));

		findViewById(R.id.calendar_month_select_layout).setOnClickListener(
				new MonthSelectClickListener(this));

		calendarView.initHeader();
		calendarView.initPages();
		calendarView.setOnSwipeListener(new OnCalendarSwipeListener(this));
		calendarView.setOnLoadListener(new OnCalendarLoadListener(this));
		calendarView.setOnMonthListener(new OnCalendarMonthListener(this));
		calendarView.setOnSelectListener(new OnCalendarSelectListener(this));
		calendarView.setOnFlingListener(new OnCalendarFlingListener(this));
		calendarView.setOnPageListener(new OnCalendarPageListener(this));

		// All listeners are attached before refresh(), so callbacks fired during it reach this
		// layout.
		calendarView.refresh();

		calendarView.getGridView().setPadding(2, 2, 2, 2);

		// The same ids are cast to LinearLayout in portrait and to RelativeLayout in landscape.
		// Each orientation's layout must declare them with those types.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			findViewById(R.id.calendar_date_layout).setVisibility(
					View.GONE);

			Context context = getContext();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					-1,
					(int) ThemeUtils.getDimension(context,
							R.attr.calendar_info_layout_height));
			// Rule 12 is ALIGN_PARENT_BOTTOM and rule 2 below is ABOVE. The info panel fills the
			// width at the bottom, and the vertical calendar-plus-list sits above it.
			params.addRule(12);
			LinearLayout calendarInfoLayout = (LinearLayout) findViewById(R.id.calendar_info_layout);
			calendarInfoLayout.setLayoutParams(params);

			LinearLayout calendarAndListLayout = (LinearLayout) findViewById(R.id.fling_calendar_layout);
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
					-1, -1);
			calendarAndListLayout.setOrientation(LinearLayout.VERTICAL);
			params2.bottomMargin = (int) ThemeUtils.getDimension(context,
					R.attr.fling_calendar_layout_margin_bottom);
			params2.addRule(2, R.id.calendar_info_layout);
			calendarAndListLayout.setLayoutParams(params2);
		} else {
			findViewById(R.id.calendar_date_layout).setVisibility(
					View.VISIBLE);

			Context context = getContext();
			LayoutParams params = new LayoutParams(
					(int) ThemeUtils.getDimension(context,
							R.attr.calendar_info_layout_width), -1);
			params.rightMargin = (int) ThemeUtils.getDimension(context,
					R.attr.calendar_info_layout_margin);
			params.leftMargin = (int) ThemeUtils.getDimension(context,
					R.attr.calendar_info_layout_margin);
			// Rule 9 is ALIGN_PARENT_LEFT and rule 1 below is RIGHT_OF. The fixed-width info panel
			// sits on the left and the calendar fills the rest.
			params.addRule(9);
			RelativeLayout calendarInfoLayout = (RelativeLayout) findViewById(R.id.calendar_info_layout);
			calendarInfoLayout.setLayoutParams(params);

			RelativeLayout calendarAndListLayout = (RelativeLayout) findViewById(R.id.fling_calendar_layout);
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
					-1, -1);
			params2.leftMargin = (int) ThemeUtils.getDimension(context,
					R.attr.fling_calendar_layout_margin);
			params2.addRule(1, R.id.calendar_info_layout);
			calendarAndListLayout.setLayoutParams(params2);

			View calendarDateLayout = findViewById(R.id.calendar_date_layout);
			RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) calendarDateLayout
					.getLayoutParams();
			// The date block takes one third of the screen height, so a 1200 px screen gives 400
			// px.
			params3.height = (com.torvonix.android.common.config.AppConfig.getScreenHeight(getContext()) / 3);
			calendarDateLayout.setLayoutParams(params3);
		}
	}

	/**
	 * Shown as "year-month" with the zero-based month plus one.
	 */
	static void showMonthTitle(CustomCalendarLayout layout, Calendar calendar) {
		((TextView) layout.findViewById(R.id.calendar_month))
				.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1));
	}

	final ListView getListView() {
		return (ListView) findViewById(R.id.list);
	}

	static Map loadMonthClocks(CustomCalendarLayout layout, Calendar calendar) {
		// The month is passed zero-based, exactly as Calendar stores it.
		return layout.clockService.getMonthClocks(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
	}

	public final void backToToday() {
		// Loads whichever month the calendar view reports as current. The date itself is not reset
		// here.
		Calendar toDate = calendarView.getCurrentDate();
		loadMonth(toDate);
	}

	public final void cancelLoad() {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	/**
	 * Only the superclass runs here. The orientation-specific layout params set in initViews() are
	 * not recomputed on rotation.
	 */
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}
}
