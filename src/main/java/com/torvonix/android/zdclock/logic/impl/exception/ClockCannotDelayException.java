/*
 * Checked exception with no message, fields or behavior of its own.
 */
package com.torvonix.android.zdclock.logic.impl.exception;

public class ClockCannotDelayException extends Exception {
	private static final long serialVersionUID = 5617797819023509667L;
}
