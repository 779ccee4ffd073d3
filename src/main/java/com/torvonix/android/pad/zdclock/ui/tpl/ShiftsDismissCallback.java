package com.torvonix.android.pad.zdclock.ui.tpl;

import kankan.wheel.widget.time.ae;

/**
 * Calls getDateBanner when the wheel sends its no-argument event.
 */
final class ShiftsDismissCallback implements ae {

    final ShiftsActivity activity;

    ShiftsDismissCallback(ShiftsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.getDateBanner();
    }
}
