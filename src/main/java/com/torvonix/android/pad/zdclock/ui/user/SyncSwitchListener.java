package com.torvonix.android.pad.zdclock.ui.user;

import com.torvonix.android.zdclock.model.UserPersonalInfo;

/**
 * Observer of the sync started when switching to the account of another platform: it syncs as
 * the account captured before the log-out and rebuilds the page when done.
 */
final class SyncSwitchListener extends SyncCallbackImpl {
    private final UserPersonalInfo user;

    SyncSwitchListener(UserCenterActivity activity, UserPersonalInfo user) {
        super(activity);
        this.user = user;
    }

    /**
     * The session and user id come from the account captured at construction, not from
     * ConfigManager. The channel still comes from the base class.
     */
    @Override
    public String getSessionId() {
        return user.getSessionId();
    }

    @Override
    public String getUserId() {
        return String.valueOf(user.getUserId());
    }

    /**
     * Overrides the base animation: this sync shows nothing while it runs.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onFinish(int result) {
        recordAttempt(activity, true);
        activity.refreshAccountView();
    }

    /**
     * A failure is recorded, but nothing is shown and the page is left as it was.
     */
    @Override
    public void onFail(int errorCode) {
        recordAttempt(activity, false);
    }
}
