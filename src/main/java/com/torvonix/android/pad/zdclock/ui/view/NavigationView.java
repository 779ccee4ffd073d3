/*
 * Reads a divider height from the NavigationView style attributes, index 0, defaulting to 1 pixel.
 * It then recycles the TypedArray, as obtainStyledAttributes requires.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.torvonix.android.pad.zdclock.StyleAttrs;

public class NavigationView extends LinearLayout {
    private int dividerHeight;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleAttrs.NavigationView);
        dividerHeight = a.getDimensionPixelSize(0, 1);
        a.recycle();
    }

}
