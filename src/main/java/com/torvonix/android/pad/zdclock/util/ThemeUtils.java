/*
 * Picks a screen-size theme from the display's total pixel count, and reads dimension attributes
 * from a theme, converted to pixels with the resources' display metrics.
 */
package com.torvonix.android.pad.zdclock.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.torvonix.android.common.DeviceUtils;
import com.torvonix.android.pad.zdclock.R;

public class ThemeUtils {

    public static float getAttributeDimension(Context context, int id) {
        return getAttributeDimension(context, context.getTheme(), id);
    }

    /**
     * resolveAttribute follows references before the type is checked; an attribute that cannot be
     * resolved throws NotFoundException, and a valid dimension is returned in pixels.
     */
    public static float getAttributeDimension(Context context, Resources.Theme theme, int id) {
        TypedValue outValue = new TypedValue();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (!theme.resolveAttribute(id, outValue, true)) {
            throw new Resources.NotFoundException("Resource ID #0x" + Integer.toHexString(id));
        }
        // Any type other than a dimension, such as a plain integer, is rejected.
        if (outValue.type != TypedValue.TYPE_DIMENSION) {
            throw new Resources.NotFoundException("Resource ID #0x" + Integer.toHexString(id) + " type #0x" + Integer.toHexString(outValue.type) + " is not valid");
        }
        return outValue.getDimension(metrics);

    }

    public static void setThemeByDisplayMetrics(Context context) {
        DisplayMetrics dm = DeviceUtils.getDisplayMetrics(context);
        int sum = dm.heightPixels * dm.widthPixels;

        // Ranges are tested from the largest down, with thresholds of 921,600, 786,432, 614,400
        // and 480,000 pixels. A 1024x600 screen has exactly 614,400 and so gets NormalScreenTheme,
        // while a 1280x800 screen gets XLargeScreenTheme.
        if (sum >= 1280 * 720) {
            context.setTheme(R.style.XLargeScreenTheme);
        } else if (sum < 1280 * 720 && sum >= 1024 * 768) {
            context.setTheme(R.style.LargeScreenTheme);
        } else if (sum < 1024 * 768 && sum >= 800 * 768) {
            context.setTheme(R.style.NormalScreenTheme);
        } else if (sum < 800 * 768 && sum >= 640 * 750) {
            context.setTheme(R.style.SmallScreenTheme);
        } else {
            context.setTheme(R.style.VerySmallScreenTheme);
        }
    }
}
