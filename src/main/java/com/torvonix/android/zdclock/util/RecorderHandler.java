/*
 * Handler created by AudioRecorder that calls its RecordListener on the constructing thread.
 * Message 2 reports the minute and second counters as they stand when the message is handled, and
 * message 3 reports the stop; nothing runs while no listener is set.
 */
package com.torvonix.android.zdclock.util;

import android.os.Handler;
import android.os.Message;

final class RecorderHandler extends Handler {

    private final AudioRecorder recorder;

    RecorderHandler(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    public final void handleMessage(Message message) {
        if (recorder.listener != null) {
            switch (message.what) {
                case 1:
                    RecordListener recordListener = recorder.listener;
                    break;
                case 2:
                    recorder.listener.onTick(recorder.elapsedMinutes, recorder.elapsedSeconds);
                    break;
                case 3:
                    recorder.listener.onStopped();
                    break;
            }
        }
    }
}
