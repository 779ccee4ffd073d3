/*
 * Adapts DownloadRunnable's index-based callbacks to a SplashDownloadListener, turning each index
 * and path into the matching DownloadItem and File; a null listener makes both callbacks do
 * nothing.
 */
package com.torvonix.android.common.splash;

import java.io.File;

final class DelegatingDownloadTask extends DownloadRunnable {
    final SplashDownloadListener listener;
    final SplashDownloadTask task2;

    DelegatingDownloadTask(SplashDownloadTask task, SplashDownloadListener listener) {
        super(task);
        task2 = task;
        this.listener = listener;
    }

    @Override
    protected final void onFinished(int err) {
        if (listener != null) {
            listener.onFinished(err);
        }
    }

    @Override
    protected final void onItemFinished(int err, int idx, String path) {
        if (listener != null) {
            SplashDownloadListener listener = this.listener;
            File file = new File(path);
            // idx indexes the same items list that run iterates, so the item matches the reported
            // path.
            listener.onItemFinished(err, task2.items.get(idx), file);
        }
    }
}
