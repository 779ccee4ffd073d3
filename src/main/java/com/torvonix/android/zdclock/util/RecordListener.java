/*
 * Callbacks from AudioRecorder through RecorderHandler: onTick receives minutes then seconds, and
 * onStopped follows stopRecording.
 */
package com.torvonix.android.zdclock.util;

public interface RecordListener {

    void onTick(int i, int j);
    void onStopped();
}
