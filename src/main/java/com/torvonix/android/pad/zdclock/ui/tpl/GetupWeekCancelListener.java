/*
 * Closes the weekday frame without changing the clock when its cancel button is clicked.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import android.view.View;

final class GetupWeekCancelListener implements View.OnClickListener {

    final GetupActivity activity;

    GetupWeekCancelListener(GetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideFrame();
    }
}
