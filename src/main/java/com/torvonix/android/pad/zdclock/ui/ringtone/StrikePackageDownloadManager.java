/*
 * Holds DownloadManager instances in a static map keyed by guid, so a download can be found again
 * by guid across screens until it is removed or cleared.
 */
package com.torvonix.android.pad.zdclock.ui.ringtone;

import com.torvonix.android.zdclock.util.DownloadManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于保存状态的DownloadManager
 */
public class StrikePackageDownloadManager {

	private static final Map<String, DownloadManager> DOWNLOAD_MANAGERS = new HashMap<String, DownloadManager>();

	public static void addDownloader(String guid, DownloadManager downloader) {
		DOWNLOAD_MANAGERS.put(guid, downloader);
	}

	public static DownloadManager getDownloader(String guid) {
		return DOWNLOAD_MANAGERS.get(guid);
	}

	public static void removeDownloader(String guid) {
		DOWNLOAD_MANAGERS.remove(guid);
	}

	public static void clear() {
		// Loops over a copy of the keys, cancels each non-null downloader, and then empties the
		// map.
		Object[] keys = DOWNLOAD_MANAGERS.keySet().toArray();
		for (Object key : keys) {
			if (DOWNLOAD_MANAGERS.get(key) != null) {
				DOWNLOAD_MANAGERS.get(key).cancel();
			}
		}

		DOWNLOAD_MANAGERS.clear();
	}
}
