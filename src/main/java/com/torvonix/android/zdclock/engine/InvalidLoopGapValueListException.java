/*
 * Checked exception, with no message or fields, for timer loop gap values that cannot be used.
 */
package com.torvonix.android.zdclock.engine;

public class InvalidLoopGapValueListException extends Exception {

    private static final long serialVersionUID = 7971700522431713516L;

    public InvalidLoopGapValueListException() {
        super();
    }
}
