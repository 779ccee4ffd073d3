/*
 * Receiver that BaseZDClockService registers for system time and date changes; every broadcast
 * re-runs the service's remind-add setup through refreshAlarms.
 */
package com.torvonix.android.zdclock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TimeSetReceiver extends BroadcastReceiver {

    private final BaseZDClockService service;

    TimeSetReceiver(BaseZDClockService service) {
        this.service = service;
    }

    public final void onReceive(Context context, Intent intent) {
        service.refreshAlarms();
    }
}
