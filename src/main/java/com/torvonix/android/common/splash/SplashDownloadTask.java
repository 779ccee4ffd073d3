/*
 * Bundles what DownloadRunnable.run reads: the Context for the hash table, the ordered items, and
 * the target directory, which run creates if it is absent.
 */
package com.torvonix.android.common.splash;

import android.content.Context;

import java.io.File;
import java.util.List;

public final class SplashDownloadTask {
        Context context;
        List<DownloadItem> items;
        File directory;

        public SplashDownloadTask(Context context, List<DownloadItem> items,
                        File directory) {
                this.context = context;
                this.items = items;
                this.directory = directory;
        }
}
