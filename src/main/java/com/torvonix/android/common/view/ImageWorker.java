/*
 * A base ImageView that reads placeholder, error and cacheable settings from XML attributes. It
 * keeps the last bitmap set on it and recycles the previous one when a different bitmap replaces
 * it. Subclasses supply decodeBitmap, which returns null here. setImageResource first cancels any
 * load task attached through a LoadingDrawable.
 */
package com.torvonix.android.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torvonix.android.common.StyleableIds;
import com.torvonix.android.common.utils.ImageLoader;
import com.torvonix.android.common.utils.cache.CacheType;

public class ImageWorker extends ImageView {
    boolean enabled = false;
    protected int placeholderResId;
    protected int errorResId;
    protected boolean cacheable = true;
    private Bitmap bitmap;

    ImageLoader imageLoader;

    public ImageWorker(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
        
        context = context.getApplicationContext();
        // Indexes 0, 1 and 2 map to placeholder, error and cacheable in StyleableIds.ImageWorker.
        // The resource ids default to 0 and cacheable defaults to true.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.ImageWorker);
        placeholderResId = a.getResourceId(0, 0);
        errorResId = a.getResourceId(1, 0);
        cacheable = a.getBoolean(2, true);
        a.recycle();
        imageLoader = ImageLoader.getInstance(context.getApplicationContext());
    }

    /**
     * Returns the load task only when the view currently shows a LoadingDrawable; otherwise it
     * returns null.
     */
    static ImageLoadTask getLoadTask(ImageView imageView) {
        ImageLoadTask result = null;
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof LoadingDrawable) {
                return ((LoadingDrawable) drawable).getLoadTask();
            }
        }
        return result;
    }

    protected Bitmap decodeBitmap(String url, CacheType cacheType) {
        return null;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // The old bitmap is recycled only after the new one is set, and not when the same bitmap
        // is set again, because that would recycle the image now on screen.
        if (bitmap != null && bitmap != bm && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = bm;
    }

    @Override
    public void setImageResource(int resId) {
        
        try {
            ImageLoadTask task = getLoadTask(this);
            
            if (task != null) {
                task.cancel(true);
            }
            
            super.setImageResource(resId);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
