/*
 * Click handler that closes its DayCountDownConfigActivity by calling finish, whatever view was
 * clicked.
 */
package com.torvonix.android.pad.zdclock.ui.widget;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final DayCountDownConfigActivity activity;

    FinishClickListener(DayCountDownConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
