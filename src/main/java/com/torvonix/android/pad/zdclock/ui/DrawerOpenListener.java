/*
 * When the drawer opens, records the time for DrawerCloseListener, reports an event, switches the
 * handle background and refreshes the calendar view.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.view.View;

import com.torvonix.android.calendartable.widget.ScrollableCalendarView;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.util.StatReporter;

final class DrawerOpenListener
    implements android.widget.SlidingDrawer.OnDrawerOpenListener
{
    final HomeActivity activity;
    final View handleView;

    DrawerOpenListener(HomeActivity activity, View handleView)
    {
        this.activity = activity;
        this.handleView = handleView;
    }

    public final void onDrawerOpened()
    {
        // Must be set here for the close listener's duration to be right.
        activity.drawerOpenTime = System.currentTimeMillis();
        StatReporter.reportEvent("ccs");
        handleView.setBackgroundResource(R.drawable.calendar_handle_down);
        ScrollableCalendarView calendarView = (ScrollableCalendarView)activity.findViewById(R.id.fling_calendar_view);
        // Refreshes the view flow, then selects the calendar's own current date again.
        calendarView.getViewFlow().refresh();
        calendarView.selectDate(calendarView.getCurrentDate());
    }
}
