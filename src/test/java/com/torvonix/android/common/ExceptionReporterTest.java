/*
 * Starts a crash report against a local server whose report endpoint records crashes, waits, and
 * checks that none arrived. The server is stopped whatever the outcome.
 */
package com.torvonix.android.common;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import localserver.LocalServer;
import localserver.ReportServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The crash report as ClockReportThread starts it: with no readable log (no logcat on the host) nothing is sent. */
@RunWith(RobolectricTestRunner.class)
public class ExceptionReporterTest {
    @Rule public TemporaryFolder data = new TemporaryFolder();

    @Test
    public void noLogMeansNoReport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalServer server = LocalServer.start(data.getRoot());
        ReportServer reports = new ReportServer();
        reports.register(server);
        try {
            ExceptionReporter.create(app, AppInfoUtils.getAppKey(app), "clock.report.example").report();
            // The half-second wait gives any send made off the test thread time to reach the
            // server. Without it, the empty check could pass before anything had a chance to
            // arrive.
            Thread.sleep(500);
            assertTrue(reports.crashes().isEmpty());
        } finally {
            server.stop();
        }
    }
}
