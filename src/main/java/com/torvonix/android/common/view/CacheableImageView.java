/*
 * An image view whose bitmaps come from URLs through a disk cache. decodeBitmap asks fetchFile for
 * a local file, which is the cached copy when ImageCache has one. Otherwise the URL is downloaded
 * into the path the cache assigns. The file is then decoded by BitmapDecoder with the placeholder
 * and error resources that ImageWorker reads. Throwables raised while drawing are caught and
 * printed instead of propagating.
 */
package com.torvonix.android.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.torvonix.android.common.utils.BitmapDecoder;
import com.torvonix.android.common.utils.cache.CacheType;
import com.torvonix.android.common.utils.cache.ImageCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CacheableImageView extends ImageWorker {

    public CacheableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns null when the cache gives no path for the URL, or when any IOException occurs while
     * connecting or copying.
     */
    private File fetchFile(String url, CacheType cacheType) {
        File file = null;
        ImageCache imageCache = ImageCache.getInstance(getContext());
        if (imageCache.isCached(cacheType, url)) {
            file = imageCache.getCachedFile(cacheType, url);
        } else {
            String fileName = imageCache.getCachePath(cacheType, url);
            if (fileName == null) {
                return null;
            }

            file = new File(fileName);
            InputStream input = null;
            BufferedOutputStream output = null;
            
            HttpURLConnection connection = null;

            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                final int BUFFER_SIZE = 1024 * 8;
                input = new BufferedInputStream(connection.getInputStream(), BUFFER_SIZE);
                output = new BufferedOutputStream(new FileOutputStream(file), BUFFER_SIZE);
                // Copies one byte at a time; the 8 KB buffers on both streams keep each read and
                // write from reaching the network or disk directly.
                while (true) {
                    int data = input.read();
                    if (data == -1) {
                        break;
                    }
                    output.write(data);
                }
            } catch (final IOException e) {
                return null;
            } finally {
                
                // This cleanup runs both on success and on the early null return, so the
                // connection and both streams are closed either way.
                if (connection != null) {
                    connection.disconnect();
                }

                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException ignored) {
                    }
                }

                if (output != null) {
                    try {
                        output.close();
                    } catch (final IOException ignored) {
                    }
                }
            }
        }

        return file;
    }

    @Override
    protected final Bitmap decodeBitmap(String url, CacheType cacheType) {

        Context c = getContext();
        Bitmap bmp = null;
        File imageFile = fetchFile(url, cacheType);

        if (imageFile != null) {
            try {
                bmp = BitmapDecoder.decodeFile(imageFile.toString(), placeholderResId, errorResId);
            } catch (OutOfMemoryError oome) {
                System.gc();
            }
        }

        return bmp;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (Throwable tw) {
            tw.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Throwable tw) {
            tw.printStackTrace();
        }
    }

}
