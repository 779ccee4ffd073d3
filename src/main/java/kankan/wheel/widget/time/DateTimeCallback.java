package kankan.wheel.widget.time;

import kankan.wheel.widget.OnWheelScrollListener;

/**
 * onScrollingStarted() saves the year before the scroll; onScrollingFinished() reports a changed
 * year when the scroll ends.
 */
final class DateTimeCallback implements OnWheelScrollListener {
    final DateTimeCtrl ctrl;

    DateTimeCallback(DateTimeCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public final void onScrollingStarted() {
        ctrl.previousYear = ctrl.year;
    }

    @Override
    public final void onScrollingFinished() {
        ctrl.notifyYearChanged();
    }
}
