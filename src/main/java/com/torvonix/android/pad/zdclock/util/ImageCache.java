/*
 * Fetches images by URL through a file cache on external storage. getCachedImage downloads into
 * the cache when the file is missing and touches the file's modification time. When the total size
 * of the cached files reaches the smaller of 10 MB and the free space, trimCache deletes the
 * oldest 30% in modification order. Only then is the image decoded, so the modification time acts
 * as a last-used stamp, sorted through LastModifiedComparator.
 */
package com.torvonix.android.pad.zdclock.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import com.torvonix.android.common.FileUtils;
import com.torvonix.android.common.utils.BitmapUtils;
import com.torvonix.android.common.utils.SDCardUtils;
import com.torvonix.jvm.common.utils.HttpUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ImageCache {

	private static long getCacheSize() {
		final File[] files = new File(SDCardUtils
				.getPath(".zdclock/cache/image")).listFiles();
		long size = 0;
		// Adds up regular files only; subdirectories are skipped, not walked.
		for (File file : files) {
			if (file.isDirectory()) {
				continue;
			}
			size += file.length();
		}
		return size;
	}

    public static String getCachePath(String imageUrl) {
        String cacheDir;
        if (imageUrl != null) {
            cacheDir = SDCardUtils.getPath(".zdclock/cache/image");
            try {
                SDCardUtils.makeSureDirExist(cacheDir);
            } catch (Exception e) {
                return null;
            }
            // One URL always maps to the same file name; a null URL or a directory that cannot be
            // made gives null.
            return cacheDir + File.separatorChar + FileUtils.getFileName(imageUrl);
        } else {
            return null;
        }
    }

	public static Bitmap getCachedImage(String imageUrl) {
        String cachePath = getCachePath(imageUrl);

		// Get bitmap from file
        if (cachePath == null || !FileUtils.isExist(cachePath)) {
            // Not cached yet, download it
            Bitmap bitmap = HttpUtils.getHttpBitMap(imageUrl);
            // A failed download writes nothing, and decodeFile below then returns null.
            if (bitmap != null) {
                BitmapUtils.save(bitmap, getCachePath(imageUrl));
            }
		}
        cachePath = getCachePath(imageUrl);
        if (cachePath == null) {
            return null;
        }
        // Touching the file marks it as most recently used, so trimming, which deletes oldest
        // first, keeps it.
        new File(cachePath).setLastModified(System.currentTimeMillis());

		// Trim the cache once it reaches the free space, but at most 10 MB
		final long cacheSize = getCacheSize();
		final File root = Environment.getExternalStorageDirectory();
		final StatFs stat = new StatFs(root.getPath());
		long blockSize = stat.getBlockSize();
		long availableSpace = stat.getAvailableBlocks() * blockSize;
		// The limit is 10 MB, lowered to the free space when that is smaller: with 50 MB free the
		// limit is 10 MB, and with 4 MB free it is 4 MB.
		if (cacheSize >= (availableSpace >= 10 * 1024 * 1024L ? 10 * 1024 * 1024L : availableSpace)) {
			trimCache();
		}

        return BitmapFactory.decodeFile(cachePath);
	}

	private static void trimCache() {
		List<File> files = Arrays.asList(new File(SDCardUtils
				.getPath(".zdclock/cache/image")).listFiles());
		Collections.sort(files, new LastModifiedComparator());
		int total = files.size();
		// Integer math rounds down: 10 files delete 3 and 3 files delete none. The list is sorted
		// oldest first, so the least recently touched files go, and delete results are ignored.
		int deleteNum = 30 * total / 100;
		for (int i = 0; i < deleteNum; i++) {
			files.get(i).delete();
		}
	}
}
