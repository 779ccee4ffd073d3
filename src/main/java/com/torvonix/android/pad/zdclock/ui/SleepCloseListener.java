/*
 * Click listener that finishes SleepActivity on any click of the view it is attached to.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.view.View;

final class SleepCloseListener
    implements android.view.View.OnClickListener
{
    final SleepActivity activity;

    SleepCloseListener(SleepActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.finish();
    }
}
