package kankan.wheel.widget.time;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.b;

final class MMDDDayListener implements b {
    final MMDDCtrl ctrl;

    MMDDDayListener(MMDDCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public final void a(WheelView wheel, int oldDay, int newDay) {
        // The index is stored before updateDayRange, so the range is worked out from this value.
        ctrl.monthIndex = newDay;
        ctrl.updateDayRange();
        if (newDay == 0) {
            wheel.g();
        }
    }
}
