/*
 * Runs one ad thumbnail download off the main thread and applies the result on it. doInBackground
 * fetches the image; onPostExecute either fills the image and hides the progress view or hands the
 * page to TorvoNixADView's error handling. As an AsyncTask, it must be executed from the main
 * thread.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.torvonix.android.zdclock.model.TorvoNixAD;
import com.torvonix.jvm.common.utils.HttpUtils;

/**
 * Downloads an ad's thumbnail into its page; without one the page shows the error view, whose
 * tap retries.
 */
final class AdThumbLoadTask extends AsyncTask<Void, Void, Bitmap> {
    private final TorvoNixADView adView;
    private final TorvoNixAD item;
    private final ImageView imageView;
    private final View progress;
    private final View page;

    AdThumbLoadTask(TorvoNixADView adView, TorvoNixAD item, ImageView imageView, View progress, View page) {
        this.adView = adView;
        this.item = item;
        this.imageView = imageView;
        this.progress = progress;
        this.page = page;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        // A missing thumb URL skips the request and is treated like a failed download.
        return item.getThumbUrl() == null ? null : HttpUtils.getHttpBitMap(item.getThumbUrl());
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap == null) {
            TorvoNixADView.showLoadError(adView, page, item);
        } else {
            imageView.setImageBitmap(bitmap);
            // The ad is stored as the image's tag only once a thumbnail loads, so a failed page
            // carries no tag.
            imageView.setTag(item);
            progress.setVisibility(View.GONE);
        }
    }
}
