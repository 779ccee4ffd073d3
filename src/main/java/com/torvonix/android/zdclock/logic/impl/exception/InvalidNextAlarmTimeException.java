/*
 * Checked exception that adds no message, fields or behavior to Exception.
 */
package com.torvonix.android.zdclock.logic.impl.exception;

public class InvalidNextAlarmTimeException extends Exception {
    private static final long serialVersionUID = 6872019368111067961L;
}
