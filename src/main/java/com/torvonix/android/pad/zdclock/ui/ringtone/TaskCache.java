/*
 * Static map from package guid to its running FileDownloadTask, shared through the class by
 * StrikeRingActivity and InstallTask. Entries are added when downloads start and removed when they
 * finish. cancelAll cancels and clears every entry.
 */
package com.torvonix.android.pad.zdclock.ui.ringtone;

import java.util.HashMap;
import java.util.Map;

import com.torvonix.android.zdclock.util.FileDownloadTask;

public final class TaskCache {
	
	private static final Map tasks = new HashMap();
	
	public static FileDownloadTask getTask(String key) {
		return (FileDownloadTask) tasks.get(key);
	}

	public static void cancelAll() {
		// Iterates a copy of the keys, then clears the map after cancelling.
		final Object[] keys = tasks.keySet().toArray();
		for (Object key : keys) {
			if (tasks.get(key) != null) {
				((FileDownloadTask) tasks.get(key)).cancel();
			}
		}
		tasks.clear();
	}

	public static void putTask(String key, FileDownloadTask task) {
		tasks.put(key, task);
	}

	public static void removeTask(String key) {
		tasks.remove(key);
	}
}
