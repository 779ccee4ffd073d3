/*
 * Exposes layout resource ids as constants so callers need not reference the R class directly.
 */
package com.torvonix.android.common;

public final class LayoutIds {

	public static final int dialogLayout = R.layout.common_dialog;

	public static final int lockPatternLayout = R.layout.lock_pattern;

	public static final int messageItemLayout = R.layout.message_item;

	public static final int chooserItem = R.layout.dialog_list;
}
