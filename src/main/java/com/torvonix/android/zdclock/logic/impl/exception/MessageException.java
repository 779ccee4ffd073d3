/*
 * Checked exception whose only state is the message given to its constructor.
 */
package com.torvonix.android.zdclock.logic.impl.exception;

/**
 * 定义注释：执行某项操作时抛出的通用异常，异常信息可带有具体含义
 */

public final class MessageException extends Exception {

	public MessageException(String message) {
		super(message);
	}
}
