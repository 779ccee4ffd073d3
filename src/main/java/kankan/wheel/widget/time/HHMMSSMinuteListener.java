package kankan.wheel.widget.time;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.b;

final class HHMMSSMinuteListener implements b {
    final HHMMSSCtrl ctrl;

    HHMMSSMinuteListener(HHMMSSCtrl ctrl) {
        this.ctrl = ctrl;
    }

    /**
     * onTimeChanged runs after the g() check, on every scroll.
     */
    @Override
    public final void a(WheelView wheel, int oldMinute, int newMinute) {
		if (newMinute % 30 == 0) {
			wheel.g();
		}

        ctrl.onTimeChanged();
	}
}
