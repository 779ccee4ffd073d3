/*
 * Checked exception with no message, fields or behavior of its own.
 */
package com.torvonix.android.zdclock.logic.impl.exception;

public class GuidNotFoundException extends Exception {
    private static final long serialVersionUID = -2055308193088409106L;
}
