/*
 * Refreshes the Daily activity's date banner by calling getDateBanner whenever the wheel reports a
 * change.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import kankan.wheel.widget.time.ValueChangeListener;

final class NTimesDailyDismissCallback implements ValueChangeListener {

    final NTimesDailyActivity activity;

    NTimesDailyDismissCallback(NTimesDailyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        activity.getDateBanner();
    }
}
