/*
 * Extends ImageWorker by supplying loadBitmap. The image at a URL is taken from the ImageCache
 * file store when present, otherwise downloaded over HTTP into the path that cache assigns. It is
 * then decoded by BitmapDecoder at requestWidth by requestHeight, so large images are not decoded
 * at full size. loadImage in ImageWorker drives the request; the helpers here only set size and
 * placeholder before calling it. Drawing is wrapped so that a throw from the superclass draw is
 * printed instead of propagated.
 */
package com.torvonix.android.pad.zdclock.ui.view.cacheableview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.torvonix.android.common.utils.BitmapDecoder;
import com.torvonix.android.common.utils.CacheUtils.CacheType;
import com.torvonix.android.common.utils.CacheUtils.ImageCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片View
 * 下载图片并缓存到本地，按设置的宽高解码图片，避免出现OOM
 */

public class CacheableImageView extends ImageWorker {

	public CacheableImageView(Context context) {
		super(context);
	}
	
	/**
	 * Uses one value for both sides, so the image is decoded for a square target.
	 */
	public CacheableImageView(Context context, int requestSize) {
		super(context);
		setImageSize(requestSize, requestSize);
	}
	
	public CacheableImageView(Context context, int requestWidth, int requestHeight) {
		super(context);
		setImageSize(requestWidth, requestHeight);
	}
	
	public CacheableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CacheableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Returns the cached file when one exists; otherwise streams the response into the cache path.
	 * Null means the cache gave no path or an IOException occurred while connecting, reading or
	 * writing.
	 */
	private File downloadFile(String url, CacheType cacheType) {
		File downloadFile = null;
		
		ImageCache cache = ImageCache.getInstance(getContext());
		if (cache.isCached(cacheType, url)) {
			downloadFile = cache.getCacheFile(cacheType, url);
		} else {
			String path = cache.getCachePath(cacheType, url);
			if (path != null) {
				downloadFile = new File(path);
				
				HttpURLConnection urlConnection = null;
				BufferedInputStream in = null;
				BufferedOutputStream out = null;
				try {
					urlConnection = (HttpURLConnection) new URL(url).openConnection();
					in = new BufferedInputStream(urlConnection.getInputStream(), 8 * 1024);
					out = new BufferedOutputStream(new FileOutputStream(downloadFile), 8 * 1024);
					int b;
					while ((b = in.read()) != -1) {
						out.write(b);
					}
				} catch (IOException e) {
					downloadFile = null;
				} finally {
					if (urlConnection != null) {
						urlConnection.disconnect();
					}
					// Each stream is closed in its own try, so a failure closing the input still
					// lets the output be closed; close errors are ignored.
					try {
						if (in != null) {
							in.close();
						}
					} catch (final IOException e) {
					}
					try {
						if (out != null) {
							out.close();
						}
					} catch (final IOException e) {
					}
				}
			}
		}
		
		return downloadFile;
	}
	
	@Override
	protected final Bitmap loadBitmap(String url, CacheType cacheType) {
		Bitmap bmp = null;
		getContext();
		
		File downloadFile = downloadFile(url, cacheType);
		if (downloadFile != null) {
			
			try {
				// Decoding at the requested size bounds memory; an OutOfMemoryError is caught, a
				// collection is requested and null is returned instead of the error reaching the
				// caller.
				bmp = BitmapDecoder.decodeFile(downloadFile.toString(), requestWidth, requestHeight);
			} catch (OutOfMemoryError e) {
				System.gc();
			}
		}
		
		return bmp;
	}
	
	public final void loadWithPlaceholder(String url, CacheType cacheType, int imgResId) {
		// The placeholder only takes effect if this view has none yet, because setPlaceholder
		// keeps the first one.
		setPlaceholder(imgResId);
		loadImage(url, cacheType);
	}
	
	public final void loadThumbnail(String url, CacheType cacheType, int imgResId) {
		// Fixes the decode size at 80 by 80 before loading; a null url only records size and
		// placeholder and starts no load.
		setImageSize(80, 80);
		setPlaceholder(imgResId);
		
		if (url != null) {
			loadImage(url, cacheType);
		}
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Any Throwable raised while drawing children is printed and swallowed, so a failed frame
		// does not crash the app; onDraw below does the same for the view's own drawing.
		try {
			super.dispatchDraw(canvas);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
