/*
 * Checked exception that adds no message, fields or behavior to Exception.
 */
package com.torvonix.android.zdclock.logic.impl.exception;

public class NoMediaEffectException extends Exception {
    private static final long serialVersionUID = 8017229737154105858L;
}
