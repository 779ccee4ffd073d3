/*
 * When a scroll on a DateAbstractCtrl wheel ends, this re-reads the year, month and day. It
 * rebuilds the day range for that year and month and writes all three values back. It then calls
 * the static refreshTable.
 */
package kankan.wheel.widget.time;

import kankan.wheel.widget.OnWheelScrollListener;

final class DateAbstractChangeListener implements OnWheelScrollListener {
    final DateAbstractCtrl ctrl;

    DateAbstractChangeListener(DateAbstractCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public final void onScrollingStarted() {
    }

    @Override
    public final void onScrollingFinished() {
        int year = ctrl.getYear();
        int month = ctrl.getMonth();
        int day = ctrl.getDay();
        ctrl.setYearMonth(year, month);
        // With limitToToday set and the year equal to todayYear, an earlier month is raised to
        // todayMonth. For example, month 2 with todayMonth 5 becomes 5. setYearMonth above still
        // received the month as read.
        if (ctrl.limitToToday && ctrl.todayYear == year && month < ctrl.todayMonth) {
            month = ctrl.todayMonth;
        }
        ctrl.refreshDays(year, month);
        ctrl.setYear(year);
        ctrl.setMonth(month);
        // The day is read before the rebuild so it can be put back on the new day list.
        ctrl.setDay(day);
        DateAbstractCtrl.refreshTable();
    }
}
