/*
 * Broadcast receiver that makes its DigitalClockView redraw the time on every broadcast, whatever
 * the intent's action or extras.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DigitalClockReceiver extends BroadcastReceiver {

    final DigitalClockView view;

    DigitalClockReceiver(final DigitalClockView view) {
        this.view = view;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        view.updateTime();
    }
}
