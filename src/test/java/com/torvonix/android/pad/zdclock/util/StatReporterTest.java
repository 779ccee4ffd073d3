/*
 * Exercises StatReporter end to end. Events are appended as lines to a file under
 * /sdcard/.zdclock. reportAll builds a "bi" and a "uoi" report from the stored clocks, the channel
 * file and those lines, and sends them to a LocalServer. The report callbacks write to a cache
 * file only while a marker file exists. Reports arrive on another thread, so the helpers poll for
 * up to about five seconds. Each test deletes the three files and resets the singletons before and
 * after, so no state carries between tests.
 */
package com.torvonix.android.pad.zdclock.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.torvonix.android.zdclock.TestState;
import com.torvonix.android.zdclock.engine.IEngine;
import com.torvonix.android.zdclock.logic.IClockLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.MediaSettings;
import com.torvonix.android.zdclock.util.ReportLogger;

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
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** Usage statistics: event lines in /sdcard/.zdclock/__last.tmp (a host path), reports to the stats stand-in, failed ones cached. */
@RunWith(RobolectricTestRunner.class)
public class StatReporterTest {
    private static final File DIR = new File("/sdcard/.zdclock");
    private static final File EVENTS = new File(DIR, "__last.tmp");
    private static final File CACHE = new File(DIR, "report.tmp");
    /**
     * The cache file is written only while this file exists.
     */
    private static final File MARKER = new File(DIR, "__report_log__");

    @Rule public TemporaryFolder data = new TemporaryFolder();

    private Application app;
    private LocalServer server;
    private long now;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
        // Taken once so the event lines below can be stamped relative to it.
        now = System.currentTimeMillis();
        clean();
        server = LocalServer.start(data.getRoot());
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        clean();
        TestState.reset();
    }

    @Test
    public void reportAllSendsTheBasicInfoAndTheLastDaysEvents() throws Exception {
        ReportServer stats = new ReportServer();
        stats.register(server);
        IClockLogic logic = LogicFactory.getClockLogic(app);
        clock(logic, "content://media/internal/audio/1", true);
        Clock off = clock(logic, "/sdcard/zdclock/record/r.amr", false);
        new File(Environment.getExternalStorageDirectory(), ".ZDClock").mkdirs();
        // reportAll reads this channel file, and the asserted "ch" joins its text to the build
        // channel with a $.
        Files.write(new File(Environment.getExternalStorageDirectory(), ".ZDClock/channel.txt").toPath(), "market0001".getBytes());
        StatReporter.reportEvent("csf");
        StatReporter.reportEvent("css");
        StatReporter.reportEventWithValue("cst", "2500");
        StatReporter.reportAlarmDismissed(off, 2);
        // One line stamped 90 000 000 ms (25 hours) before now, and one with a third field,
        // written straight through ReportLogger to test how reportAll treats each.
        ReportLogger.appendLine("csf," + (now - 90000000L));
        ReportLogger.appendLine("css," + now + ",extra");

        // as AlarmSyncHelper does: its own listener, so the event log stays
        StatReporter.reportAll(app, (report, url) -> { });
        Map<String, Map<String, String>> sent = received(stats);
        Map<String, String> bi = sent.get("bi");
        assertEquals("1003", bi.get("s"));
        assertEquals("market0001$pad_market", bi.get("ch"));
        assertEquals("17,2,1", bi.get("tl"));
        assertEquals("0$1$1$0", bi.get("ru"));
        Map<String, String> uoi = sent.get("uoi");
        assertEquals("1$1", uoi.get("ua"));
        assertEquals("0$0$2", uoi.get("ub"));
        assertEquals("17,2,1$", uoi.get("uk"));
    }

    @Test
    public void reportsAreCachedOnlyWhileTheMarkerExists() throws Exception {
        // no stats handler: the server answers 404
        StatReporter.reportEvent("csf");
        // No marker file yet, so a failed report leaves no cache file.
        new ReportLineCallback().onFail(null, "http://stats.example/?p=an=bi");
        assertFalse(CACHE.exists());

        MARKER.createNewFile();
        // With a null listener, both reports refused by the server end up as cache lines and the
        // event log is kept; the loop waits up to five seconds for the two lines.
        StatReporter.reportAll(app, null);
        for (int i = 0; i < 50 && lines(CACHE) < 2; i++) {
            Thread.sleep(100);
        }
        String cached = new String(Files.readAllBytes(CACHE.toPath()));
        assertTrue(cached.contains("an=bi|"));
        assertTrue(cached.contains("an=uoi|"));
        assertTrue(EVENTS.exists());

        // a sent report is cached too, and the event log goes
        new ReportCallback().onSuccess(null, null);
        assertTrue(EVENTS.exists());
        new ReportCallback().onSuccess(null, "http://stats.example/?p=an=uoi");
        assertEquals(3, lines(CACHE));
        assertFalse(EVENTS.exists());
    }

    @Test
    public void aMalformedEventLineDropsTheEventLog() throws Exception {
        ReportServer stats = new ReportServer();
        stats.register(server);
        StatReporter.reportEvent("csf");
        // A line with more fields than an event line, placed between two good events; after
        // reportAll, ua reads 1$0 and the events file is deleted.
        ReportLogger.appendLine("acad," + now + ",x,2");
        StatReporter.reportEvent("css");
        StatReporter.reportAll(app, (report, url) -> { });
        assertEquals("1$0", received(stats).get("uoi").get("ua"));
        assertFalse(EVENTS.exists());
    }

    /** The two reports of reportAll by their "an" value, once both arrived. */
    private static Map<String, Map<String, String>> received(ReportServer stats) throws Exception {
        // Polls every 100 ms, at most 50 times, until two reports have come. If fewer arrive, the
        // map lacks a key and the caller's get chain throws NullPointerException.
        for (int i = 0; i < 50 && stats.stats().size() < 2; i++) {
            Thread.sleep(100);
        }
        Map<String, Map<String, String>> sent = new HashMap<String, Map<String, String>>();
        for (Map<String, String> report : stats.stats()) {
            // Keyed by "an", so a second report with the same name would replace the first.
            sent.put(report.get("an"), report);
        }
        return sent;
    }

    /**
     * Saved through the logic layer so the clock gets an id, one hour ahead. Disabling is a
     * separate call that must also succeed, and it uses that id.
     */
    private static Clock clock(IClockLogic logic, String ringtone, boolean enabled) throws Exception {
        Clock c = new Clock();
        c.setTid(17);
        c.setLoopType(IEngine.LOOP_TYPE_ONCE);
        c.setTitle(ringtone);
        c.setAccordingTime(System.currentTimeMillis() + 3600000L);
        MediaSettings media = new MediaSettings();
        media.setRingtonePath(ringtone);
        c.setMediaSettings(media);
        assertTrue(logic.addOrEditClock(c));
        if (!enabled) {
            assertTrue(logic.setEnabled(c.getId(), false));
        }
        return c;
    }

    private static int lines(File file) throws Exception {
        // Zero for a missing file, so polling can begin before the file exists.
        return file.exists() ? Files.readAllLines(file.toPath()).size() : 0;
    }

    private static void clean() {
        EVENTS.delete();
        CACHE.delete();
        MARKER.delete();
    }
}
