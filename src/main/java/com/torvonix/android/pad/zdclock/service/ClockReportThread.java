/*
 * Background thread that waits two minutes and then sends one report through ExceptionReporter,
 * using the service as context and the app key taken from its application context.
 */
package com.torvonix.android.pad.zdclock.service;

import com.torvonix.android.common.AppInfoUtils;
import com.torvonix.android.common.ExceptionReporter;

/**
 * 延迟两分钟后上报的线程
 */
final class ClockReportThread extends Thread {

    final ZDClockService clockService;

    ClockReportThread(ZDClockService service) {
        clockService = service;
    }

    @Override
    public final void run() {
        try {
            // 120000 ms is 2 minutes; an interrupt only ends the wait early, and the report is
            // still sent.
            sleep(120000);
        } catch (InterruptedException e) {}

        ExceptionReporter.create(clockService,
                AppInfoUtils.getAppKey(clockService.getApplicationContext()),
                "clock.report.example").report();
    }
}
