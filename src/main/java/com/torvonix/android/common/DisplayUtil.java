package com.torvonix.android.common;

import android.content.Context;

public final class DisplayUtil {

	/** Rounded to the nearest pixel: 4 dp at density 1.5 gives 6 px. */
	public static int dipToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
