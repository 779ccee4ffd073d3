/*
 * Holds the icon, title, time and root views of one list row.
 */
package com.torvonix.android.pad.zdclock.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ItemHolder {
	ImageView icon;
	TextView title;
	TextView time;
	View root;
}
