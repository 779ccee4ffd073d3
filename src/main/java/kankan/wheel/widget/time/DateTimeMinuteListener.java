package kankan.wheel.widget.time;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.b;

final class DateTimeMinuteListener implements b {
    final DateTimeCtrl ctrl;

    DateTimeMinuteListener(DateTimeCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public final void a(WheelView wheel, int oldMinute, int newMinute) {
        // Runs g() whenever the minute index is a multiple of 30.
        if (newMinute % 30 == 0) {
            wheel.g();
        }
    }
}
