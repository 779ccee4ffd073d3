package com.torvonix.android.zdclock.model;

/**
 * Mutable holder for two ints; both start at 0 until set, and there are no equals or hashCode
 * overrides.
 */
public final class Pair {
	private int first;
	private int second;
	/**
	 * @return the first
	 */
	public int getFirst() {
		return first;
	}
	/**
	 * @param first the first to set
	 */
	public void setFirst(int first) {
		this.first = first;
	}
	/**
	 * @return the second
	 */
	public int getSecond() {
		return second;
	}
	/**
	 * @param second the second to set
	 */
	public void setSecond(int second) {
		this.second = second;
	}
	
}
