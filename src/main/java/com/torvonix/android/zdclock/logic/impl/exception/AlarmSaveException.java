/*
 * Checked exception with no message or cause; callers must declare or catch it.
 */
package com.torvonix.android.zdclock.logic.impl.exception;

/**
 * 定义注释：闹钟保存失败
 */
public final class AlarmSaveException extends Exception {
	public AlarmSaveException() {
		super();
	}
}
