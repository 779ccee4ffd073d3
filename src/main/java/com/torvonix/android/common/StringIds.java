package com.torvonix.android.common;

public final class StringIds {

	public static final int marketLabelSuffix = R.string.update_Recommend;

	public static final int chooseUpdateTitle = R.string.update_way;

	public static final int directDownloadLabel = R.string.update_from_srv_text;

	public static final int patternTooShort = R.string.pattern_too_short;

	public static final int redrawPattern = R.string.pattern_redraw;

	public static final int patternConfirmed = R.string.pattern_confirmed;

	public static final int patternMismatch = R.string.pattern_mismatch;

	public static final int patternAccepted = R.string.pattern_accepted;

	public static final int patternIncorrect = R.string.pattern_incorrect;

	public static final int setPatternDescription = R.string.pattern_set_description;

	public static final int patternDescription = R.string.pattern_description;

	public static final int activityNotFound = R.string.activity_not_found;
}
