/*
 * Loads a cached bitmap off the main thread, then shows it in the program image of a
 * FinishClockView once the task finishes.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.util.ImageCache;

final class FinishImageLoadTask extends AsyncTask {

    final FinishClockView view;

    FinishImageLoadTask(final FinishClockView view) {
        this.view = view;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        // The task must be executed with a String array whose first entry is the cache key,
        // because the params are cast to String[].
        final String imageKey = ((String[]) params)[0];
        return ImageCache.getCachedImage(imageKey);
    }

    @Override
    protected final void onPostExecute(final Object o) {
        final Bitmap bitmap = (Bitmap) o;
        final ImageView image = (ImageView) view.findViewById(R.id.program_image);
        // A null result leaves the image view's current picture in place.
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        }
    }
}
