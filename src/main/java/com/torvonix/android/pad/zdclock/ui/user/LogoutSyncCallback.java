package com.torvonix.android.pad.zdclock.ui.user;

import android.content.Context;

import com.torvonix.android.zdclock.logic.IRegisterLoginLogic;
import com.torvonix.android.zdclock.logic.ISynchronousClocksLogic;
import com.torvonix.android.zdclock.model.UserPersonalInfo;
import com.torvonix.android.zdclock.util.ChannelUtils;

/**
 * Observer of the last sync of an account that logs out: it syncs as the captured account and
 * shows nothing, as the screen is gone.
 */
final class LogoutSyncCallback implements ISynchronousClocksLogic.SynchronousClocksObserver {
	private final Context context;
	private final UserPersonalInfo user;

	LogoutSyncCallback(UserPersonalInfoActivity activity, IRegisterLoginLogic accountLogic, UserPersonalInfo user) {
		// The application context is held, not the activity, so the channel can still be read
		// after the screen has finished.
		this.context = activity.getApplicationContext();
		// The user is captured at construction, so the sync keeps this account's session and id
		// even if the stored ones change.
		this.user = user;
	}

	@Override
	public String getSessionId() {
		return user.getSessionId();
	}

	@Override
	public String getChannel() {
		return ChannelUtils.getChannel(context);
	}

	@Override
	public String getUserId() {
		return String.valueOf(user.getUserId());
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSyncing(int status) {
	}

	/**
	 * The outcome is ignored because there is no screen left to report it to.
	 */
	@Override
	public void onFinish(int result) {
	}

	@Override
	public void onFail(int errorCode) {
	}
}
