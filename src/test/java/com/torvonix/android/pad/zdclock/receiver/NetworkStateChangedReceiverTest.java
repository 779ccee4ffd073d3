/*
 * Checks that a connectivity change reports the day's statistics once per day. A local server is
 * started in a temporary folder with a report endpoint registered on it, and the broadcast goes
 * through the manifest. The report finishes off the main thread, so the test polls both the stored
 * last-report date and the server's received entries. A second broadcast on the same day must add
 * none.
 */
package com.torvonix.android.pad.zdclock.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.torvonix.android.zdclock.TestState;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.common.utils.TimeUtils;

import localserver.LocalServer;
import localserver.ReportServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A connectivity change sends the daily statistics to the stand-in, once a day. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class NetworkStateChangedReceiverTest {
    @Rule public TemporaryFolder data = new TemporaryFolder();

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        TestState.reset("com.torvonix.android.pad.zdclock.controller.impl.AlarmSyncHelper");
        server = LocalServer.start(data.getRoot());
    }

    @After
    public void tearDown() throws Exception {
        // Stops the server before the state reset so no pending request reaches the next test.
        server.stop();
        TestState.reset("com.torvonix.android.pad.zdclock.controller.impl.AlarmSyncHelper");
    }

    @Test
    public void theFirstChangeOfTheDayReportsAndTheNextDoesNot() throws Exception {
        ReportServer stats = new ReportServer();
        stats.register(server);
        Application app = RuntimeEnvironment.getApplication();

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        // Polls up to 50 times at 100 ms, about five seconds, because the report date is stored
        // from background work after the broadcast returns.
        for (int i = 0; i < 50 && !TimeUtils.isToday(ConfigManager.getInstance(app).getLastReportDate()); i++) {
            Thread.sleep(100);
        }
        assertTrue(TimeUtils.isToday(ConfigManager.getInstance(app).getLastReportDate()));
        // Same five-second bound on the server side, since each stats request arrives on its own.
        for (int i = 0; i < 50 && stats.stats().size() < 2; i++) {
            Thread.sleep(100);
        }
        assertEquals(2, stats.stats().size()); // an=bi and an=uoi

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        // A fixed wait stands in for polling here, because the check is that nothing arrives and
        // there is no condition that would end the loop early.
        Thread.sleep(500);
        assertEquals(2, stats.stats().size());
    }
}
