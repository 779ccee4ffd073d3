/*
 * Checks when the data service's timer syncs the signed-in account's clocks to a local account
 * server. setUp starts the server, registers the account endpoint and signs in an account holding
 * two local clocks. Sync progress is read through the shared ISynchronousClocksLogic's
 * isSynchronousing flag and ConfigManager's last-sync time. The first test leaves the timer to
 * run. The second calls refreshData directly while changing the auto-sync flag and the last-sync
 * age.
 */
package com.torvonix.android.pad.zdclock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.torvonix.android.pad.zdclock.ui.user.AccountScreensTest;
import com.torvonix.android.zdclock.TestState;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.logic.ISynchronousClocksLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;

import localserver.AccountSyncServer;
import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The data service syncs the signed-in account's clocks on its timer, when auto-sync is due. */
@RunWith(RobolectricTestRunner.class)
public class ZDClockDataServiceTest {
    @Rule public TemporaryFolder data = new TemporaryFolder();
    private LocalServer server;
    private AccountSyncServer accounts;
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        ctx = RuntimeEnvironment.getApplication();
        server = LocalServer.start(data.getRoot());
        accounts = new AccountSyncServer();
        accounts.register(server);
        AccountScreensTest.signedInWithTwoClocks(ctx, "ann@example.com");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        TestState.reset();
    }

    @Test
    public void theTimerSyncsTheClocksAtOnceAfterSignIn() throws Exception {
        ConfigManager cm = ConfigManager.getInstance(ctx);
        // Zero means no sync has been recorded yet, which the first timer run treats as due.
        assertEquals(0, cm.getLastSyncLocalTime());
        Robolectric.buildService(ZDClockDataService.class).create();
        // Done only when the server holds both clocks and the sync flag has dropped, so the
        // last-sync time below has been written.
        AccountScreensTest.await(() -> accounts.clocksOf("ann@example.com").size() == 2
                && !LogicFactory.getSysISynchronousClocksLogic(ctx).isSynchronousing());
        assertTrue(System.currentTimeMillis() - cm.getLastSyncLocalTime() < 60000);
    }

    @Test
    public void aRunSyncsOnlyWithAutoSyncOnAndTheLastSyncADayOld() throws Exception {
        ConfigManager cm = ConfigManager.getInstance(ctx);
        // a base time whose first run falls two hours away: only the direct runs below count
        cm.setLastSyncLocalTime(System.currentTimeMillis() / 7200000L * 7200000L - 1);
        ZDClockDataService service = Robolectric.buildService(ZDClockDataService.class).create().get();
        ISynchronousClocksLogic sync = LogicFactory.getSysISynchronousClocksLogic(ctx);

        cm.setNeedAutoSync(false);
        cm.setLastSyncLocalTime(0);
        // Auto-sync off: no sync starts even with no sync ever recorded.
        service.refreshData();
        assertFalse(sync.isSynchronousing());

        cm.setNeedAutoSync(true);
        // 23 hours is under the one-day threshold, so nothing starts.
        cm.setLastSyncLocalTime(System.currentTimeMillis() - 23 * 3600000L);
        service.refreshData();
        assertFalse(sync.isSynchronousing());

        // Exactly 24 hours qualifies, and the flag is already set when refreshData returns, so it
        // can be checked before waiting.
        cm.setLastSyncLocalTime(System.currentTimeMillis() - 24 * 3600000L);
        service.refreshData();
        assertTrue(sync.isSynchronousing());
        AccountScreensTest.await(() -> !sync.isSynchronousing());
        assertEquals(2, accounts.clocksOf("ann@example.com").size());
    }
}
