package com.torvonix.android.common.utils;

import android.graphics.Bitmap;

import com.torvonix.jvm.common.utils.HttpUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class BitmapUtils {

	/** Saves the bitmap as PNG; false when there is no bitmap or path, or the write fails. */
	public static boolean save(Bitmap bitmap, String path) {
		if (bitmap == null || path == null) {
			return false;
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(path);
			// PNG is lossless, so the quality of 100 has no effect; the result is compress's own
			// success flag.
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			return false;
		} finally {
			// out stays null when opening the file throws, so there is then nothing to close.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** Downloads the image at url; null on failure. */
	public static Bitmap load(String url) {
		return HttpUtils.getHttpBitMap(url);
	}
}
