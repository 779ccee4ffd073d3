/*
 * Checked exception with no message, fields or behavior of its own.
 */
package com.torvonix.android.zdclock.logic.impl.exception;

public class UniqueClockException extends Exception {
	private static final long serialVersionUID = 1097672855320726322L;
}
