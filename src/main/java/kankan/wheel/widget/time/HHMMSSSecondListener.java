package kankan.wheel.widget.time;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.OnWheelChangedListener;

final class HHMMSSSecondListener implements OnWheelChangedListener {
    final HHMMSSCtrl ctrl;

    HHMMSSSecondListener(HHMMSSCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public final void onChanged(WheelView wheel, int oldSecond, int newSecond) {
        // Tests the value returned by getSecond(), not newSecond, against multiples of 30.
        int second = ctrl.getSecond();

		if (second % 30 == 0) {
			wheel.playClickSound();
		}

	}
}
