/*
 * Checked exception for a timer whose end time comes before its according time; both values are
 * kept as public final fields.
 */
package com.torvonix.android.zdclock.engine;

public class EndTimeBeforeAccordingTimeException extends Exception  {

    private static final long serialVersionUID = -8281476566490231053L;

    public final long endTime;
    public final long startTime;

    public EndTimeBeforeAccordingTimeException(long startTime, long endTime)  {
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
