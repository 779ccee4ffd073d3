/*
 * Holds the four views of a countdown list row so DayCountDownAdapter can reuse them through the
 * row tag.
 */
package com.torvonix.android.pad.zdclock.ui.widget;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    ImageView selectedMark;
    TextView endDay;
    TextView countDay;
    TextView title;

    private ViewHolder() {
    }

    ViewHolder(byte b) {
        this();
    }
}
