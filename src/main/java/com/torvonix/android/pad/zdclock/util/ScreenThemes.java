/*
 * Picks one of five themes from the screen's pixel area and reads dimension attributes from the
 * context's current theme. applyScreenTheme calls setTheme, which on Android takes effect only for
 * views inflated afterwards. getThemeDimension resolves against whatever theme is set, so the
 * size-based values come back only after applyScreenTheme has run.
 */
package com.torvonix.android.pad.zdclock.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.torvonix.android.common.DeviceUtils;
import com.torvonix.android.pad.zdclock.R;

public final class ScreenThemes {
    /**
     * 根据屏幕大小设置主题
     *
     * @param context activity
     */
    public static void applyScreenTheme(final Context context) {
        final DisplayMetrics metrics = DeviceUtils.getDisplayMetrics(context);
        // Width times height, so orientation does not matter. The thresholds are 921600
        // (1280×720), 786432 (1024×768), 614400 (1024×600) and 480000 (800×600): 1280×800 =
        // 1024000 gives XLarge, 1024×768 gives Large and 800×480 = 384000 gives VerySmall.
        final int size = metrics.widthPixels * metrics.heightPixels;
        if (size >= 1280 * 720) {
            context.setTheme(R.style.XLargeScreenTheme);
        } else if (size < 1280 * 720 && size >= 1024 * 768) {
            context.setTheme(R.style.LargeScreenTheme);
        } else if (size < 1024 * 768 && size >= 1024 * 600) {
            context.setTheme(R.style.NormalScreenTheme);
        } else if (size < 1024 * 600 && size >= 800 * 600) {
            context.setTheme(R.style.SmallScreenTheme);
        } else {
            context.setTheme(R.style.VerySmallScreenTheme);
        }
    }

    public static float getThemeDimension(final Context context,
                                          final int resid) {
        final Resources.Theme theme = context.getTheme();
        TypedValue outValue = new TypedValue();
        DisplayMetrics metrics = context.getResources()
                .getDisplayMetrics();
        // Resolve the attribute
        if (theme.resolveAttribute(resid, outValue, true)) {
            if (outValue.type != TypedValue.TYPE_DIMENSION) {
                throw new Resources.NotFoundException("Resource ID #0x"
                        + Integer.toHexString(resid) + " type #0x"
                        + Integer.toHexString(outValue.type) + " is not valid");
            }
        } else {
            throw new Resources.NotFoundException("Resource ID #0x"
                    + Integer.toHexString(resid));
        }
        // getDimension converts the value to pixels with the display metrics, so 10dp at density 2
        // gives 20.
        return outValue.getDimension(metrics);
    }
}
