/*
 * Caches the icon, title and time views of one missed-clock row.
 */
package com.torvonix.android.pad.zdclock.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class MissClockHolder {
	ImageView iconView;
	TextView titleView;
	TextView timeView;
}
