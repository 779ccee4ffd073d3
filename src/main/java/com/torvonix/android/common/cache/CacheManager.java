/*
 * Hands out one disk cache per CacheType. It uses external storage when SDCardUtils reports it
 * exists and the app's internal cache directory otherwise. getCache picks one of two maps by
 * storage, builds the directory from the lowercased type name, and opens a new DiskLruCache when
 * the map has none for that type or the directory has vanished. put, contains and get delegate to
 * that cache. When opening fails they do nothing, return false or return null.
 */
package com.torvonix.android.common.cache;

import android.content.Context;

import com.torvonix.android.common.utils.SDCardUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class CacheManager {

    private Context context;
    private static CacheManager instance;
    private Map cacheMapInternal;
    private Map cacheMapExternal;

    private CacheManager(final Context context) {
        // Keeps the application context, because the instance is static and lives as long as the
        // process.
        this.context = context.getApplicationContext();
    }

    /**
     * Lazily creates the single instance; the context passed on later calls is ignored.
     */
    public static CacheManager getInstance(final Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    /**
     * Synchronized so that creating the maps and opening caches happen one caller at a time.
     */
    private synchronized DiskLruCache getCache(final CacheType type) {
        Map cacheMap;
        // Separate maps keep a cache opened on one storage from being returned while the other
        // storage is in use.
        boolean externalAvailable = SDCardUtils.exist();
        if (externalAvailable) {
            if (cacheMapExternal == null){
                cacheMapExternal = new HashMap();
            }
            cacheMap = cacheMapExternal;
        } else {
            if (cacheMapInternal == null) {
                cacheMapInternal = new HashMap();
            }
            cacheMap = cacheMapInternal;
        }

        Context context = this.context;
        // For example, LiveCache becomes the directory name "livecache".
        String dirName = type.toString().toLowerCase();

        String parentPath;
        if (SDCardUtils.exist()) {
            parentPath = SDCardUtils.getPath(".torvonix/"+context.getPackageName());
        } else {
            parentPath = context.getCacheDir().getPath();
        }

        File diskCacheDir = new File(parentPath + File.separator + dirName);

        DiskLruCache cache;
        // Reopening when the directory is gone recreates it, so a deleted cache folder does not
        // leave a stale object in the map.
        if (!cacheMap.containsKey(type) || !DiskLruCache.fileExists(diskCacheDir)) {
            // The limit is 50 MB on external storage and 5 MB internally; open may lower it
            // further to fit free space.
            long cacheSize = externalAvailable ? 1024 * 1024 * 50 : 1024 * 1024 * 5;
            cache = DiskLruCache.open(diskCacheDir, cacheSize);
            // open returns null for an unusable directory; nothing is stored, so the next call
            // tries again.
            if (cache != null) {
                cacheMap.put(type, cache);
            }
        } else {
            cache = (DiskLruCache) cacheMap.get(type);
        }
        return cache;
    }

    public final void put(final CacheType type, final String key, final File file) {
        DiskLruCache cache = getCache(type);
        if (cache != null) {
            cache.put(key, file);
        }
    }

    public final boolean contains(final CacheType type, final String key) {
        DiskLruCache cache = getCache(type);
        return cache != null && cache.contains(key);

    }

    public final File get(final CacheType type, final String key) {
        DiskLruCache cache = getCache(type);
        return cache != null ? cache.get(key) : null;
    }
}
