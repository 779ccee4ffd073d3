/*
 * Timer task that asks its owning ZDClockService to run an alarm sync check each time the timer
 * fires it.
 */
package com.torvonix.android.pad.zdclock.service;

import java.util.TimerTask;

/**
 * 闹钟定时刷新Task
 */
final class ClockRefreshTask extends TimerTask {

    final ZDClockService clockService;

    ClockRefreshTask(ZDClockService service) {
        clockService = service;
    }

    @Override
    public final void run() {
        // 定时检查闹钟更新
        clockService.checkAndSync();
    }
}
