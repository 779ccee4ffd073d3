/*
 * Connects the user-centre screen to the clock sync logic. The sync reads the session, user id and
 * channel from here, and the start and end callbacks drive the screen's syncing animation and
 * result display. Subclasses reuse it and override the account or the screen updates.
 * recordAttempt is static so other code can log attempts too.
 */
package com.torvonix.android.pad.zdclock.ui.user;

import android.content.Context;

import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.logic.ISynchronousClocksLogic;
import com.torvonix.android.zdclock.util.ChannelUtils;

/**
 * The user centre's sync observer for the signed-in account: it pulses the sync image while a
 * sync runs and shows the result, after noting the attempt's time and the failures since the
 * last success.
 */
class SyncCallbackImpl implements ISynchronousClocksLogic.SynchronousClocksObserver {
    /**
     * Package-visible so that subclasses can reach the screen.
     */
    final UserCenterActivity activity;

    SyncCallbackImpl(UserCenterActivity activity) {
        this.activity = activity;
    }

    static void recordAttempt(Context context, boolean success) {
        ConfigManager cm = ConfigManager.getInstance(context);
        cm.setLastSyncTime(System.currentTimeMillis());
        // Success resets the counter to 0 and each failure adds one. For example, three failures
        // after a success leave 3, and the next success clears it.
        cm.setSyncFailCount(success ? 0 : cm.getSyncFailCount() + 1);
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
        activity.showSyncingAnimation();
    }

    @Override
    public void onSyncing(int status) {
    }

    @Override
    public void onFinish(int result) {
        recordAttempt(activity, true);
        // The animation stops before the result is shown.
        UserCenterActivity.showSyncFinished(activity);
        UserCenterActivity.showSyncResult(activity, 0);
    }

    @Override
    public void onFail(int errorCode) {
        recordAttempt(activity, false);
        UserCenterActivity.showSyncFinished(activity);
        UserCenterActivity.showSyncResult(activity, 2);
    }
}
