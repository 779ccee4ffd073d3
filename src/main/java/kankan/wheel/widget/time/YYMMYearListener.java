package kankan.wheel.widget.time;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.b;

final class YYMMYearListener implements b {
    final YYMMCtrl ctrl;

    YYMMYearListener(YYMMCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public final void a(WheelView wheel, int oldYear, int newYear) {
        // Runs g() on the wheel whenever it reaches index 0.
        if (newYear == 0) {
            wheel.g();
        }
    }
}
