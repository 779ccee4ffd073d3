/*
 * Click listener that finishes the MissClockActivity on any click of the view it is attached to.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.view.View;

final class MissClockCloseListener
    implements android.view.View.OnClickListener
{

    final MissClockActivity activity;

    MissClockCloseListener(MissClockActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View v)
    {
        activity.finish();
    }
}
