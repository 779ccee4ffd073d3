/*
 * Mutable holder for two integer counts. They are read and written only through plain getters and
 * setters, with no checks on their values, and both start at zero.
 */
package com.torvonix.android.zdclock.model;

public class AlarmSummary {
    private int missCount;
    private int nextCount;

    /**
     * 获取错过闹铃的数量
     * @return
     */
    public int getMissCount() {
        return missCount;
    }
    
    public void setMissCount(int missCount) {
        this.missCount = missCount;
    }
    
    /**
     * 获取今后的闹铃数量
     * @return
     */
    public int getNextCount() {
        return nextCount;
    }
    
    public void setNextCount(int nextCount) {
        this.nextCount = nextCount;
    }
}
