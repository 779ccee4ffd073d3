/*
 * Serves a push message and a pop-up as JSON files under host/path names in a temporary folder. It
 * then starts the app's service at two wall-clock hours, set through the default time zone. At 3
 * o'clock the service is created and destroyed, with no notification 1004 and a last-notify time
 * of 0. At 12 the test waits until both the notification and the cached pop-up file exist. It then
 * checks the notification's ticker, body view and tap intent, and that the home screen's dialog
 * shows the cached pop-up, whose positive button opens its url.
 */
package com.torvonix.android.zdclock.logic.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.service.ZDClockService;
import com.torvonix.android.pad.zdclock.ui.HomeActivity;
import com.torvonix.android.pad.zdclock.ui.MainActivity;
import com.torvonix.android.zdclock.TestState;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.model.PushInfo;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Push messages from the push stand-in, fetched by the app's service at its start: a notification
 * (id 1004) in the day hours only that opens the app, pop-ups cached for the home screen's dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class HandlePushTest {
    /**
     * Root of the served files: a file at push.example/1/pop/1003 answers that host and path, as
     * hold writes them.
     */
    @Rule public TemporaryFolder data = new TemporaryFolder();

    private Application app;
    private LocalServer server;
    private Locale locale;
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        TestState.reset("com.torvonix.android.pad.zdclock.controller.impl.DateChangeWatcher");
        app = RuntimeEnvironment.getApplication();
        // The default locale and zone are saved before this test changes them, so tearDown can put
        // them back for later tests in the same JVM.
        locale = Locale.getDefault();
        zone = TimeZone.getDefault();
        Locale.setDefault(Locale.CHINA);
        server = LocalServer.start(data.getRoot());
    }

    @After
    public void tearDown() throws Exception {
        // The defaults restored after this are process-wide and would otherwise leak into later
        // tests.
        server.stop();
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
        TestState.reset();
    }

    @Test
    public void theServiceNotifiesAMessageInTheDayHoursAndHomeShowsTheCachedPopUp() throws Exception {
        hold("push.example/1/message/1003", "{\"id\":5,\"title\":\"New chimes\",\"body\":\"Try them\",\"type\":1}");
        hold("push.example/1/pop/1003", "{\"id\":8,\"title\":\"Rate us\",\"body\":\"Five stars?\",\"type\":2,"
                + "\"url\":\"http://market.example/zdclock\",\"left\":\"Rate\",\"right\":\"Later\"}");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Three o'clock falls outside the notification hours. The 300 ms sleep gives the service's
        // background work time to finish before the checks, which only prove that nothing was
        // shown.
        wallClockAt(3);
        Robolectric.buildService(ZDClockService.class).create().destroy();
        Thread.sleep(300);
        assertNull(shadowOf(nm).getNotification(1004));
        assertEquals(0, ConfigManager.getInstance(app).getLastDoPushNotityBarTime());

        wallClockAt(12);
        Robolectric.buildService(ZDClockService.class).create();
        Notification shown = null;
        // Polls at most 50 times 100 ms, about five seconds, and stops once both the notification
        // and the cached pop-up exist. If either never appears, shown stays null or no dialog is
        // found, and the checks below fail.
        for (int i = 0; i < 50 && (shown == null || PushInfo.getPushDialogInfoFromFile(app) == null); i++) {
            Thread.sleep(100);
            shown = shadowOf(nm).getNotification(1004);
        }
        assertEquals("New chimes", shown.tickerText);
        // The content view is a RemoteViews, so it is inflated against the app to read the body
        // text.
        assertEquals("Try them", ((TextView) shown.contentView.apply(app, null).findViewById(R.id.push_body)).getText());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(5, ((PushInfo) tap.getSerializableExtra("push_info")).getId());

        // Building the home screen through setup shows the dialog from the cached pop-up; the
        // pop-up's right label "Later" lands on the negative button.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Five stars?", shadowOf(dialog).getMessage());
        assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's queued work run before the started activity is read.
        ShadowLooper.idleMainLooper();
        assertEquals("http://market.example/zdclock", shadowOf(home).getNextStartedActivity().getDataString());
    }

    private void hold(String path, String json) throws Exception {
        File file = new File(data.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
    }

    /** A zone in which the wall clock now shows the given hour. */
    private static void wallClockAt(int hour) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Wraps the hour difference into -12..11. For UTC hour 20 and target 12: (12 - 20) % 24 =
        // -8, +36 = 28, % 24 = 4, -12 = -8, so a zone of UTC-8 shows 12. Adding 36 stops Java's
        // remainder from staying negative; minutes are left as they are.
        int offset = ((hour - utc.get(Calendar.HOUR_OF_DAY)) % 24 + 36) % 24 - 12;
        TimeZone.setDefault(new SimpleTimeZone(offset * 3600000, "test"));
    }
}
