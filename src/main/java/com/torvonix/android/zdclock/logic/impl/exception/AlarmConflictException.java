/*
 * Checked exception with no message or cause, so callers must declare or catch it.
 */
package com.torvonix.android.zdclock.logic.impl.exception;

/**
 * 定义注释：和其他schedule发生冲突的异常
 */
public final class AlarmConflictException extends Exception {
	public AlarmConflictException() {
		super();
	}
}
