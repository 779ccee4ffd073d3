package kankan.wheel.widget.time;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.b;

/**
 * Runs g() at index 0, then notifies the control of a change on every scroll.
 */
final class HHMMSSSecondListener implements b {
    final HHMMSSCtrl ctrl;

    HHMMSSSecondListener(HHMMSSCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public final void a(WheelView wheel, int oldSecond, int newSecond) {
        if (newSecond == 0) {
			wheel.g();
		}

        ctrl.onTimeChanged();
    }
}
