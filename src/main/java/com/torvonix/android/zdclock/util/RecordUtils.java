/*
 * Records microphone audio to a file with MediaRecorder and reports the elapsed time in minutes
 * and seconds. start() releases any earlier recorder, then prepares and starts a new one.
 * setupTimeCount() then runs a one-second Timer whose task advances the shared counters and posts
 * messages. mHandler turns those messages into listener calls. stop() halts and releases the
 * recorder, posts the end message and zeroes the counters.
 */
package com.torvonix.android.zdclock.util;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class RecordUtils {
	private static final int WHAT_START = 1;
	
	private static final int WHAT_UPDATE = 2;
	
	private static final int WHAT_END = 3;
	
	public boolean isRecording() {
		return isRecording;
	}

	private int mSeconds = 0;
	
	private int mMinutes = 0;
	
	private OnTimeUpdatedListener mListener;
	
	private MediaRecorder mRecorder;
	
	private boolean isRecording = false;
	
	private Timer mTimer;
	
	public interface OnTimeUpdatedListener {
		public void onStart();
		
		public void onUpdated(int minutes, int seconds);
		
		public void onEnd();
	}
	
	/**
	 * Built with the no-argument constructor, so it binds to the looper of the thread that creates
	 * this object; listener callbacks run there, not on the timer thread.
	 */
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			if (mListener != null) {
				switch (msg.what) {
				case WHAT_START:
					mListener.onStart();
					break;
				case WHAT_UPDATE:
					mListener.onUpdated(mMinutes, mSeconds);
					break;
				case WHAT_END:
					mListener.onEnd();
					break;
				default:
					break;
				}
			}
		}
		
	};
	
	public void start(String filePath, OnTimeUpdatedListener listener) throws IOException {
		mListener = listener;
		// A live timer marks a recorder that was started, so only such a recorder is stopped
		// before release.
		if (mRecorder != null) {
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
				mRecorder.stop();
			}
			mRecorder.release();
		}
		mMinutes = 0;
		mSeconds = 0;
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mRecorder.setOutputFile(filePath);
		
		mRecorder.prepare();
		mRecorder.start();
		isRecording = true;
		setupTimeCount();
	}
	
	public void stop() {
		if (mRecorder != null) {
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
				mRecorder.stop();
			}
			mRecorder.release();
			mRecorder = null;
			mHandler.sendEmptyMessage(WHAT_END);
		}
		isRecording = false;
		mMinutes = 0;
		mSeconds = 0;
	}
	
	public void setupTimeCount() {
		mTimer = new Timer(true);
		mHandler.sendEmptyMessage(WHAT_START);
		// With zero delay the first tick runs at once, so the first onUpdated reports 0 minutes
		// and 1 second as recording begins.
		mTimer.schedule(new MyTask(),0,1000);
	}
	
	class MyTask extends TimerTask {
		@Override
		public void run() {
			mSeconds++;
			if (mSeconds >= 60) {
				mSeconds = 0;
				mMinutes ++;
			}
			mHandler.sendEmptyMessage(WHAT_UPDATE);
		}
	}
}
