/*
 * First checks that there is no cached pop-up. It serves a pop-up file for /1/pop/77 and fetches
 * it through getPushInfo with a base url, a path and a channel string. It also gets null for
 * /1/pop/78, which has no file. The fetched PushInfo is then saved and read back from the cache
 * file.
 */
package com.torvonix.android.zdclock.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.io.File;
import java.nio.file.Files;

import localserver.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message fetched from the push server and cached in feedsdialog.txt. */
@RunWith(RobolectricTestRunner.class)
public class PushInfoTest {
    @Rule public TemporaryFolder data = new TemporaryFolder();

    @Test
    public void fetchesAPushAndKeepsItInItsFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Precondition: a fresh application has no cache file, so reading it yields null rather
        // than an exception.
        assertNull(PushInfo.getPushDialogInfoFromFile(app));
        File push = new File(data.getRoot(), "push.example/1/pop/77");
        push.getParentFile().mkdirs();
        Files.write(push.toPath(), ("{\"id\":9,\"title\":\"New chimes\",\"body\":\"Try them\",\"type\":2,"
                + "\"url\":\"http://www.example/chimes\",\"left\":\"Later\",\"right\":\"Open\",\"limit_time\":5}")
                .getBytes("UTF-8"));
        LocalServer server = LocalServer.start(data.getRoot());
        PushInfo info;
        // The server is stopped in finally, so it never outlives the test even if a fetch fails.
        try {
            info = PushInfo.getPushInfo(app, "http://push.example", "/1/pop/77", "pad_market");
            assertNull(PushInfo.getPushInfo(app, "http://push.example", "/1/pop/78", "pad_market"));
        } finally {
            server.stop();
        }
        assertEquals(9, info.getId());
        assertEquals("Open", info.getRight());

        // Title, url and limit_time show that the cached copy keeps fields beyond the two checked
        // on the fetched one.
        PushInfo.saveToFile(app, info);
        PushInfo cached = PushInfo.getPushDialogInfoFromFile(app);
        assertEquals("New chimes", cached.getTitle());
        assertEquals("http://www.example/chimes", cached.getUrl());
        assertEquals(5, cached.getLimit_time());
    }
}
