/*
 * Keeps a Times_Ctrl's offset equal to the wheel index. If a listener is set, it is then told of
 * the change without arguments, so it must read offset itself.
 */
package kankan.wheel.widget.time;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.OnWheelChangedListener;

final class TimesWheelListener implements OnWheelChangedListener {
    final Times_Ctrl ctrl;

    TimesWheelListener(Times_Ctrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public final void onChanged(WheelView wheel, int oldTimes, int newTimes) {
        ctrl.offset = newTimes;
        if (ctrl.listener != null) {
            ctrl.listener.onChanged();
        }
    }
}
