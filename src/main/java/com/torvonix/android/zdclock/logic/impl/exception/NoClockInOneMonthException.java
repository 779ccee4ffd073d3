/*
 * Checked exception with no message, fields or behavior of its own.
 */
package com.torvonix.android.zdclock.logic.impl.exception;

public class NoClockInOneMonthException extends Exception {
    private static final long serialVersionUID = 7696654882341341828L;
}
