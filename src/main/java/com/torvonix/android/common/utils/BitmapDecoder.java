/*
 * Decodes image files into bitmaps, at full size or shrunk by a power of two after a first
 * bounds-only pass has read the dimensions.
 */
package com.torvonix.android.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDecoder {

	public static Bitmap decodeFile(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** Decodes at the largest power-of-two reduction that still covers reqWidth x reqHeight. */
	public static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles while both halved sides still cover the request. For example, 4000x3000 asked at
		// 1000x700 goes to 2, then to 4 (1000x750), and stops before 8. A non-positive request
		// keeps 1.
		while (reqWidth > 0 && reqHeight > 0
				&& options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
