/*
 * Checked exception that adds no message, fields or behavior to Exception.
 */
package com.torvonix.android.zdclock.logic.impl.exception;

public class AlreadyExistException extends Exception {
    private static final long serialVersionUID = -1693404487415332259L;
}
