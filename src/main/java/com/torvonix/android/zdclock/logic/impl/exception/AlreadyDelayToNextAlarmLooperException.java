/*
 * Deprecated checked exception with no message, fields or behavior of its own.
 */
package com.torvonix.android.zdclock.logic.impl.exception;

@Deprecated
public class AlreadyDelayToNextAlarmLooperException extends Exception {
    private static final long serialVersionUID = 6578456061994182524L;
}
