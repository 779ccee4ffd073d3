/*
 * Renders a month calendar widget: buildViews fills a MonthTable for the current time, and
 * fillCalendarViews writes a date header plus 42 day cells into RemoteViews. Each cell index i
 * pairs getCell(i) with the i-th entry of the three id arrays, so the arrays must keep the same
 * order and length as the table's cells. The header shows today's date, formatted differently for
 * Chinese and other locales, and a click anywhere on the layout opens MainActivity.
 */
package com.torvonix.android.pad.zdclock.ui.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RemoteViews;

import com.torvonix.android.calendartable.exception.CalendarException;
import com.torvonix.android.calendartable.model.DayCell;
import com.torvonix.android.calendartable.model.MonthTable;
import com.torvonix.android.common.util.DisplayLocale;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.MainActivity;
import com.torvonix.android.pad.zdclock.util.DateNames;

import java.util.Calendar;

/**
 * 日历月
 */
public class CalendarWidgetProvider extends BaseWidget {
	/**
	 * Text ids for the day-of-month numbers, one per cell index from 0 to 41.
	 */
	private final int[] solarDateIds = { 
			R.id.solarDate0, R.id.solarDate1, R.id.solarDate2, R.id.solarDate3, R.id.solarDate4, R.id.solarDate5,
            R.id.solarDate6, R.id.solarDate7, R.id.solarDate8, R.id.solarDate9, R.id.solarDate10, R.id.solarDate11,
            R.id.solarDate12, R.id.solarDate13, R.id.solarDate14, R.id.solarDate15, R.id.solarDate16, R.id.solarDate17,
            R.id.solarDate18, R.id.solarDate19, R.id.solarDate20, R.id.solarDate21, R.id.solarDate22, R.id.solarDate23,
            R.id.solarDate24, R.id.solarDate25, R.id.solarDate26, R.id.solarDate27, R.id.solarDate28, R.id.solarDate29,
            R.id.solarDate30, R.id.solarDate31, R.id.solarDate32, R.id.solarDate33, R.id.solarDate34, R.id.solarDate35,
            R.id.solarDate36, R.id.solarDate37, R.id.solarDate38, R.id.solarDate39, R.id.solarDate40, R.id.solarDate41,
	};
	
	/**
	 * Text ids for each cell's lunar line, which shows a festival name when one exists.
	 */
	private final int[] lunarDateIds = { 
			R.id.lunarDate0, R.id.lunarDate1, R.id.lunarDate2, R.id.lunarDate3, R.id.lunarDate4, R.id.lunarDate5,
            R.id.lunarDate6, R.id.lunarDate7, R.id.lunarDate8, R.id.lunarDate9, R.id.lunarDate10, R.id.lunarDate11,
            R.id.lunarDate12, R.id.lunarDate13, R.id.lunarDate14, R.id.lunarDate15, R.id.lunarDate16, R.id.lunarDate17,
            R.id.lunarDate18, R.id.lunarDate19, R.id.lunarDate20, R.id.lunarDate21, R.id.lunarDate22, R.id.lunarDate23,
            R.id.lunarDate24, R.id.lunarDate25, R.id.lunarDate26, R.id.lunarDate27, R.id.lunarDate28, R.id.lunarDate29,
            R.id.lunarDate30, R.id.lunarDate31, R.id.lunarDate32, R.id.lunarDate33, R.id.lunarDate34, R.id.lunarDate35,
            R.id.lunarDate36, R.id.lunarDate37, R.id.lunarDate38, R.id.lunarDate39, R.id.lunarDate40, R.id.lunarDate41,
	};
	
	/**
	 * Marker views, shown only for cells whose flag 2 is set and whose flags 8 and 16 are both
	 * clear.
	 */
	private final int[] scheduleFlagIds = { 
			R.id.scheduleFlag0, R.id.scheduleFlag1, R.id.scheduleFlag2, R.id.scheduleFlag3, R.id.scheduleFlag4, R.id.scheduleFlag5,
            R.id.scheduleFlag6, R.id.scheduleFlag7, R.id.scheduleFlag8, R.id.scheduleFlag9, R.id.scheduleFlag10, R.id.scheduleFlag11,
            R.id.scheduleFlag12, R.id.scheduleFlag13, R.id.scheduleFlag14, R.id.scheduleFlag15, R.id.scheduleFlag16, R.id.scheduleFlag17,
            R.id.scheduleFlag18, R.id.scheduleFlag19, R.id.scheduleFlag20, R.id.scheduleFlag21, R.id.scheduleFlag22, R.id.scheduleFlag23,
            R.id.scheduleFlag24, R.id.scheduleFlag25, R.id.scheduleFlag26, R.id.scheduleFlag27, R.id.scheduleFlag28, R.id.scheduleFlag29,
            R.id.scheduleFlag30, R.id.scheduleFlag31, R.id.scheduleFlag32, R.id.scheduleFlag33, R.id.scheduleFlag34, R.id.scheduleFlag35,
            R.id.scheduleFlag36, R.id.scheduleFlag37, R.id.scheduleFlag38, R.id.scheduleFlag39, R.id.scheduleFlag40, R.id.scheduleFlag41,
	};
	
