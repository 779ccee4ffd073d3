package kankan.wheel.widget.time;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.OnWheelChangedListener;

final class MMWheelListener implements OnWheelChangedListener {
    final MMCtrl ctrl;

    MMWheelListener(MMCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public final void onChanged(WheelView wheel, int oldMinute, int newMinute) {
        // Stores the index before the check, so it is up to date even when playClickSound() runs.
        ctrl.currentIndex = newMinute;
        if (newMinute == 30) {
            wheel.playClickSound();
        }
    }
}
