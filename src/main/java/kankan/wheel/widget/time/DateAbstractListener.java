package kankan.wheel.widget.time;

import kankan.wheel.widget.c;

final class DateAbstractListener implements c {
    final DateAbstractCtrl ctrl;

    DateAbstractListener(DateAbstractCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public final void a() {
    }

    /**
     * The day is saved before the rebuild and restored afterwards, so it survives the month
     * change.
     */
    @Override
    public final void b() {
        int day = ctrl.getDay();
        ctrl.setYearMonth(ctrl.getYear(), ctrl.getMonth());
        ctrl.refreshDays(ctrl.getYear(), ctrl.getMonth());
        ctrl.setDay(day);
        DateAbstractCtrl.refreshTable();
    }
}
