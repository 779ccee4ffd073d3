/*
 * Follows the clock sync that starts right after a successful log-in. It supplies the new session,
 * the user id and the channel, reading the first two from ConfigManager, and closes the log-in
 * screen once the sync ends either way.
 */
package com.torvonix.android.pad.zdclock.ui.user;

import android.app.Activity;

import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.logic.ISynchronousClocksLogic;
import com.torvonix.android.zdclock.util.ChannelUtils;

/**
 * Observer of the sync that follows a log-in: whatever its outcome, the page closes with
 * RESULT_OK, since the log-in holds.
 */
final class LoginSyncCallback implements ISynchronousClocksLogic.SynchronousClocksObserver {
	private final UserRegisterLoginActivity activity;

	LoginSyncCallback(UserRegisterLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public String getSessionId() {
		return ConfigManager.getInstance(activity).getSessionId();
	}

	@Override
	public String getChannel() {
		return ChannelUtils.getChannel(activity);
	}

	@Override
	public String getUserId() {
		return String.valueOf(ConfigManager.getInstance(activity).getUserId());
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSyncing(int status) {
	}

	@Override
	public void onFinish(int result) {
		done();
	}

	@Override
	public void onFail(int errorCode) {
		done();
	}

	/**
	 * Both end callbacks share this path, so a failed sync shows no error and does not keep the
	 * user on the page. The progress is hidden before the screen finishes.
	 */
	private void done() {
		activity.hideProgress();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
