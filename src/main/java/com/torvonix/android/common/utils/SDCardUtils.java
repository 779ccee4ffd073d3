package com.torvonix.android.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.torvonix.android.common.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * The external storage (SD card): whether it is mounted, paths on it and folders made on it.
 */
public final class SDCardUtils {

	/** The card is not mounted. */
	public static class SDCardNotFoundExcetpion extends Exception {
		private static final long serialVersionUID = -3954640622580316453L;
	}

	public static boolean exist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The card's root joined to rel; a leading "/" of rel is optional, a trailing one stays. */
	public static String getPath(String rel) {
		final String root = Environment.getExternalStorageDirectory().getPath();
		// "a/b" and "/a/b" both give the root followed by "/a/b"; "a/" keeps its trailing "/".
		return rel.startsWith(File.separator) ? root + rel : root + File.separator + rel;
	}

	public static void makeSureDirExist(String dir) throws IOException, SDCardNotFoundExcetpion {
		// Checked first so that an unmounted card is reported as its own exception before any
		// directory is created.
		if (!exist()) {
			throw new SDCardNotFoundExcetpion();
		}
		FileUtils.createDirectory(dir);
	}

	/** The path with one trailing separator; null stays null. */
	public static String makeSureFilePath(String path) {
		if (path != null && !path.endsWith(File.separator)) {
			path = path + File.separator;
		}
		return path;
	}

	/** Registers for the card being mounted, unmounted, removed or ejected; callers unregister. */
	public static void registerReceiver(Context context, BroadcastReceiver receiver) {
		final IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		filter.addAction(Intent.ACTION_MEDIA_EJECT);
		// Media broadcasts carry a file: URI as their data, so a filter without this scheme would
		// not match them.
		filter.addDataScheme("file");
		context.registerReceiver(receiver, filter);
	}
}
