/*
 * Handler owned by FileDownloadTask that turns the task's message codes into DownloadListener
 * calls on the thread whose Looper created the task. Each message goes to every registered
 * listener in list order; codes outside 0 to 4 are ignored, and nothing runs while no listener has
 * been added.
 */
package com.torvonix.android.zdclock.util;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;

final class DownloadHandler extends Handler {

    private final FileDownloadTask task;

    DownloadHandler(FileDownloadTask task) {
        this.task = task;
    }

    public final void handleMessage(Message message) {
        if (task.listeners != null) {
            // The list is iterated directly, so adding or removing a listener from inside a
            // callback throws ConcurrentModificationException.
            Iterator<DownloadListener> iterator = task.listeners.iterator();
            while (iterator.hasNext()) {
                DownloadListener downloadListener = iterator.next();
                switch (message.what) {
                    case 0: {
                        // obj holds the boxed content length and is parsed from its string form,
                        // so an unknown length arrives as -1.
                        long l = Long.valueOf(message.obj.toString()).longValue();
                        downloadListener.onTotalSize(l);
                        break;
                    }
                    case 1: {
                        int i = message.arg1;
                        // arg1 is the running total of bytes written, not the size of the last
                        // chunk.
                        downloadListener.onProgress(i);
                        break;
                    }
                    case 2: {
                        String s = message.obj.toString();
                        downloadListener.onComplete(s);
                        break;
                    }
                    case 3: {
                        // obj is null when the stream could not be opened, so listeners must
                        // accept a null exception.
                        Exception e = message.obj == null ? null : (Exception) message.obj;
                        downloadListener.onError(e);
                        break;
                    }
                    case 4: {
                        downloadListener.onCancelled();
                        break;
                    }
                }
            }
        }
    }
}
