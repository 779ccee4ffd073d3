/*
 * Each test serves a temporary folder through LocalServer, so urls of any host reach files or
 * handlers named by host and path. The tests cover a form post to a per-host handler, JSON read
 * from a file and null for a missing one, and a file's modified time read from the reply headers.
 * They also check the server's time, which falls to 0 when LocalServer.PROPERTY points at an
 * unreachable address.
 */
package com.torvonix.jvm.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HTTP through the host setting: the app's urls reach the local server stand-in, never their hosts. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    @Rule public TemporaryFolder data = new TemporaryFolder();
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start(data.getRoot());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void postsTheFormToTheRoutedHost() {
        // The handler answers with the request path and the decoded nickname field, so the reply
        // shows where the post went and what it carried.
        server.handle("account.example", exchange -> {
            Map<String, String> form = LocalServer.form(exchange);
            LocalServer.reply(exchange, 200, exchange.getRequestURI().getPath() + " " + form.get("nickname"));
        });
        Map<String, String> params = new HashMap<>();
        // The non-ASCII letter and the ampersand check that the form value is encoded and decoded
        // without being split or mangled.
        params.put("nickname", "Zoë & co");

        // The path arrives with the host in front, and the https url is routed like the plain http
        // ones.
        assertEquals("/account.example/api/login Zoë & co",
                HttpUtils.getStrByPost("https://account.example/api/login", params));
    }

    @Test
    public void getsJsonFromTheHostAndNullWhereThereIsNone() throws Exception {
        File file = new File(data.getRoot(), "api.example/v1/list");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "{\"n\":2}".getBytes("UTF-8"));

        assertEquals(2, HttpUtils.getJSON("http://api.example/v1/list", new String[][] {{"uuid", "u1"}}).getInt("n"));
        assertNull(HttpUtils.getJSON("http://api.example/v1/missing", new String[][] {{"uuid", "u1"}}));
    }

    @Test
    public void timesComeFromTheReplyHeadersAndZeroWhenUnreachable() throws Exception {
        File file = new File(data.getRoot(), "push.example/1/message/1003");
        file.getParentFile().mkdirs();
        file.createNewFile();
        // 1400000000000 ms is a whole second, so it survives the second-precision date of an HTTP
        // header unchanged.
        file.setLastModified(1400000000000L);

        assertEquals(1400000000000L, HttpUtils.getHeaderFieldsModifiedTime("http://push.example/1/message/1003"));
        // Must fall within a minute of the local clock, which allows for the header's second
        // precision and the time the call takes.
        assertTrue(Math.abs(HttpUtils.getServerTime() - System.currentTimeMillis()) < 60 * 1000L);
        System.setProperty(LocalServer.PROPERTY, "http://127.0.0.1:9"); // refused at once
        assertEquals(0, HttpUtils.getServerTime());
    }
}
