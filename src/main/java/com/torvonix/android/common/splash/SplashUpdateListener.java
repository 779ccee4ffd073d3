/*
 * Bridges batch download callbacks to SplashUpdateService: a fully successful batch records the
 * update time, and each newly downloaded image is announced by a broadcast limited to this app's
 * package.
 */
package com.torvonix.android.common.splash;

import android.content.Context;
import android.content.Intent;

import java.io.File;

final class SplashUpdateListener implements SplashDownloadListener {
    final SplashUpdateService service;

    SplashUpdateListener(SplashUpdateService service) {
        this.service = service;
    }

    @Override
    public final void onFinished(int err) {
        if (err == Downloader.OK) {
            service.onUpdateSucceeded();
        }
    }

    @Override
    public final void onItemFinished(int err, DownloadItem splashItem, File file) {
        // Only fresh downloads are broadcast; OK_FILE_EXISTS and every error code return here.
        if (err != 0) {
            return;
        }

        Context context = service;
        Intent intent = new Intent(SplashUpdateService.ACTION_SPLASH_UPDATED);
        intent.setPackage(context.getPackageName());
        SplashUpdateService update = service;
        String fileName = splashItem.fileName;
        int lastIndexOf = fileName.lastIndexOf("_");
        // Strips the last underscore suffix, so spring_splash gives SplashName spring; keys built
        // by toSplashKey always contain _splash.
        String splashName = fileName.substring(0, lastIndexOf);
        intent.putExtra("SplashName", splashName);
        intent.putExtra("ImagePath", file.getAbsolutePath());
        context.sendBroadcast(intent);
    }
}
