/*
 * Waits on a worker thread, sleeping about one millisecond per tick, until the tick count equals
 * the indicator's fadeDuration, then on completion loads the platform fade-out animation, attaches
 * the indicator's animation listener and starts it on the indicator.
 */
package com.torvonix.android.calendartable.util;

import android.os.AsyncTask;
import android.view.animation.AnimationUtils;

final class FadeOutTask extends AsyncTask {

	final CircleFlowIndicator indicator;
	private int ticks = 0;
	boolean running = true;
	
	private FadeOutTask(CircleFlowIndicator f) {
		indicator = f;
	}

	FadeOutTask(CircleFlowIndicator f, byte unused) {
		this(f);
	}

	private Void waitFrames() {
		while (running) {
			try {
				Thread.sleep(1);
				ticks ++;
				if (ticks == indicator.fadeDuration) {
					running = false;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} 
		return null;
	}
	
	/**
	 * Restarting the count while the loop runs lengthens the wait before the fade begins.
	 */
	public final void resetTicks() {
		ticks = 0;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		return waitFrames();
	}

	@Override
	protected final void onPostExecute(Object result) {
		indicator.fadeAnimation = AnimationUtils.loadAnimation(indicator.getContext(), android.R.anim.fade_out);
		indicator.fadeAnimation.setAnimationListener(indicator.animationListener);
		indicator.startAnimation(indicator.fadeAnimation);
	}
}
