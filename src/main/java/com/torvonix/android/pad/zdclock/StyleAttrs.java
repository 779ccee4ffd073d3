package com.torvonix.android.pad.zdclock;

/**
 * The attribute sets that the app's views read under the names the code uses (see StyleableIds).
 */
public final class StyleAttrs {

	/** SlipSwitch: the size of its on/off labels. */
	public static final int[] SlipSwitch = { android.R.attr.textSize };

	/** NavigationView: the height of its dividers. */
	public static final int[] NavigationView = { android.R.attr.dividerHeight };
}
