/*
 * Wrapper over HttpURLConnection used by FileDownloadTask. open routes the URL through NetUtils,
 * connects with a 10 second connect timeout and returns the body stream, recording the content
 * length. disconnect sets the cancelled flag so the task can tell a cancelled download from a
 * failed one.
 */
package com.torvonix.android.zdclock.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.torvonix.jvm.common.utils.NetUtils;

final class HttpDownloadConnection {

    private HttpURLConnection httpConnection;
    private boolean cancelled;
    private long contentLength;

    public final long getContentLength() {
        return contentLength;
    }

    public final InputStream open(String url) throws IOException {
        httpConnection = (HttpURLConnection) new URL(NetUtils.route(url)).openConnection();
        httpConnection.setConnectTimeout(10000);
        httpConnection.connect();
        final InputStream inputStream = httpConnection.getInputStream();
        // Read after the stream is obtained; HttpURLConnection gives -1 when the length is
        // unknown, and getContentLength returns 0 before open has run.
        contentLength = httpConnection.getContentLength();
        return inputStream;
    }

    public final void disconnect() {
        if (httpConnection != null) {
            httpConnection.disconnect();
            cancelled = true;
        }
    }

    public final boolean isCancelled() {
        return cancelled;
    }
}
