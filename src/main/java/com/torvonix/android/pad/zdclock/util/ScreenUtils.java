package com.torvonix.android.pad.zdclock.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Sets this window's brightness only; the system setting is left unchanged.
 */
public final class ScreenUtils {

	/** Sets the window's brightness from a 0..101 value, e.g. 101 gives 1.0 and 20 about 0.198. */
	public static void setBrightness(Activity activity, int current) {
		final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = current * 0.00990099F;
		activity.getWindow().setAttributes(lp);
	}
}
