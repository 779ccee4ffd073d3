package kankan.wheel.widget.time;

import kankan.wheel.widget.c;

/**
 * a() saves the year before the scroll; b() reinitialises the control when the scroll ends.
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
        ctrl.init();
    }
}
