/*
 * Orders File objects by ascending last-modified time, oldest first, which is the order ImageCache
 * uses when choosing files to trim.
 */
package com.torvonix.android.pad.zdclock.util;

import java.io.File;
import java.util.Comparator;

/**
 * 作为排序file的依据, 按照最后修改时间
 * 
 */
final class LastModifiedComparator implements Comparator {

	@Override
	public final int compare(Object arg0, Object arg1) {
		final File file0 = (File) arg0;
		final File file1 = (File) arg1;

		long time0 = file0.lastModified();
		long time1 = file1.lastModified();

		// Compares the long times directly instead of casting a difference to int; equal times
		// give 0.
		return time0 > time1 ? 1 : (time1 == time0 ? 0 : -1);
	}
}
