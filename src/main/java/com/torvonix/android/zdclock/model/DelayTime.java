package com.torvonix.android.zdclock.model;

/**
 * One snooze choice: the string id of its label and the delay it adds.
 */
public class DelayTime {

	private final int text;
	/**
	 * In milliseconds, as the constructor parameter says.
	 */
	private final long delayTime;

	public DelayTime(int textResId, long delayMillis) {
		this.text = textResId;
		this.delayTime = delayMillis;
	}

	public int getText() {
		return text;
	}

	public long getDelayTime() {
		return delayTime;
	}
}
