/*
 * Checked exception that carries an integer code alongside the usual message or cause, so a
 * handler can branch on `getCode()` instead of parsing text; the class is marked deprecated.
 */
package com.torvonix.android.zdclock.net.exception;

@Deprecated
public class NetClockTemplateLoadingException extends Exception {
	private static final long serialVersionUID = -1685257612637908607L;
	
	private final int code;
	
	public NetClockTemplateLoadingException(int code) {
		super();
		this.code = code;
	}
	
	public NetClockTemplateLoadingException(int code, String detailMessage) {
		super(detailMessage);
		this.code = code;
	}
	
	public NetClockTemplateLoadingException(int code, Throwable throwable) {
		super(throwable);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
