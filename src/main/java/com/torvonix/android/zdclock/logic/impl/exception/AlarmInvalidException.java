/*
 * Checked exception built with no message or cause; only its type carries meaning.
 */
package com.torvonix.android.zdclock.logic.impl.exception;

/**
 * 定义注释：该类代表某个通知的状态无效（如：未启动）
 */
public final class AlarmInvalidException extends Exception {

	public AlarmInvalidException() {
		super();
	}
}
