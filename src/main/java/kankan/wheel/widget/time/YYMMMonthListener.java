package kankan.wheel.widget.time;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.b;

final class YYMMMonthListener implements b {
    final YYMMCtrl ctrl;

    YYMMMonthListener(YYMMCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public final void a(WheelView wheel, int oldMonth, int newMonth) {
        // Runs g() on the wheel whenever it reaches index 0.
        if (newMonth == 0) {
            wheel.g();
        }
    }
}
