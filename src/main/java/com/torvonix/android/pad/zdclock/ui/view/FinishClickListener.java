/*
 * Click listener that finishes the activity hosting the FinishClockView; the view's context must
 * be an Activity, or the cast throws.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.app.Activity;
import android.view.View;

final class FinishClickListener implements View.OnClickListener {

    final FinishClockView view;

    FinishClickListener(final FinishClockView view) {
        this.view = view;
    }

    @Override
    public final void onClick(final View v) {
        ((Activity) view.getContext()).finish();
    }
}
