package com.torvonix.android.pad.zdclock.ui.tpl;

import kankan.wheel.widget.time.ValueChangeListener;

/**
 * Calls refreshDayViews when the wheel sends its no-argument event.
 */
final class ShiftsDismissCallback implements ValueChangeListener {

    final ShiftsActivity activity;

    ShiftsDismissCallback(ShiftsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        activity.refreshDayViews();
    }
}
