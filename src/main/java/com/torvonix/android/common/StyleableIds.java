/*
 * Groups attribute resource ids into arrays, the form expected when obtaining styled attributes.
 */
package com.torvonix.android.common;

public final class StyleableIds {

	public static final int iconAttrs[] = { R.attr.icon };

	public static final int patternAttrs[] = {R.attr.num_row, R.attr.num_cell};

	public static final int titleAttrs[] = { R.attr.tbTitle };
	
	public static final int dividerAttrs[] = {R.attr.tbDivider, R.attr.tbSubDivider};
}
