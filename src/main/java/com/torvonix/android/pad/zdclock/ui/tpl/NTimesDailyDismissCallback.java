package com.torvonix.android.pad.zdclock.ui.tpl;

import kankan.wheel.widget.time.ae;

/**
 * Calls getDateBanner when the wheel sends its no-argument event.
 */
final class NTimesDailyDismissCallback implements ae {

    final NTimesDailyActivity activity;

    NTimesDailyDismissCallback(NTimesDailyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.getDateBanner();
    }
}
