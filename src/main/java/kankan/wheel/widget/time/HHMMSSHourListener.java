package kankan.wheel.widget.time;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.OnWheelChangedListener;

/**
 * Runs playClickSound() at index 0, then notifies the control of a change on every scroll.
 */
final class HHMMSSHourListener implements OnWheelChangedListener {
    final HHMMSSCtrl ctrl;

    HHMMSSHourListener(HHMMSSCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public final void onChanged(WheelView wheel, int oldHour, int newHour) {
        if (newHour == 0) {
			wheel.playClickSound();
		}

        ctrl.onTimeChanged();
    }
}
