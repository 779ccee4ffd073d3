/*
 * Checked exception carrying no message or cause, distinguished only by its type.
 */
package com.torvonix.android.zdclock.logic.impl.exception;

/**
 * 定义注释：通知不存在
 */

public final class AlarmNotFoundException extends Exception {
	public AlarmNotFoundException() {
		super();
	}
}
