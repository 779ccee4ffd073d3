package com.torvonix.android.pad.zdclock.ui.user;

import android.view.View;

import com.torvonix.android.pad.zdclock.util.AppUtils;

/**
 * A tap on the no-network bar checks the connection again; the bar hides once it is back.
 */
final class NetworkRetryListener implements View.OnClickListener {
    private final BaseUserActivity activity;

    NetworkRetryListener(BaseUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each tap checks again and passes true or false, so a connection that is still down keeps
        // the bar.
        activity.onAvailabilityChanged(AppUtils.isNetworkConnected(activity));
    }
}
