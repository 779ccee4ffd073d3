/*
 * Checks NetUtils.route under the server system property. An http or https url is rewritten to
 * that server with the original host as the first path segment, and any other scheme is returned
 * unchanged. When the property is cleared, urls pass through as they are.
 */
package com.torvonix.jvm.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/** The host setting: which urls are sent to the local server, and how. */
public class NetUtilsTest {
    /**
     * This reads the value the build set before any test changes it, so that restore can put it
     * back.
     */
    private final String surefireServer = System.getProperty(NetUtils.SERVER_PROPERTY);

    @After
    public void restore() {
        System.setProperty(NetUtils.SERVER_PROPERTY, surefireServer);
    }

    @Test
    public void httpUrlsGoToTheServerUnderTheirHost() {
        System.setProperty(NetUtils.SERVER_PROPERTY, "http://127.0.0.1:8765");

        // Only the host carries over; scheme and port are dropped, so the https url and the
        // port-8080 url both go to the local server. The upper-case HTTP scheme matches too, and
        // an empty path gains a slash before its query.
        assertEquals("http://127.0.0.1:8765/sync.torvonix.com/2/sync?a=1",
                NetUtils.route("https://sync.torvonix.com/2/sync?a=1"));
        assertEquals("http://127.0.0.1:8765/203.0.113.51/zdlive2.api/getContents",
                NetUtils.route("http://203.0.113.51:8080/zdlive2.api/getContents"));
        assertEquals("http://127.0.0.1:8765/metrics.service.example/?p=x",
                NetUtils.route("HTTP://metrics.service.example?p=x"));
        assertEquals("market://details?id=x", NetUtils.route("market://details?id=x"));
        assertEquals("content://media/1", NetUtils.route("content://media/1"));
    }

    @Test
    public void withoutTheSettingUrlsStayAsTheyAre() {
        System.clearProperty(NetUtils.SERVER_PROPERTY);

        assertEquals("https://sync.torvonix.com/2/sync", NetUtils.route("https://sync.torvonix.com/2/sync"));
    }
}
