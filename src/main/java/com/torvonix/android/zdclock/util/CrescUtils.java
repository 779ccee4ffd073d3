/*
 * Raises a stream's volume one step every 700 ms on a background thread, up to a cap. Each step is
 * posted to a `Handler`, which applies the volume on the thread that created this object; the
 * no-argument `Handler` constructor needs a `Looper` on that thread. `stop` ends both the loop and
 * any steps already queued, and `updateMax` moves the cap while a ramp runs.
 */
package com.torvonix.android.zdclock.util;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

/**
 * 声音渐强工具类
 */
public class CrescUtils implements Runnable {

    private AudioManager mAudioManager;
    private int mStreamType;
    private int mMax, mCurr;// 合理的最大音量
    private boolean isStop = false;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The flag is checked again here, so messages still queued when `stop` is called do
            // not change the volume.
            if (!isStop) {
                mAudioManager.setStreamVolume(mStreamType, mCurr, 0);
            }
        }
    };

    /**
     * 调用<code>start(int start, int max)</code>方法前,必需调用此方法
     * 
     * @param audioManager
     * @param streamType
     */
    public CrescUtils(AudioManager audioManager, int streamType) {
        mAudioManager = audioManager;
        mStreamType = streamType;
    }

    /**
     * 开始渐强音量
     * 
     * @param start
     *            初始音量
     * @param max
     *            合理的最大音量
     */
    public void start(int start, int max) {
        if (mAudioManager == null) {
            return;
        }
        isStop = false;
        // The ramp runs only when `max` is positive and `start` is below it; otherwise nothing
        // changes, not even the reset to 0.
        if (max > 0 && start < max) {
            mAudioManager.setStreamVolume(mStreamType, 0, 0);

            mMax = max;
            mCurr = start;
            new Thread(this).start();
        }
    }

    public void updateMax(int max) {
        mMax = max;
    }

    @Override
    public void run() {
        // For `start(2, 5)`, volumes 2, 3, 4 and 5 are posted at about 0, 0.7, 1.4 and 2.1 s, and
        // the loop exits once `mCurr` reaches 6.
        while (mCurr <= mMax && !isStop) {
            mHandler.sendEmptyMessage(0);
            try {
                Thread.sleep(700);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mCurr++;
        }
    }

    public void stop() {
        isStop = true;
    }
}
