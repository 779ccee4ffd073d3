/*
 * Fetches server time on its own thread and hands it to ClockDaoImpl.markSynced, which stamps
 * every unsynced clock row.
 */
package com.torvonix.android.zdclock.dao2;

import com.torvonix.security.HttpClient;

final class ClockSyncThread extends Thread {
    final ClockDaoImpl owner;

    ClockSyncThread(ClockDaoImpl owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final long syncTime = HttpClient.getServerTime();
        owner.markSynced(syncTime);
    }
}
