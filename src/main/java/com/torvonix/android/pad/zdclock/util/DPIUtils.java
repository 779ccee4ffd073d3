/*
 * Converts pixels to density-independent units by dividing by display density and truncating, so
 * 100 px at density 1.5 gives 66.
 */
package com.torvonix.android.pad.zdclock.util;

import android.content.Context;

import com.torvonix.android.common.DeviceUtils;

public class DPIUtils {
	public static int getDpiDimension(Context context, int pixelDimension) {
		final float scale = DeviceUtils.getDisplayMetrics(context).density;
		return (int)(pixelDimension/scale);
	}
}
