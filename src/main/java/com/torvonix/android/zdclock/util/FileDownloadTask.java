/*
 * Downloads one URL to a file on an AsyncTask background thread and reports through
 * DownloadHandler messages. start checks its arguments, adds the listener and executes the task;
 * download opens the stream through HttpDownloadConnection, posts the total size, copies the body
 * in 1 KB chunks posting the running byte count, then posts the file's absolute path. cancel
 * disconnects the shared connection, and download's catch uses isCancelled to report the resulting
 * failure as a cancellation. An AsyncTask can execute only once, so each download needs its own
 * instance from newInstance.
 */
package com.torvonix.android.zdclock.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

// Handler messages: 0 total size, 1 progress, 2 complete, 3 error, 4 cancelled
public final class FileDownloadTask extends AsyncTask {

    public static FileDownloadTask newInstance() {
        return new FileDownloadTask();
    }

    List<DownloadListener> listeners;
    private HttpDownloadConnection connection;
    private boolean finished;
    /**
     * Created in the constructor, so the task must be built on a thread with a Looper, and all
     * listener calls run on that thread.
     */
    private Handler handler;

    private FileDownloadTask() {
        finished = false;
        handler = new DownloadHandler(this);
    }

    private Void download(String... params) {
        try {
            int readCount = 0;
            connection = new HttpDownloadConnection();
            final InputStream inputStream = connection.open(params[0]);
            // A null stream posts an error with no exception object.
            if (inputStream == null) {
                Message message = handler.obtainMessage(3);
                handler.sendMessage(message);
            } else {
                // The total size is posted only if a listener exists at this point.
                if (listeners != null) {
                    Message message = handler.obtainMessage(0);
                    message.obj = connection.getContentLength();
                    handler.sendMessage(message);
                }
                final String dirPath = params[1];
                String saveName = params[2];
                if (inputStream == null) {
                    if (listeners != null) {
                        Message message = handler.obtainMessage(3);
                        message.obj = new NullPointerException();
                        handler.sendMessage(message);
                    }
                } else {
                    final File file = new File(dirPath, saveName);
                    final FileOutputStream fileOutputStream = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    try {
                        do {
                            final int n = inputStream.read(buffer);
                            if (n < 0)
                                break;
                            fileOutputStream.write(buffer, 0, n);
                            readCount += n;
                            // One progress message per chunk of up to 1024 bytes; after three full
                            // chunks arg1 is 3072.
                            final Message message = handler.obtainMessage(1);
                            message.arg1 = readCount;
                            handler.sendMessage(message);
                        } while (true);
                    } finally {
                        fileOutputStream.close();
                        inputStream.close();
                    }

                    finished = true;
                    handler.removeMessages(0);
                    Message message = handler.obtainMessage(2);
                    message.obj = file.getAbsolutePath();
                    handler.sendMessage(message);
                }
            }
        } catch (Exception e) {
            final Message message;
            // isCancelled turns true only when cancel has disconnected, so that failure becomes
            // message 4 and any other becomes message 3 carrying the exception.
            if (connection.isCancelled()) {
                message = handler.obtainMessage(4);
            } else {
                message = handler.obtainMessage(3);
                message.obj = e;
            }
            handler.sendMessage(message);
            Log.e("ZDClock", "DownloadManager:" + e.toString());
        }
        return null;
    }

    /**
     * Returns the expected full path immediately, before the download runs. If url or path is null
     * it returns null, adds no listener and executes nothing. Example: path /sdcard/dl and
     * filename a.mp3 give /sdcard/dl/a.mp3.
     */
    public final String start(String url, String path, String filename, DownloadListener downloadListener) {
        String fullPath = null;
        if (url != null && path != null) {
            addListener(downloadListener);
            if (!path.endsWith(File.separator)) {
                path = path.concat(File.separator);
            }
            execute(new String[]{url, path, filename});
            fullPath = path.concat(filename);
        }
        return fullPath;
    }

    public final void addListener(DownloadListener downloadListener) {
        if (listeners == null) {
            listeners = new ArrayList<DownloadListener>();
        }
        listeners.add(downloadListener);
    }

    /**
     * Does nothing until download has created the connection; otherwise it drops queued progress
     * and completion messages and posts cancelled, so already queued progress is not delivered.
     */
    public final void cancel() {
        if (connection != null) {
            connection.disconnect();
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * Assumes addListener ran at least once, because the listener list is created lazily there.
     */
    public final void removeListener(DownloadListener downloadListener) {
        listeners.remove(downloadListener);
    }

    /**
     * The cast holds because start passes a String[] as the whole params array.
     */
    protected final Object doInBackground(Object[] params) {
        return download((String[])params);
    }
}
