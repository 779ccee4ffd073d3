/*
 * Base ImageView for asynchronous URL images. loadImage first asks the shared ImageCacheManager
 * for a ready bitmap; on a miss it installs an AsyncDrawable that shows the placeholder and holds
 * a BitmapLoadTask started with the URL. The task attached to the view is found again through its
 * drawable, so a repeat request for the same URL is skipped and a different one cancels the old
 * task. currentBitmap tracks the bitmap this view owns, so setImageBitmap recycles it when it is
 * replaced. loadBitmap returns null here and is overridden by subclasses.
 */
package com.torvonix.android.pad.zdclock.ui.view.cacheableview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torvonix.android.common.utils.CacheUtils.CacheType;
import com.torvonix.android.pad.zdclock.StyleAttrs;
import com.torvonix.android.pad.zdclock.logic.cache.ImageCacheManager;

public class ImageWorker extends ImageView {

	/**
	 * Bitmap this view will recycle when it is replaced; null when the shown bitmap belongs to the
	 * cache.
	 */
	private Bitmap currentBitmap;
	/**
	 * Loaded once by setPlaceholder and handed to every AsyncDrawable this view creates; null
	 * means no placeholder.
	 */
	private Bitmap placeholderBitmap;

	boolean pending = false;
	protected boolean cacheEnabled = true;
	/**
	 * Decode target size in pixels; 0 when neither a layout attribute nor setImageSize gave one.
	 */
	protected int requestWidth;
	protected int requestHeight;
	ImageCacheManager imageCache;

	protected ImageWorker(Context context) {
		super(context.getApplicationContext());
		initCache(context.getApplicationContext());
	}

	public ImageWorker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImageWorker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Indexes 0, 1 and 2 of the StyleAttrs.ImageWorker set are read as width, height and cache
		// flag; absent attributes leave 0, 0 and true.
		TypedArray array = context.getApplicationContext().obtainStyledAttributes(attrs, StyleAttrs.ImageWorker);
		requestWidth = array.getDimensionPixelSize(0, 0);
		requestHeight = array.getDimensionPixelSize(1, 0);
		cacheEnabled = array.getBoolean(2, true);
		array.recycle();
		
		initCache(context.getApplicationContext());
	}

	private void initCache(final Context context) {
		imageCache = ImageCacheManager.getInstance(context);
	}

	/**
	 * Returns a task only while the view's current drawable is an AsyncDrawable, so once any other
	 * image is set the view has no task.
	 */
	static BitmapLoadTask getBitmapTask(final ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				return ((AsyncDrawable) drawable).getBitmapTask();
			}
		}
		return null;
	}

	protected Bitmap loadBitmap(String url, CacheType cacheType) {
		return null;
	}

	public final void clearImage() {
		setImageBitmap(null);
	}

	public final void setPlaceholder(int resId) {
		// Only the first non-zero resId is used, and later calls keep the existing bitmap. The
		// resource must be a bitmap drawable because of the cast.
		if (placeholderBitmap == null && resId != 0) {
			placeholderBitmap = ((BitmapDrawable) getContext().getApplicationContext().getResources().getDrawable(resId)).getBitmap();
		}
	}
	
	public final void setImageSize(int requestWidth, int requestHeight) {
		this.requestWidth = requestWidth;
		this.requestHeight = requestHeight;
	}

	public final void loadImage(String url, CacheType cacheType) {
		Bitmap value = null;
		if (imageCache != null) {
			value = imageCache.getBitmap(url, cacheType);
		}
		
		if (value != null) {
			setImageBitmap(value);
			// The cache owns this bitmap, so this view must not recycle it later.
			this.currentBitmap = null;
			return;
		}

		// 检查是否任务已经跑在后台在工作了
		boolean workTask = true;
		// Comparing URLs avoids a duplicate download of the same image while still cancelling a
		// stale one, for example when a reused view is asked for a new URL.
		BitmapLoadTask bitmapTask = getBitmapTask(this);
		if (bitmapTask != null) {
			String bitmapUrl = bitmapTask.url;
			if ((bitmapUrl == null) || (!bitmapUrl.equals(url))) {
				bitmapTask.cancel(true);
			} else {
				// 任务已经在真正的做了， 不需要添加
				workTask = false;
			}
		}

		if (workTask) {
			bitmapTask = new BitmapLoadTask(this, this, cacheType);
			bitmapTask.cacheType = cacheType;
			Resources res = getContext().getResources();
			AsyncDrawable asyncDrawable = new AsyncDrawable(res, placeholderBitmap, bitmapTask);
			// The AsyncDrawable is installed before execute so getBitmapTask can find this task on
			// the next loadImage call.
			setImageDrawable(asyncDrawable);
			bitmapTask.execute(url);
		}
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		// The previous bitmap is recycled after the new one is set, and only when it differs from
		// bm and is not already recycled; passing null, as clearImage does, releases it.
		super.setImageBitmap(bm);
		if (this.currentBitmap != null
				&& this.currentBitmap != bm
				&& !this.currentBitmap.isRecycled()) {
			this.currentBitmap.recycle();
		}
		this.currentBitmap = bm;
	}

	@Override
	public void setImageResource(int resId) {
		try {
			// The pending task is cancelled before the resource replaces its AsyncDrawable, since
			// afterwards getBitmapTask could no longer reach it; any Throwable here is only
			// printed.
			BitmapLoadTask task = getBitmapTask(this);
			if (task != null) {
				task.cancel(true);
			}
			super.setImageResource(resId);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
