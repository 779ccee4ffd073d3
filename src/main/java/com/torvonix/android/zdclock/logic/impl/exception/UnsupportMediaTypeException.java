/*
 * Checked exception with no message, fields or behavior of its own.
 */
package com.torvonix.android.zdclock.logic.impl.exception;

public class UnsupportMediaTypeException extends Exception {
    private static final long serialVersionUID = -9040667346935060768L;
}
