/*
 * Names the caches; each lowercased name becomes a cache directory.
 */
package com.torvonix.android.common.cache;

public enum CacheType {
    LiveCache,
    UserData,
    Local
}
