/*
 * Stores copies of files in one directory, each named by hashing its key. When the tracked total
 * goes over a size limit, the oldest tracked files are deleted. open creates the directory and
 * caps the limit by free space. put copies a file only when its target is missing, records it,
 * adds its length and then trims. contains and get look only at the disk, so they also find files
 * this instance never recorded. cacheSize counts only files added through put on this object.
 */
package com.torvonix.android.common.cache;

import android.graphics.Bitmap;
import android.os.StatFs;
import android.util.Log;

import com.torvonix.android.common.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class DiskLruCache {

    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;

    // How much of the cache occupy
    private int cacheSize = 0;

    private long maxSize = 1024 * 1024 * 5;

    // compression format
    private Bitmap.CompressFormat compressFormat = DEFAULT_COMPRESS_FORMAT;

    private int quality = 70;

    /**
     * Access-ordered LinkedHashMap from key to file path, so iteration starts at the least
     * recently touched entry; here only put touches it, so that is the oldest put.
     */
    private final Map entries = Collections.synchronizedMap(new LinkedHashMap(32, 0.75f, true));

    private final File directory;

    /**
     * Private; instances come from open, which checks the directory and adjusts the limit first.
     */
    private DiskLruCache(final File file, final long maxSize) {
        this.directory = file;
        this.maxSize = maxSize;
    }

    static DiskLruCache open(final File file, final long maxSize) {

        if (!file.exists()) {
            try {
                FileUtils.createDirectory(file.getPath());
            } catch (IOException e) {
                Log.d("DiskLruCache", "mk dir failed");
                e.printStackTrace();
            }
        }
        DiskLruCache cache = null;
        // Returns null when the directory could not be created or is not writable.
        if (file.isDirectory() && file.canWrite()) {
            // Get the actual amount of free space
            StatFs stats = new StatFs(file.getPath());
            // Cast to long before multiplying so block size times block count cannot overflow int.
            long availableSpaceBytes = ((long) stats.getBlockSize()) * stats.getAvailableBlocks();
            // If the remaining space is less than the size of the external cache space, the cache space the remaining half
            long actualMaxSize = availableSpaceBytes <= maxSize ? availableSpaceBytes / 2 : maxSize;
            // Example: with 8 MB free and a 50 MB request the limit becomes 4 MB; with 100 MB free
            // it stays 50 MB.
            cache = new DiskLruCache(file, actualMaxSize);

        }
        return cache;
    }

    private static String getFilePath(final File file, final String url) {
        StringBuilder builder = new StringBuilder();
        String path = file.getAbsolutePath();
        builder.append(path).append(File.separator);

        // Hashing makes the same key always map to the same path, which is how contains and get
        // find a file without the map.
        String hashedUrl = FileUtils.hashKey(url);
        String filename = hashedUrl + ".zdimg";
        builder.append(filename);

        return builder.toString();
    }

    static boolean fileExists(final File file) {
        return file.exists();
    }

    public final void put(final String key, final File file) {
        // Get the file path
        String filePath = getFilePath(directory, key);

        File dest = new File(filePath);

        // An existing target is never overwritten, and a failed copy leaves the map and size
        // unchanged.
        if (!dest.exists() && FileUtils.copyFile(file.getPath(), filePath)) {
            entries.put(key, filePath);

            cacheSize += new File(filePath).length();
            flushCache();
        }
    }

    private void flushCache() {
        // Iterating a synchronizedMap requires holding its lock, or concurrent puts could break
        // the iterator.
        synchronized (entries) {
            Iterator it = entries.entrySet().iterator();
            // Example: limit 5 MB, A (3 MB) then B (3 MB) gives 6 MB, so A is deleted and 3 MB
            // remain; the new entry itself can be removed if it alone exceeds the limit.
            while (cacheSize > maxSize && it.hasNext()) {
                Map.Entry eldest = (Map.Entry) it.next();
                File eldestFile = new File((String) eldest.getValue());
                // The length is read before deleting, since a deleted file reports 0.
                long eldestSize = eldestFile.length();
                eldestFile.delete();
                it.remove();
                cacheSize -= eldestSize;
            }
        }
    }

    public final boolean contains(final String key) {
        String filePath = getFilePath(directory, key);
        File file = new File(filePath);
        return file.exists();
    }

    public final File get(final String key) {
        String filePath = getFilePath(directory, key);
        File file = new File(filePath);
        if (file.exists()) {
            return file;
        }
        return null;
    }
}
