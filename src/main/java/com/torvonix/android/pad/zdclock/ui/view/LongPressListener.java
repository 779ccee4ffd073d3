/*
 * Turns a held touch into a long press counted in one-second steps. On touch down a
 * java.util.Timer ticks at once and then every second; each tick raises mCount on the timer thread
 * and posts to a Handler. The Handler reports progress until the count reaches MAX_COUNT, then
 * stops the timer and reports the end. Lifting or cancelling the touch earlier reports a cancel
 * and resets. onTouch returns false, so the view still gets its normal touch handling.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class LongPressListener implements View.OnTouchListener {
	
	/**
	 * The first tick fires with no delay, so counts 1, 2 and 3 arrive at about 0, 1 and 2 seconds,
	 * and the end is reported at count 4, after about three seconds.
	 */
	private static final int MAX_COUNT = 4;
	private static final int WHAT = 10;
	
	private int mCount = 0;
	private Timer mMyTimer;
	private OnLongFeedbackListener mFeedbackListener;
	
	public LongPressListener(View view, OnLongFeedbackListener l) {
		// With a null view nothing is registered and the listener stays unset.
		if (view != null) {
			mFeedbackListener = l;
			view.setOnTouchListener(this);
		}
	}
	
	public static interface OnLongFeedbackListener {
		public void onLongPressStart();
		public void onLongPressEnd();
		public void onLongPressCanceled();
		public void onLongPressDuration(int total, int sum);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int act = event.getAction();
		if (act == MotionEvent.ACTION_DOWN) {
			reset();
			startTimer();
			mFeedbackListener.onLongPressStart();
		} else if(act == MotionEvent.ACTION_UP || act == MotionEvent.ACTION_CANCEL) {
			// Releasing before the count reaches MAX_COUNT reports a cancel; a press that already
			// ended keeps its count, so it reports no cancel.
			if (mCount < MAX_COUNT) {
				mFeedbackListener.onLongPressCanceled();
			}
			reset();
		}
		return false;
	}
	
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mCount >= MAX_COUNT) {
				stopTimer();
				// Removing queued WHAT messages drops any tick still waiting behind this one once
				// the end is reported.
				removeMessages(WHAT);
				mFeedbackListener.onLongPressEnd();
			} else {
				mFeedbackListener.onLongPressDuration(MAX_COUNT,  mCount);
			}
		}	
	};
	
	private void reset() {
		mHandler.removeMessages(WHAT);
		mCount = 0;
		stopTimer();
	}

	private void stopTimer() {
		if (mMyTimer != null) {
			mMyTimer.cancel();
			mMyTimer = null;
		}
	}

	private void startTimer() {
		stopTimer();
		// Clearing queued ticks stops a message left from an earlier press from being handled as
		// part of this one.
		mHandler.removeMessages(WHAT);
		mMyTimer = new Timer();
		mMyTimer.schedule(new TimerTask(){
			@Override
			public void run() {
				// This runs on the Timer's background thread; listener callbacks happen only when
				// the Handler processes the message.
				mCount++;
				mHandler.sendEmptyMessage(WHAT);
			}
		},0, 1000);
	}
	
}
