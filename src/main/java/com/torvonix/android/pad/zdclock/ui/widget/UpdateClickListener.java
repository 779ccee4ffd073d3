/*
 * Click handler that passes its activity to DayCountDownConfigActivity.confirmSelection; the
 * clicked view is not used.
 */
package com.torvonix.android.pad.zdclock.ui.widget;

import android.view.View;

final class UpdateClickListener implements View.OnClickListener {
    final DayCountDownConfigActivity activity;

    UpdateClickListener(DayCountDownConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        DayCountDownConfigActivity.confirmSelection(activity);
    }
}
