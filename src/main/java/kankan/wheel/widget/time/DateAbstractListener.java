/*
 * When a wheel scroll ends, this rebuilds the day range for the control's current year and month.
 * It restores the day chosen before the scroll, then calls the static refreshTable.
 */
package kankan.wheel.widget.time;

import kankan.wheel.widget.OnWheelScrollListener;

final class DateAbstractListener implements OnWheelScrollListener {
    final DateAbstractCtrl ctrl;

    DateAbstractListener(DateAbstractCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public final void onScrollingStarted() {
    }

    @Override
    public final void onScrollingFinished() {
        // The day is read before refreshDays so that setDay can restore it afterwards.
        int day = ctrl.getDay();
        ctrl.setYearMonth(ctrl.getYear(), ctrl.getMonth());
        ctrl.refreshDays(ctrl.getYear(), ctrl.getMonth());
        ctrl.setDay(day);
        DateAbstractCtrl.refreshTable();
    }
}
