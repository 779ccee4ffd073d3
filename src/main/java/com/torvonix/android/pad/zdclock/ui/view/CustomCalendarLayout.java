/*
 * Builds a month calendar screen with three parts: a scrollable month grid, a side panel with the
 * chosen day's solar, lunar and festival details, and a list of that day's clocks. init inflates
 * the layout, hands this layout to each listener and cell binder, then arranges the panels for the
 * current orientation. refreshCalendar loads the month's clocks into dayEvents. refreshDayList and
 * the grid icons read that map, so nothing shows until refreshCalendar has run. The static helpers
 * take the layout as an argument and write straight into its child views.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvonix.android.calendartable.model.CalendarTable;
import com.torvonix.android.calendartable.model.DayCell;
import com.torvonix.android.calendartable.model.MonthTable;
import com.torvonix.android.calendartable.util.LunarDate;
import com.torvonix.android.calendartable.widget.CalendarTableView;
import com.torvonix.android.calendartable.widget.ScrollableCalendarView;
import com.torvonix.android.common.util.DisplayLocale;
import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ZDClockApplication;
import com.torvonix.android.pad.zdclock.adapter.CalendarViewClockAdapter;
import com.torvonix.android.pad.zdclock.util.ActivityUtils;
import com.torvonix.android.pad.zdclock.util.DateNames;
import com.torvonix.android.pad.zdclock.util.DensityUtil;
import com.torvonix.android.pad.zdclock.util.ScreenThemes;
import com.torvonix.android.pad.zdclock.util.StatReporter;
import com.torvonix.android.zdclock.logic.IClockLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.DayClockSummary;
import com.torvonix.jvm.common.utils.LunarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class CustomCalendarLayout extends RelativeLayout {

	/**
	 * The month grid; its current date decides which month refreshCalendar loads, and its current
	 * view holds the cells that get icons.
	 */
	ScrollableCalendarView calendarView;
	/**
	 * Map from day of month (1-based) to a DayClockSummary of that day's clocks, for the month shown.
	 * It is replaced on each refreshCalendar; while null, refreshDayList leaves the list as it is.
	 */
	Map dayEvents;
	Calendar today;

	private IClockLogic clockManager;

	public CustomCalendarLayout(Context context) {
		super(context);
		init();
	}

	public CustomCalendarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Fills the side panel from a DayCell. The year/month line uses localized suffixes in a
	 * Chinese locale and "2024-3" style otherwise, with the month shifted from Calendar's 0-based
	 * value.
	 */
	static void showDayInfo(CustomCalendarLayout layout, DayCell dayInfo) {
		Calendar cal = dayInfo.date;
		LunarDate era = dayInfo.lunar;
		TextView yearMonthView = (TextView) layout.findViewById(R.id.year_month_view);
		Context context = layout.getContext();
		yearMonthView.setText(DisplayLocale.isChineseLocale()
				? cal.get(Calendar.YEAR) + context.getResources().getString(R.string.common_year) + (cal.get(Calendar.MONTH) + 1)
				+ context.getResources().getString(R.string.common_month) : cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1));
		((TextView) layout.findViewById(R.id.date_view)).setText("" + cal.get(Calendar.DAY_OF_MONTH));
		((TextView) layout.findViewById(R.id.weekday_view))
				.setText(DateNames.getWeekdayName(layout.getContext(), cal.get(Calendar.DAY_OF_WEEK)));
		((TextView) layout.findViewById(R.id.lunar_view)).setText(LunarUtils.getShortLunarString(cal));
		// The era line joins the stem, branch and zodiac of the cell's LunarDate and ends with the
		// year suffix in every locale.
		String eraText = era.getStem() + era.getBranch() + "(" + era.getZodiac() + ")" + layout.getResources().getString(R.string.common_year);
		((TextView) layout.findViewById(R.id.Chinese_era)).setText(eraText);
		TextView festivalView = (TextView) layout.findViewById(R.id.festival_view);
		// Each present item gets the ideographic comma in front, so items end up joined by it with
		// one extra at the start.
		StringBuffer festivals = new StringBuffer();
		if (dayInfo.solarFestival != null) {
			festivals.append("\u3001" + dayInfo.solarFestival);
		}
		if (dayInfo.lunarFestival != null) {
			festivals.append("\u3001" + dayInfo.lunarFestival);
		}
		if (dayInfo.solarTerm != null) {
			festivals.append("\u3001" + dayInfo.solarTerm);
		}
		// The length includes those separators, so one four-character festival gives 5 and the
		// large size. Lengths 6 to 8 get the small size and 9 or more the little one; setTextSize
		// takes sp, hence the conversion of the theme pixel values.
		int length = festivals.length();
		Context festivalContext = layout.getContext();
		if (length != 0) {
			// the longer the festival text, the smaller the font
			festivalView.setTextSize(DensityUtil.pxToSp(festivalContext,
					length < 6 ? (int) ScreenThemes.getThemeDimension(festivalContext, R.attr.festival_large_size)
					: length < 9 ? (int) ScreenThemes.getThemeDimension(festivalContext, R.attr.festival_small_size)
					: (int) ScreenThemes.getThemeDimension(festivalContext, R.attr.festival_little_size)));
			layout.findViewById(R.id.festival_view).setVisibility(View.VISIBLE);
			// drop the leading separator
			festivalView.setText(festivals.substring(1));
		} else {
			layout.findViewById(R.id.festival_view).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Opens the quick-clock editor for the given day. A day before today only shows a toast.
	 * Otherwise the clock cache is reset and the date gets a time: the current time for today, or
	 * 10:00:00 for a later day, which changes the passed Calendar in place and keeps its
	 * milliseconds.
	 */
	static void addFastClock(CustomCalendarLayout layout, Calendar calendar) {
		if (TimeUtils.isPastDay(calendar.getTimeInMillis())) {
			Toast.makeText(layout.getContext(), layout.getResources().getString(R.string.disable_add_fast_clock), Toast.LENGTH_SHORT)
					.show();
		} else {
			StatReporter.reportEvent("cefc");
			((ZDClockApplication) layout.getContext().getApplicationContext()).getClockCache().reset();
			if (TimeUtils.isToday(calendar.getTimeInMillis())) {
				calendar = TimeUtils.getCurrentCalendar();
			} else {
				calendar.set(Calendar.HOUR_OF_DAY, 10);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
			}
			// The quick-clock editor (template 29) with the clock and the date fields (month
			// 0-based) as extras, request code 8; a template with no editor gets a toast.
			ActivityUtils.startTemplateActivity((Activity) layout.getContext(), new Clock(29), calendar);
		}
	}

	/**
	 * Shows the clocks stored in dayEvents under the day of month of cal, or the empty view with
	 * the adapter cleared to null when that day has no entry or an empty list.
	 */
	void refreshDayList(final Calendar cal) {
		CalendarViewClockAdapter adapter = (CalendarViewClockAdapter) getListView().getAdapter();
		if (null != dayEvents) {
			DayClockSummary itemBatch = (DayClockSummary) dayEvents.get(cal.get(Calendar.DAY_OF_MONTH));
			if (null == itemBatch || itemBatch.getList().isEmpty()) {
				adapter.updateClockList(null);
				findViewById(R.id.list).setVisibility(View.GONE);
				findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.list).setVisibility(View.VISIBLE);
				findViewById(R.id.empty_view).setVisibility(View.GONE);
				adapter.updateClockList(itemBatch.getList());
			}
		}
	}

	// Collects the template ids of the first three distinct clocks, skipping duplicates.
	static List distinctClockIds(List clocks) {

		// Returns null, not an empty list, for a null or empty input; refreshCalendar passes the
		// result straight to setIcons.
		List clockIds = null;
		if (null != clocks && !clocks.isEmpty()) {
			clockIds = new ArrayList();
			int max = 3;
			for (int i = 0; i < clocks.size() && i < max; i++) {
				Integer id = ((Clock) clocks.get(i)).getTid();
				if (!clockIds.contains(id)) {
					clockIds.add(id);
				} else {
					// Each duplicate raises the bound by one, so the loop reads on until three
					// distinct ids are found or the list ends. Example: ids 4, 4, 7, 9, 2 make
					// index 1 a duplicate and max 4, so 4, 7 and 9 are kept and index 4 is never
					// read.
					max++;
				}
			}
		}
		return clockIds;
	}

	/**
	 * Passes Calendar's 0-based month to the clock logic; refreshCalendar stores the resulting
	 * day-to-summary map in dayEvents.
	 */
	Map getEventsForMonth(Calendar today) {
		return clockManager.getMonthClockList(today.get(Calendar.YEAR), today.get(Calendar.MONTH));
	}

	/**
	 * The layout must be inflated before any findViewById, and every listener and binder is set on
	 * calendarView before its init call; the header row is styled only after that call.
	 */
	private void init() {
		clockManager = LogicFactory.getClockLogic(getContext());
		LayoutInflater.from(getContext()).inflate(R.layout.calendar_layout, this, true);
		today = Calendar.getInstance();

		calendarView = (ScrollableCalendarView) findViewById(R.id.fling_calendar_view);

		CalendarViewClockAdapter adapter = new CalendarViewClockAdapter(getContext(), new ArrayList<Clock>());
		ListView list = getListView();
		// The list gets an empty adapter here, which refreshDayList later fills or clears.
		if(null != list) {
			list.setAdapter(adapter);
		}
		// 根据语言选择是否显示农历
		if (DisplayLocale.isChineseLocale()) {
			// The lunar block is only ever made visible here, so in other locales the visibility
			// from the layout XML holds.
			findViewById(R.id.lunar_layout).setVisibility(VISIBLE);
		}

		findViewById(R.id.back_to_today).setOnClickListener(new TodayClickListener(this));
		findViewById(R.id.add_fast_clcok).setOnClickListener(new RefreshClickListener(this));
		findViewById(R.id.calendar_month_select_layout).setOnClickListener(new YearMonthClickListener(this));

		calendarView.useDefaultHeaderLayout();
		calendarView.useDefaultCellLayout();
		calendarView.setClickListener(new CalendarActionListener(this));
		calendarView.setLongClickListener(new CalendarEmptyListener(this));
		calendarView.setHeaderBinder(new HeadCellRenderer(this));
		calendarView.setCellBinder(new CalendarCellRenderer(this));
		calendarView.setExternalSelectionListener(new CellSelectListener(this));
		calendarView.setMonthListener(new CalendarTableListener(this));
		calendarView.init();

		calendarView.getHeaderRow().setBackgroundColor(getResources().getColor(R.color.edge_paint_color));
		calendarView.getHeaderRow().setPadding(2, 2, 2, 2);

		// Runs last, so the panel sizes it sets replace those from the XML.
		layoutByOrientation();
	}

	/**
	 * In portrait the date block is hidden, the info panel spans the bottom at the theme height,
	 * and the grid fills the space above it with a bottom margin. In landscape the date block
	 * shows, the info panel sits on the left at the theme width with equal side margins, and the
	 * grid fills the rest to its right.
	 */
	private void layoutByOrientation() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			findViewById(R.id.calendar_date_layout).setVisibility(GONE);

			Context context = getContext();
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					(int) ScreenThemes.getThemeDimension(context, R.attr.calendar_info_layout_height));
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			LinearLayout linearLayout = (LinearLayout) findViewById(R.id.calendar_info_layout);
			linearLayout.setLayoutParams(lp);

			LinearLayout fling_calendar_layout = (LinearLayout) findViewById(R.id.fling_calendar_layout);
			RelativeLayout.LayoutParams r_lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			fling_calendar_layout.setOrientation(LinearLayout.VERTICAL);
			r_lp.bottomMargin = (int) ScreenThemes.getThemeDimension(context, R.attr.fling_calendar_layout_margin_bottom);
			r_lp.addRule(RelativeLayout.ABOVE, R.id.calendar_info_layout);
			fling_calendar_layout.setLayoutParams(r_lp);
		} else {
			findViewById(R.id.calendar_date_layout).setVisibility(VISIBLE);
			Context context = getContext();
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) ScreenThemes.getThemeDimension(context, R.attr.calendar_info_layout_width),
					LayoutParams.MATCH_PARENT);
			lp.rightMargin = (int) ScreenThemes.getThemeDimension(context, R.attr.calendar_info_layout_margin);
			lp.leftMargin = (int) ScreenThemes.getThemeDimension(context, R.attr.calendar_info_layout_margin);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			LinearLayout linearLayout = (LinearLayout) findViewById(R.id.calendar_info_layout);
			linearLayout.setLayoutParams(lp);

			LinearLayout fling_calendar_layout = (LinearLayout) findViewById(R.id.fling_calendar_layout);
			fling_calendar_layout.setOrientation(LinearLayout.VERTICAL);
			RelativeLayout.LayoutParams r_lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			r_lp.rightMargin = (int) ScreenThemes.getThemeDimension(context, R.attr.fling_calendar_layout_margin);
			r_lp.leftMargin = (int) ScreenThemes.getThemeDimension(context, R.attr.fling_calendar_layout_margin);
			r_lp.addRule(RelativeLayout.RIGHT_OF, R.id.calendar_info_layout);
			fling_calendar_layout.setLayoutParams(r_lp);
		}
	}

	/**
	 * Compares year, month and day only; INVISIBLE keeps the button's space, so the header does
	 * not shift when it hides.
	 */
	static void updateBackToToday(CustomCalendarLayout layout, Calendar calendar) {
		Calendar now = Calendar.getInstance();
		if (now.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
				&& now.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)) {
			layout.findViewById(R.id.back_to_today).setVisibility(View.INVISIBLE);
		} else {
			layout.findViewById(R.id.back_to_today).setVisibility(View.VISIBLE);
		}
	}

	private ListView getListView() {
		return (ListView) findViewById(R.id.list);
	}

	/**
	 * Shows the month number (1-based), the English name picked from a string array by the 0-based
	 * month (index 0 to 11), and the year.
	 */
	static void showMonthTitle(CustomCalendarLayout layout, Calendar calendar) {
		((TextView) layout.findViewById(R.id.calendar_month)).setText("" + (calendar.get(Calendar.MONTH) + 1));
		TextView monthEnView = (TextView) layout.findViewById(R.id.calendar_month_en);
		Context context = layout.getContext();
		int month = calendar.get(Calendar.MONTH);
		monthEnView.setText(context.getResources().getStringArray(R.array.months_of_year_en)[month]);
		((TextView) layout.findViewById(R.id.calendar_year)).setText("" + calendar.get(Calendar.YEAR));
	}

	public final void refreshCalendar() {

		// dayEvents is replaced first, because refreshDayList and the icon loop below both read
		// it.
		this.dayEvents = getEventsForMonth(this.calendarView.getCurrentDate());

		refreshDayList(calendarView.getCurrentDate());

		CalendarTableView view = calendarView.getCurrentView();
		CalendarTable tblCalMonth1 = view.getCalendarModel();
		Calendar monthToShow2 = ((MonthTable) view.getCalendarModel()).getFirstDayOfMonth();
		// indexOfDate gives the grid cell of the 1st, so day j+1 sits at cell j+index2; if the 1st
		// is at cell 5, a 31-day month fills cells 5 to 35. A result of -1 skips the icon pass.
		int index2 = tblCalMonth1.indexOfDate(monthToShow2);
		int maxCells = monthToShow2.getActualMaximum(Calendar.DAY_OF_MONTH);
		if (index2 != -1) {
			for (int j = 0; j < maxCells; j++) {
				CalendarElementView elem = (CalendarElementView) view.getCellViewAt(j + index2);

				// A cell gets null, meaning no icons, when the map is null or empty or has no
				// entry for that day; otherwise it gets up to three distinct template ids.
				List icons = dayEvents == null || dayEvents.isEmpty() ? null : (dayEvents.get(j + 1) == null ? null :
						distinctClockIds(((DayClockSummary) dayEvents.get(j + 1)).getList()));

				elem.setIcons(icons);
				elem.postInvalidate();
			}
		}

		// Each view from getViews then gets its marks through a LoadCalendarMarksTask.
		List<CalendarTableView> views = this.calendarView.getViews();
		for(CalendarTableView v : views) {
			loadMonthEvents(v);
		}
	}

	/**
	 * Starts a LoadCalendarMarksTask with the view, the first day of its month and that day's cell
	 * index, then executes it with the same date.
	 */
	public final void loadMonthEvents(CalendarTableView view) {
		CalendarTable tblCalMonth1 = view.getCalendarModel();
		Calendar monthToShow2 = ((MonthTable) view.getCalendarModel()).getFirstDayOfMonth();
		int startIndex = tblCalMonth1.indexOfDate(monthToShow2);

		new LoadCalendarMarksTask(this, monthToShow2, startIndex, view).execute(monthToShow2);
	}

	/**
	 * Runs when the configuration changes without this view being rebuilt, so a rotation reapplies
	 * the portrait or landscape arrangement.
	 */
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		layoutByOrientation();
	}
}
