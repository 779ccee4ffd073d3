package kankan.wheel.widget.time;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.b;

final class HHMMSSHourListener implements b {
    final HHMMSSCtrl ctrl;

    HHMMSSHourListener(HHMMSSCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public final void a(WheelView wheel, int oldHour, int newHour) {
        // Tests the value returned by getSecond(), not newHour, against multiples of 30.
        int curHour = ctrl.getSecond();

		if (curHour % 30 == 0) {
			wheel.g();
		}

	}
}
