/*
 * Minute-wheel listener for an HHMMSSCtrl. Positions such as 0 and 30 click, while 29 does not,
 * and the control is told of each change.
 */
package kankan.wheel.widget.time;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.OnWheelChangedListener;

final class HHMMSSMinuteListener implements OnWheelChangedListener {
    final HHMMSSCtrl ctrl;

    HHMMSSMinuteListener(HHMMSSCtrl ctrl) {
        this.ctrl = ctrl;
    }

    /**
     * onTimeChanged runs after the playClickSound() check, on every scroll.
     */
    @Override
    public final void onChanged(WheelView wheel, int oldMinute, int newMinute) {
		if (newMinute % 30 == 0) {
			wheel.playClickSound();
		}

        ctrl.onTimeChanged();
	}
}
