/*
 * Mutable pair of ints whose toString gives "first,second$"; 3 and 7 become "3,7$".
 */
package com.torvonix.android.pad.zdclock.util;

final class IndexPair {
	public int first;
	public int second;

	@Override
	public final String toString() {
		return first + "," + second + "$";
	}
}
