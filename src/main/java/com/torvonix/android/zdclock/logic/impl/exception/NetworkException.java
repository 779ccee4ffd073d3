/*
 * Checked exception with an empty constructor and no message, identified only by type.
 */
package com.torvonix.android.zdclock.logic.impl.exception;

/**
 * 定义注释：对自己的网络相关异常
 */
public final class NetworkException extends Exception {

	public NetworkException() {
		super();
	}
}
