package com.torvonix.android.pad.zdclock.ui.user;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torvonix.android.zdclock.model.UserPersonalInfo;

/**
 * Brings the user info that LoadAvatarTask fetched to the page, on the UI thread.
 */
final class RefreshHandler extends Handler {
    private final UserCenterActivity activity;

    RefreshHandler(UserCenterActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A null obj keeps the previous userInfo, but the view is refreshed either way.
        if (msg.obj != null) {
            activity.userInfo = (UserPersonalInfo) msg.obj;
        }
        activity.updateUserInfoView();
    }
}
