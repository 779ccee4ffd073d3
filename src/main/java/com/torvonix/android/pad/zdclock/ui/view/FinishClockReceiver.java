/*
 * Broadcast receiver that makes its FinishClockView refresh the date on every broadcast, whatever
 * the intent holds.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishClockReceiver extends BroadcastReceiver {

    final FinishClockView view;

    FinishClockReceiver(final FinishClockView view) {
        this.view = view;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        view.refreshDate();
    }
}
