/*
 * Checked exception carrying one integer limit, fixed at construction and read back through
 * getMax.
 */
package com.torvonix.android.zdclock.logic.impl.exception;

public class TextTooLongException extends Exception {
    private static final long serialVersionUID = -3956566426282783532L;
    private int max;
    
    public TextTooLongException(int max) {
        this.max = max;
    }
    
    public int getMax() {
        return max;
    }
}
