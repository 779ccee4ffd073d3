/*
 * Checked exception that TimeLooperEngine.getCycleSize throws for a non-repeating timer.
 */
package com.torvonix.android.zdclock.engine;

public class OnceTimeException extends Exception {

    private static final long serialVersionUID = 4766677530853975944L;

    public OnceTimeException() {
        super();
    }
}
