package com.torvonix.android.pad.zdclock;

/**
 * The attribute sets that the app's own views read from their layouts (ids ascending, as
 * obtainStyledAttributes needs them; the views read them in this index order).
 */
public final class StyleableIds {

	/** CalendarElementView: solar (day number) and lunar text sizes. */
	public static final int[] CALENDAR_ELEMENT_VIEW = { R.attr.solarTextSize, R.attr.lunarTextSize };

	/** DigitalClockView: number size, pad number size, time size, pad time size, show the date. */
	public static final int digitalClockAttrs[] = { R.attr.numberSize, R.attr.numberSizePad,
			R.attr.timeSize, R.attr.timeSizePad, R.attr.isNeedDate };

	/** GroupButton: the string array of its button labels. */
	public static final int[] GROUP_BUTTON = { R.attr.labels };
}
