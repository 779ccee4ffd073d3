/*
 * Keeps a DateTimeCtrl's year, month and day in step with one date wheel. Each wheel index maps to
 * a row of the control's dateTable.
 */
package kankan.wheel.widget.time;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.OnWheelChangedListener;

final class DateTimeWheelListener implements OnWheelChangedListener {
    final DateTimeCtrl ctrl;

    DateTimeWheelListener(DateTimeCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public final void onChanged(WheelView wheel, int oldDay, int newDay) {
        // Each row holds the year, month and day at positions 0, 1 and 2. The index comes from
        // getCurrentItem, not from newDay.
        int curYmd[] = ctrl.dateTable[wheel.getCurrentItem()];
        ctrl.year = curYmd[0];
        ctrl.month = curYmd[1];
        ctrl.day = curYmd[2];
        // 滚动到靠近两端时重新生成日期表
        if (wheel.getCurrentItem() + 3 >= wheel.getViewAdapter().getItemsCount()) {
            ctrl.rebuildDateTable(wheel);
        } else if (wheel.getCurrentItem() - 3 <= 0) {
            ctrl.rebuildDateTable(wheel);
        }
        // Runs after any rebuild, so notifyYearChanged sees the new year.
        ctrl.notifyYearChanged();
    }
}
