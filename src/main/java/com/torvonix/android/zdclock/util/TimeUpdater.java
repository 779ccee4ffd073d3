/*
 * Ticks every freqSeconds on a Timer thread and hands each tick to mHandler, which reports it to
 * the listener on its looper thread. When the tick count reaches maxSeconds it cancels the timer
 * and calls onStop. stop() ends the run early without calling onStop and drops queued ticks.
 */
package com.torvonix.android.zdclock.util;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 用来做类似倒计时的工具类
 * 与倒计时不同的是，不需要知道结束时间，到了maxSeconds就停止
 */
public class TimeUpdater {
	
	private Timer mTimer;
	
	private int mCurr;
	
	private long mFreqSeconds;
	
	private long mMaxSeconds;
	
	private boolean isStopped;
	
	private TimeUpdateListener mListener;

	public TimeUpdater(long maxSeconds, long freqSeconds) {
		mMaxSeconds = maxSeconds;
		mFreqSeconds = freqSeconds;
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isStopped) {
				if (mCurr >= mMaxSeconds) {
					mTimer.cancel();
					mListener.onStop();
				} else {
					mListener.onProcess(mMaxSeconds, mCurr);
				}
			}
		}
	};
	
	public void start(TimeUpdateListener listener) {
		mListener = listener;
		isStopped = false;
		// Starts at -1 so the immediate first tick reports 0. mCurr counts ticks, so with
		// freqSeconds 2 and maxSeconds 10, onStop comes after about 20 seconds.
		mCurr = -1;
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mCurr++;
				mHandler.sendEmptyMessage(0);
			}
		}, 0, mFreqSeconds*1000);
	}
	
	public void stop() {
		if (mTimer != null) {
			isStopped = true;
			mTimer.cancel();
			mHandler.removeMessages(0);
		}
	}
	
	public interface TimeUpdateListener {
		public void onProcess(long maxSeconds, long current);
		
		public void onStop();
	}

}
