/*
 * Serves one message file from a temporary folder and fetches the message URL three times. The
 * message is returned once, then skipped while it is unchanged, and a path with no file yields
 * nothing.
 */
package com.torvonix.android.common.push;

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

/** A push fetch: GET routed to the local server, read only when Last-Modified is newer. */
@RunWith(RobolectricTestRunner.class)
public class PushLogicHelperTest {
    @Rule public TemporaryFolder data = new TemporaryFolder();

    @Test
    public void fetchesANewPushOnceAndSkipsItUntilModified() throws Exception {
        // The file sits under the host and path of the fetch URL, with 1003 as its last segment.
        File push = new File(data.getRoot(), "push.example/1/message/1003");
        push.getParentFile().mkdirs();
        Files.write(push.toPath(), "{\"id\":7,\"style\":1}".getBytes("UTF-8"));
        push.setLastModified(System.currentTimeMillis() - 60000);
        LocalServer server = LocalServer.start(data.getRoot());
        try {
            Application app = RuntimeEnvironment.getApplication();
            assertEquals(7, PushLogicHelper.fetchPush(app, "http://push.example/1/message/", null).getLong("id"));
            // Same URL and the file is unchanged, so its Last-Modified is not newer and the fetch
            // returns null.
            assertNull(PushLogicHelper.fetchPush(app, "http://push.example/1/message/", null));
            // Nothing is served under the pop path, which also yields null rather than an
            // exception.
            assertNull(PushLogicHelper.fetchPush(app, "http://push.example/1/pop/", null));
        } finally {
            server.stop();
        }
    }
}
