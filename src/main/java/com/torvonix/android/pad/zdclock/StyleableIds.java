package com.torvonix.android.pad.zdclock;

/**
 * The attribute sets that the app's own views read from their layouts (ids ascending, as
 * obtainStyledAttributes needs them).
 */
public final class StyleableIds {

	/** CalendarElementView: solar (day number) and lunar text sizes. */
	public static final int[] CALENDAR_ELEMENT_VIEW = { R.attr.solarTextSize, R.attr.lunarTextSize };
}
