package com.torvonix.android.zdclock.logic.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.torvonix.android.zdclock.TestState;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.logic.IHandlePushDialogLogic;
import com.torvonix.android.zdclock.logic.IHandlePushLogic;
import com.torvonix.android.zdclock.model.PushInfo;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Push messages from the push stand-in: a notification (id 1004) in the day hours only, pop-ups cached for the dialog. */
@RunWith(RobolectricTestRunner.class)
public class HandlePushTest implements IHandlePushLogic.HandlePushObserver, IHandlePushDialogLogic.HandlePushDialogObserver {
    @Rule public TemporaryFolder data = new TemporaryFolder();

    private Application app;
    private LocalServer server;
    private Locale locale;
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        app = RuntimeEnvironment.getApplication();
        locale = Locale.getDefault();
        zone = TimeZone.getDefault();
        Locale.setDefault(Locale.CHINA);
        server = LocalServer.start(data.getRoot());
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
        TestState.reset();
    }

    @Test
    public void aMessageIsNotifiedInTheDayHoursAndAPopUpIsCached() throws Exception {
        hold("push.example/1/message/1003", "{\"id\":5,\"title\":\"New chimes\",\"body\":\"Try them\",\"type\":1}");
        hold("push.example/1/pop/1003", "{\"id\":8,\"title\":\"Rate us\",\"body\":\"Five stars?\",\"type\":2}");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        IHandlePushLogic push = HandlePushLogicImpl.getInstance(app);

        wallClockAt(3);
        push.doPushAsync(this);
        Thread.sleep(300);
        assertNull(shadowOf(nm).getNotification(1004));
        assertEquals(0, ConfigManager.getInstance(app).getLastDoPushNotityBarTime());

        wallClockAt(12);
        push.doPushAsync(this);
        Notification shown = null;
        for (int i = 0; i < 50 && shown == null; i++) {
            Thread.sleep(100);
            shown = shadowOf(nm).getNotification(1004);
        }
        assertEquals("New chimes", shown.tickerText);

        LogicFactory.getHandlePushDialogLogic(app).doPush(this);
        assertEquals("Rate us", PushInfo.getPushDialogInfoFromFile(app).getTitle());
    }

    private void hold(String path, String json) throws Exception {
        File file = new File(data.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
    }

    /** A zone in which the wall clock now shows the given hour. */
    private static void wallClockAt(int hour) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int offset = ((hour - utc.get(Calendar.HOUR_OF_DAY)) % 24 + 36) % 24 - 12;
        TimeZone.setDefault(new SimpleTimeZone(offset * 3600000, "test"));
    }

    @Override
    public String onCreateSID() {
        return "1003";
    }

    @Override
    public String onCreateChannel() {
        return "pad_market";
    }

    @Override
    public Intent onCreateActionIntent(PushInfo pushInfo) {
        return new Intent(Intent.ACTION_VIEW);
    }

    @Override
    public RemoteViews onCreateNotifyView(PushInfo pushInfo) {
        return new RemoteViews(app.getPackageName(), android.R.layout.simple_list_item_1);
    }

    @Override
    public int onCreateNotifyIcon() {
        return android.R.drawable.ic_dialog_info;
    }
}
