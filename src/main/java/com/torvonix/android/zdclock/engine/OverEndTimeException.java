/*
 * Checked exception thrown when a timer's next occurrence or alarm falls after its end time.
 */
package com.torvonix.android.zdclock.engine;

public class OverEndTimeException extends Exception {

    private static final long serialVersionUID = 2090348846015836388L;

    public OverEndTimeException() {
        super();
    }
}
