package kankan.wheel.widget.time;

import kankan.wheel.widget.c;

/**
 * a() saves the year before the scroll; b() reports a changed year when the scroll ends.
 */
final class DateTimeCallback implements c {
    final DateTimeCtrl ctrl;

    DateTimeCallback(DateTimeCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public final void a() {
        ctrl.previousYear = ctrl.year;
    }

    @Override
    public final void b() {
        ctrl.notifyYearChanged();
    }
}
