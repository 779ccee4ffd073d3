/*
 * Holds the label and icon for one row of the update chooser; UpdateManager fills both in.
 */
package com.torvonix.android.common.update;

import android.graphics.drawable.Drawable;

public final class AppEntry {
	final UpdateManager manager;
	
	public AppEntry(UpdateManager manager) {
		this.manager = manager;
	}
	
	CharSequence label;
	Drawable icon;
}
