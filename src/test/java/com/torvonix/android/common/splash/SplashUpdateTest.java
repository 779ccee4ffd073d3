/*
 * Serves one splash image from a temporary folder and runs the splash download task twice on the
 * test thread, with the update listener attached. The first run fetches one image and fails on a
 * second, leaving the file, its MD5 in the hash preferences, and the name stored by the receiver.
 * The second run, with the served file gone, finds the kept file already matching and records the
 * update.
 */
package com.torvonix.android.common.splash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import localserver.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

/** Splash images fetched into the cache folder; each new one is broadcast to SplashUpdatedReceiver, which keeps its name. */
@RunWith(RobolectricTestRunner.class)
public class SplashUpdateTest {
    @Rule public TemporaryFolder data = new TemporaryFolder();

    @Test
    public void newImagesAreSavedHashedAndTheirNameBroadcast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Any bytes do; only their MD5 and length are checked.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        File held = new File(data.getRoot(), "splash.example/img/morning.png");
        held.getParentFile().mkdirs();
        Files.write(held.toPath(), image);
        // The MD5 as 32 lowercase hex digits, zero-padded, which is the form compared with the
        // hash preferences.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(image)));
        // The service only gives the task and the listener a context; its own handling is the call
        // below.
        SplashUpdateService service = Robolectric.buildIntentService(SplashUpdateService.class).create().get();
        // Wi-Fi only (the default) on Robolectric's mobile network: returns before the unconfigured manager
        service.onHandleIntent(new Intent());

        File dir = new File(data.getRoot(), "splash");
        DownloadItem morning = item("morning_splash", "http://splash.example/img/morning.png", md5);
        // No evening file is served, so this item fails and its hash "00" is never stored.
        DownloadItem evening = item("evening_splash", "http://splash.example/img/evening.png", "00");
        SharedPreferences hashes = app.getSharedPreferences(SplashManager.HASH_TABLE_NAME, Context.MODE_PRIVATE);
        SharedPreferences splash = app.getSharedPreferences(SplashManager.PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        LocalServer server = LocalServer.start(data.getRoot());
        try {
            run(service, dir, morning, evening);
            assertArrayEquals(image, Files.readAllBytes(new File(dir, "morning_splash").toPath()));
            assertEquals(md5, hashes.getString("morning_splash", null));
            assertNull(hashes.getString("evening_splash", null));
            // "morning" reached the default preferences through the broadcast and the receiver,
            // once run drained the main looper.
            assertEquals("morning", prefs.getString("splash_name", null));
            // With one item failed, no update time is recorded.
            assertFalse(splash.contains("LastUpdateTime"));

            // a broadcast for another package is ignored
            app.sendBroadcast(new Intent(SplashUpdateService.ACTION_SPLASH_UPDATED).putExtra("SplashName", "night"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("morning", prefs.getString("splash_name", null));

            // the kept image matches its hash: not fetched again, no broadcast, and the update counts
            int sent = shadowOf(app).getBroadcastIntents().size();
            // With the served file gone, a second download would fail; the kept file staying at
            // full length shows none was tried.
            held.delete();
            run(service, dir, morning);
            assertEquals(sent, shadowOf(app).getBroadcastIntents().size());
            assertEquals(image.length, new File(dir, "morning_splash").length());
            // Every item is present this time, so the update counts and no new update is due.
            assertFalse(SplashManager.shouldUpdate(app));
        } finally {
            server.stop();
        }
    }

    private static void run(SplashUpdateService service, File dir, DownloadItem... items) {
        // The task runs synchronously on the test thread, wrapped together with the listener.
        new DelegatingDownloadTask(new SplashDownloadTask(service, Arrays.asList(items), dir), new SplashUpdateListener(service)).run();
        // Draining the main looper delivers broadcasts sent during the run to
        // SplashUpdatedReceiver.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds an item from its three public fields; no other field is set.
     */
    private static DownloadItem item(String fileName, String url, String md5) {
        DownloadItem item = new DownloadItem();
        item.fileName = fileName;
        item.url = url;
        item.md5 = md5;
        return item;
    }
}
