/*
 * Checked exception that keeps the caller-given int code in a private field, with no message.
 */
package com.torvonix.android.zdclock.logic.impl.exception;

public final class ErrorCodeException extends Exception {
	private int code;

	public ErrorCodeException(int code) {
		super();
		this.code = code;
	}

}
