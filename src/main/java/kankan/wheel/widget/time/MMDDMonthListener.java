/*
 * Month-wheel listener for an MMDDCtrl. It records the new index in monthIndex, then calls
 * updateDayRange, and clicks at index 0.
 */
package kankan.wheel.widget.time;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.OnWheelChangedListener;

final class MMDDMonthListener implements OnWheelChangedListener {
    final MMDDCtrl ctrl;

    MMDDMonthListener(MMDDCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public final void onChanged(WheelView wheel, int oldMonth, int newMonth) {
        ctrl.monthIndex = newMonth;
        // monthIndex is set first so that updateDayRange works from the new month.
        ctrl.updateDayRange();
        if (newMonth == 0) {
            wheel.playClickSound();
        }
    }
}
