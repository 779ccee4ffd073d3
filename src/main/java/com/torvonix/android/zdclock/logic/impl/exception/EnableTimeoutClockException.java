/*
 * Checked exception that adds no message, fields or behavior to Exception.
 */
package com.torvonix.android.zdclock.logic.impl.exception;

public class EnableTimeoutClockException extends Exception {
    private static final long serialVersionUID = 1484739299759703636L;
}
