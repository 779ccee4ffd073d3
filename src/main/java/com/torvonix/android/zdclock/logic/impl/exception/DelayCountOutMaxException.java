/*
 * Checked exception carrying one integer limit, set once by the constructor and returned by
 * getMaxDelayCount.
 */
package com.torvonix.android.zdclock.logic.impl.exception;

public class DelayCountOutMaxException extends Exception {
    private static final long serialVersionUID = -1799035434738371331L;
    private int max;
    
    public DelayCountOutMaxException(int max) {
        this.max = max;
    }
    
    public int getMaxDelayCount() {
        return max;
    }
    
}
