package com.torvonix.android.pad.zdclock.util;

import android.content.Context;

import com.torvonix.android.common.DeviceUtils;

public final class DensityUtil {
	
	/**
	 * Integer cast truncates: 3 px at density 2.0 gives 1 dp.
	 */
	public static int pxToDp(final Context ctx, final int px) {
		final float density = DeviceUtils.getDisplayMetrics(ctx).density;
		return (int)(px / density);
	}

	/** Truncated like pxToDp: 30 px at a scaled density of 2.0 gives 15 sp. */
	public static int pxToSp(final Context ctx, final int px) {
		final float scaledDensity = DeviceUtils.getDisplayMetrics(ctx).scaledDensity;
		return (int)(px / scaledDensity);
	}

}
