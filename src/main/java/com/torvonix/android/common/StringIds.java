package com.torvonix.android.common;

public final class StringIds {

	public static final int activityNotFound = R.string.activity_not_found;
}