	private static String getResString(Context context, int resId) {
		return context.getResources().getString(resId);
	}
	
	private void fillCalendarViews(Context context, RemoteViews rv, MonthTable month) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		rv.setOnClickPendingIntent(R.id.widget_calendar_layout, PendingIntent.getActivity(context, 0, intent, 0));
		
		// The header uses a fresh Calendar, independent of the month table passed in.
		Calendar today = Calendar.getInstance();
		int year = today.get(Calendar.YEAR);
		int month_ = today.get(Calendar.MONTH);
		int day = today.get(Calendar.DAY_OF_MONTH);
		int week = today.get(Calendar.DAY_OF_WEEK);
		
		// Chinese locales get one combined string; MONTH is zero-based, so March (2) prints as 3,
		// and the weekday follows a full-width comma. The two English-only views are hidden.
		if (DisplayLocale.isChineseLocale()) {
			String date = year + getResString(context, R.string.c_common_year) + (month_ + 1)
					+ getResString(context, R.string.c_c_common_month) + day
					+ getResString(context, R.string.c_common_day);
			
			date += "，" + DateNames.getWeekdayName(context, week);

			rv.setViewVisibility(R.id.calendar_widget_date_en_num, View.INVISIBLE);
			rv.setViewVisibility(R.id.calendar_widget_date_en_year_month, View.INVISIBLE);
			rv.setTextViewText(R.id.calendar_widget_date, date);
		} else {
			// Other locales split the header over three views: the weekday name, the day number
			// followed by a comma, and the short month name with the year.
			rv.setViewVisibility(R.id.calendar_widget_date_en_num, View.VISIBLE);
			rv.setViewVisibility(R.id.calendar_widget_date_en_year_month, View.VISIBLE);
			String weekShortName = DateNames.getWeekdayName(context, week);
			rv.setTextViewText(R.id.calendar_widget_date, weekShortName + " ");
			rv.setTextViewText(R.id.calendar_widget_date_en_num, day + " , ");
			rv.setTextViewText(R.id.calendar_widget_date_en_year_month,
					DateNames.getMonthShortName(context, month_) + " " + year);
		}

		// Every cell is rewritten on each build, so no state from a previous render survives.
		for (int i = 0; i < 42; ++i) {
			DayCell day_cell = month.getCell(i);
			// set solar date
			rv.setTextViewText(solarDateIds[i], String.valueOf(day_cell.date.get(Calendar.DAY_OF_MONTH)));

			// Label priority: minorFestival, then lunarMinorFestival, then lunarFestival, then the
			// lunar day's own display text.
			String lunarDay;
			if (day_cell.minorFestival != null) {
				lunarDay = day_cell.minorFestival;
			} else if (day_cell.lunarMinorFestival != null) {
				lunarDay = day_cell.lunarMinorFestival;
			} else if (day_cell.lunarFestival != null) {
				lunarDay = day_cell.lunarFestival;
			} else {
				lunarDay = day_cell.lunar.getDisplayText(context);
			}
			
			// set lunar date
			rv.setTextViewText(lunarDateIds[i], lunarDay);

			// Flags 8 and 16 take precedence over flag 2: such cells are greyed and lose their
			// marker even if flag 2 is also set.
			if (day_cell.hasFlag(8) || day_cell.hasFlag(16)) {
				// grey color
				rv.setTextColor(solarDateIds[i], Color.parseColor("#cbcbcb"));
				rv.setTextColor(lunarDateIds[i], Color.parseColor("#cbcbcb"));
				rv.setViewVisibility(scheduleFlagIds[i], View.INVISIBLE);
			} else if (day_cell.hasFlag(2)) {
				rv.setViewVisibility(scheduleFlagIds[i], View.VISIBLE);
				rv.setTextColor(solarDateIds[i], Color.parseColor("#ffffff"));
				rv.setTextColor(lunarDateIds[i], Color.parseColor("#ffffff"));
			} else {
				rv.setViewVisibility(scheduleFlagIds[i], View.INVISIBLE);

				rv.setTextColor(solarDateIds[i], Color.parseColor("#797979"));
				// flag repeats the festival test from the label chain, so the lunar line is
				// highlighted exactly when it shows a festival name rather than the plain lunar
				// day.
				boolean flag = (day_cell.minorFestival != null || day_cell.lunarMinorFestival != null || day_cell.lunarFestival != null);
				rv.setTextColor(lunarDateIds[i], Color.parseColor(flag ? "#28bbf8" : "#cbcbcb"));
			}
		}
	}

	@Override
	protected final RemoteViews buildViews(Context context) {
		// Builds the table for the current moment; a CalendarException is only printed, and the
		// views are still filled from the table as it stands.
		MonthTable tmpMonth = new MonthTable();
		try {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis());
			tmpMonth.setDate(context, cal);
		} catch (CalendarException e) {
			e.printStackTrace();
		}
		// A new RemoteViews is built each time and returned to BaseWidget, which applies it to
		// every instance.
		RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_calendar_monthly_layout);
		fillCalendarViews(context, rv, tmpMonth);
		return rv;
	}
}
