/*
 * Checked exception with an empty constructor; callers tell it apart by type alone.
 */
package com.torvonix.android.zdclock.logic.impl.exception;

/**
 * 定义注释：　开启闹钟时，闹钟关闭抛出的异常
 */
public final class AlarmNotEnabledException extends Exception {

	public AlarmNotEnabledException() {
		super();
	}
}
