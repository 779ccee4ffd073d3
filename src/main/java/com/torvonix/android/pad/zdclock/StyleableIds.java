package com.torvonix.android.pad.zdclock;

/**
 * Attribute sets of the app's own views, in the index order their views read them.
 */
public final class StyleableIds {

	/** DigitalClockView: number size, pad number size, time size, pad time size, show the date. */
	public static final int digitalClockAttrs[] = { R.attr.numberSize, R.attr.numberSizePad,
			R.attr.timeSize, R.attr.timeSizePad, R.attr.isNeedDate };
}
