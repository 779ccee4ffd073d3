/*
 * Checked exception with an empty constructor; it holds no message or time value.
 */
package com.torvonix.android.zdclock.logic.impl.exception;

/**
 * 定义注释：该类代表某个通知的时间不在许可范围内
 */
public final class TimeOutOfRangeException extends Exception {
	public TimeOutOfRangeException() {
		super();
	}
}
