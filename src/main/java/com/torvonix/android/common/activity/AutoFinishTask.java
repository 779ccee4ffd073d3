/*
 * Finishes the lock pattern activity once the time since its last input reaches the auto-finish
 * interval; otherwise it does nothing.
 */
package com.torvonix.android.common.activity;

final class AutoFinishTask implements Runnable {
		final LockPatternActivity activity;

		AutoFinishTask(LockPatternActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void run() {
			if (System.currentTimeMillis() - activity.lastInputTime >= activity.autoFinishTime) {
				activity.finish();
			}
		}
	}
