package com.torvonix.android.common.activity;

import android.view.View;

/** Unlocks the pattern view once the cool-down after too many wrong patterns has passed. */
final class CoolDownEndTask implements Runnable {
		final View patternView;

		CoolDownEndTask(View patternView) {
			this.patternView = patternView;
		}

		@Override
		public final void run() {
			patternView.setEnabled(true);
		}
	}
