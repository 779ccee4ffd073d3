/*
 * Checked exception that carries only an integer code, which callers read back through
 * getErrorCode.
 */
package com.torvonix.android.calendartable.exception;

public final class CalendarException extends Exception {

    private int errorCode;

    public CalendarException(int errorCode) {
        this.errorCode = errorCode;
    }

    public final int getErrorCode() {
        return errorCode;
    }
}
