/*
 * Records microphone audio to a 3GPP file with the AMR narrowband encoder and reports elapsed
 * time. startRecording prepares and starts a MediaRecorder, then a daemon Timer runs
 * ElapsedTimeTask every second to advance the minute and second counters. Messages go to
 * RecorderHandler, which calls the RecordListener on the thread that built this object.
 * stopRecording cancels the timer, releases the recorder and resets the counters.
 */
package com.torvonix.android.zdclock.util;

import android.media.MediaRecorder;
import android.os.Handler;

import java.io.IOException;
import java.util.Timer;

public final class AudioRecorder {

    /**
     * Written by ElapsedTimeTask on the timer thread and read by RecorderHandler; seconds wrap to
     * 0 at 60 and carry into minutes, and only stopRecording resets them.
     */
    int elapsedSeconds = 0;
    int elapsedMinutes = 0;
    RecordListener listener;
    Handler handler;
    private MediaRecorder mediaRecorder;
    private Timer timer;
    private boolean recording;

    public AudioRecorder() {
        super();
        recording = false;
        // The handler binds to the constructing thread's Looper, so this object must be created on
        // a thread that has one.
        handler = new RecorderHandler(this);
    }

    public final void startRecording(String fileName, RecordListener li) throws IOException {

        listener = li;
        //先释放之前的资源
        if (mediaRecorder != null) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            mediaRecorder.stop();
            mediaRecorder.release();
        }
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mediaRecorder.setOutputFile(fileName);

        // If prepare or start fails, the new recorder is released and the field cleared before
        // rethrowing, so a later stopRecording finds nothing to stop.
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            mediaRecorder.release();
            mediaRecorder = null;
            throw e;
        }
        recording = true;

        timer = new Timer(true);
        this.handler.sendEmptyMessage(1);
        // Delay 0 runs the first tick at once, so the listener's first report is 0 minutes 1
        // second, not 0:00.
        timer.schedule(new ElapsedTimeTask(this), 0L, 1000L);
    }

    public final boolean isRecording() {
        return recording;
    }

    /**
     * With no recorder it only clears the recording flag and counters, and the listener gets no
     * stopped call.
     */
    public final void stopRecording() {
        if (mediaRecorder != null) {
            timer.cancel();
            timer = null;
            mediaRecorder.stop();
            mediaRecorder.release();
            mediaRecorder = null;
            handler.sendEmptyMessage(3);
        }
        recording = false;
        elapsedMinutes = 0;
        elapsedSeconds = 0;
    }
}
