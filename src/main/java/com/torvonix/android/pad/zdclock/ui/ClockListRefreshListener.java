/*
 * Callback that closes the clock list activity's popup whenever onAction is called; no other work
 * is done.
 */
package com.torvonix.android.pad.zdclock.ui;

import com.torvonix.android.pad.zdclock.ui.view.DetailActionCallback;

final class ClockListRefreshListener
    implements DetailActionCallback
{
    final BaseClockListActivity activity;

    ClockListRefreshListener(BaseClockListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onAction()
    {
        activity.dismissPopup();
    }
}
