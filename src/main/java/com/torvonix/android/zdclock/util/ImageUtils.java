package com.torvonix.android.zdclock.util;

import com.torvonix.android.common.FileUtils;
import com.torvonix.android.common.utils.BitmapUtils;
import com.torvonix.android.common.utils.SDCardUtils;

import java.io.File;

public final class ImageUtils {
	/** The image cache folder on the card, the same as the pad's ImageUtils uses. */
	private static final String CACHE_IMAGE_DIR = ".zdclock/cache/image";

	/**
	 * Downloads the image at url into the cache folder unless it is there already; its path, or
	 * null when the card is missing or the download fails.
	 */
	public static String getDownLoadedImagePath(String url) {
		final String dir = SDCardUtils.getPath(CACHE_IMAGE_DIR);
		try {
			SDCardUtils.makeSureDirExist(dir);
		} catch (Exception e) {
			return null;
		}
		// Keyed by the file name of the url alone, so two urls ending in the same name share one
		// cached file.
		final String path = dir + File.separator + FileUtils.getFileNameWithExt(url);
		// A file already present is used as it is and never downloaded again.
		if (FileUtils.isExist(path) || BitmapUtils.save(BitmapUtils.load(url), path)) {
			return path;
		}
		return null;
	}
}
