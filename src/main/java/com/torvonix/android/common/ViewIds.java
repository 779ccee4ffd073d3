package com.torvonix.android.common;

public final class ViewIds {

	public static final int appIcon = R.id.item_icon;

	public static final int appLabel = R.id.item_title;

	public static final int messageSwitcher = R.id.message_switcher;

	public static final int patternView = R.id.pattern_view;

	public static final int iconView = R.id.icon_view;

	public static final int titleView = R.id.title_view;
}
