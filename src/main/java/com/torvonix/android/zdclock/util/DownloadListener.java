/*
 * Callbacks for a FileDownloadTask, made by DownloadHandler on the task's handler thread.
 */
package com.torvonix.android.zdclock.util;

public interface DownloadListener {

    void onTotalSize(long l);

    void onProgress(long l);

    void onComplete(String s);

    void onError(Exception e);

    void onCancelled();
}
