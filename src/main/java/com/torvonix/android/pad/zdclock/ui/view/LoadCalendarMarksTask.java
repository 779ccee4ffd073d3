/*
 * Loads per-day clock summaries for one month off the UI thread through
 * CustomCalendarLayout.getEventsForMonth. Then, on the UI thread, it sets each day cell's icon
 * list. Day n of the month maps to map key n and to cell startOffset + n - 1, and a startOffset of
 * -1 skips the update.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.os.AsyncTask;

import com.torvonix.android.calendartable.widget.CalendarTableView;
import com.torvonix.android.zdclock.model.DayClockSummary;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

final class LoadCalendarMarksTask extends AsyncTask<Calendar, Object, Map<Integer, DayClockSummary>> {
    final CustomCalendarLayout layout;
    final Calendar calendar;
    final int startOffset;
    final CalendarTableView view;

    LoadCalendarMarksTask(CustomCalendarLayout layout, Calendar monthCalendar, int startOffset, CalendarTableView view) {
        super();
        this.layout = layout;
        calendar = monthCalendar;
        this.startOffset = startOffset;
        this.view = view;
    }

    @Override
    protected Map<Integer, DayClockSummary> doInBackground(Calendar calendars[]) {
        return layout.getEventsForMonth(calendars[0]);
    }

    @Override
    protected void onPostExecute(Map<Integer, DayClockSummary> itemmap) {
        // The day count comes from the constructor's calendar, while the data was loaded for the
        // calendar passed to execute.
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (startOffset != -1) // 更新每日图标
            for (int i = 0; i < days; i++) {
                // For example, with startOffset 3, day 1 is cell 3 and day 31 is cell 33.
                CalendarElementView calendarElement = (CalendarElementView) view.getCellViewAt(startOffset + i);
                List icons = null;
                // Days without a summary, and every day when the map is null or empty, are given
                // null icons.
                if (itemmap != null && !itemmap.isEmpty()) {
                    DayClockSummary batch = itemmap.get(i + 1);
                    if (batch != null)
                        icons = CustomCalendarLayout.distinctClockIds(batch.getList());
                }
                calendarElement.setIcons(icons);
                // postInvalidate schedules a redraw so the new icons appear.
                calendarElement.postInvalidate();
            }
    }
}
