/*
 * Retry listener that asks the home activity to refresh on each retry; it keeps no state of its
 * own.
 */
package com.torvonix.android.pad.zdclock.ui;

import com.torvonix.android.pad.zdclock.ui.view.RetryListener;

final class HomeRefreshListener
    implements RetryListener
{
    final HomeActivity activity;

    HomeRefreshListener(HomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onRetry()
    {
        activity.refresh();
    }
}
