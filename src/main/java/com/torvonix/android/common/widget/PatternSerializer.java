package com.torvonix.android.common.widget;

import java.util.List;

/**
 * A drawn pattern as text: one character per cell, the cell's index (row * columns + column) in
 * base 36, in the order drawn.
 */
public final class PatternSerializer {

	public static String serialize(List pattern) {
		StringBuilder sb = new StringBuilder(pattern.size());
		for (Object cell : pattern) {
			// Cells 0 to 35 give '0' to '9' and then 'a' to 'z', e.g. cell 10 gives 'a'.
			sb.append(Character.forDigit(((Integer) cell).intValue(), Character.MAX_RADIX));
		}
		return sb.toString();
	}
}
