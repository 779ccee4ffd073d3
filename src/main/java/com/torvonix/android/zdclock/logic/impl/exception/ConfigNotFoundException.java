/*
 * Checked exception whose only addition is a constructor passing its detail message to Exception.
 */
package com.torvonix.android.zdclock.logic.impl.exception;

public class ConfigNotFoundException extends Exception {
	private static final long serialVersionUID = 5685651697730918027L;

	public ConfigNotFoundException(String detailMessage) {
		super(detailMessage);
	}
	
}
