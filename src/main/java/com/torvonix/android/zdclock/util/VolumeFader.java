/*
 * Raises a stream's volume from silence. start sets the volume to 0 and runs a worker thread that
 * posts to VolumeHandler every 700 ms, and the handler sets the volume to the current step on the
 * thread that created the fader. The loop covers steps 0 to maxSteps inclusive, so start(3) posts
 * four updates for volumes 0, 1, 2 and 3 over about 2.8 seconds. cancel ends the loop and makes
 * the handler skip updates still queued.
 */
package com.torvonix.android.zdclock.util;

import android.media.AudioManager;
import android.os.Handler;

public final class VolumeFader implements Runnable {

    int streamType;
    boolean cancelled;
    AudioManager audioManager;
    private Handler handler;
    int step;
    private int maxSteps;

    public VolumeFader(AudioManager au, int type) {
        super();
        cancelled = false;
        handler = new VolumeHandler(this);
        audioManager = au;
        streamType = type;
    }

    public final void cancel() {
        cancelled = true;
    }

    public final void start(int steps) {
        if (audioManager == null) {
            return;
        }
        cancelled = false;
        // A non-positive step count only clears the cancelled flag and leaves the volume
        // unchanged.
        if (steps <= 0) {
            return;
        }

        // Start from silence and raise the volume one step at a time
        audioManager.setStreamVolume(streamType, 0, 0);
        maxSteps = steps;
        step = 0;
        new Thread(this).start();
    }

    /**
     * run re-reads maxSteps on every pass, so changing it during a fade shortens or lengthens it.
     */
    public final void setMaxSteps(int maxSteps) {
        this.maxSteps = maxSteps;
    }

    public final void run() {
        while (maxSteps >= step && !cancelled) {
            handler.sendEmptyMessage(0);
            try {
                Thread.sleep(700);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            step++;
        }
    }
}
