/*
 * Callbacks for a splash batch: one per item, then one for the whole batch.
 */
package com.torvonix.android.common.splash;

import java.io.File;

public interface SplashDownloadListener {
        void onFinished(int err);

        void onItemFinished(int err, DownloadItem splashItem, File file);
}
