/*
 * Pairs an integer type code with a long time; both are fixed in the constructor and can only be
 * read afterwards.
 */
package com.torvonix.android.zdclock.model;

public final class TypedTime {
    private int type;
    private long time;
    
    public TypedTime(int type, long time) {
        this.time = time;
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }
    
    
}
