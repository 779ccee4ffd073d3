/*
 * Checked exception that adds no message, fields or behavior to Exception.
 */
package com.torvonix.android.zdclock.logic.impl.exception;

public class UnsupportLoopTypeException extends Exception {
	private static final long serialVersionUID = 3091608664767903264L;
}
