/*
 * Timer task run every second by AudioRecorder that advances its counters and posts tick message 2
 * for the listener.
 */
package com.torvonix.android.zdclock.util;

import java.util.TimerTask;

final class ElapsedTimeTask extends TimerTask {

    private final AudioRecorder recorder;

    ElapsedTimeTask(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    public final void run() {

        recorder.elapsedSeconds++;
        // Example: 0 minutes 59 seconds becomes 1 minute 0 seconds.
        if (recorder.elapsedSeconds >= 60) {
            recorder.elapsedSeconds = 0;
            recorder.elapsedMinutes++;
        }
        recorder.handler.sendEmptyMessage(2);
    }
}
