package com.torvonix.android.pad.zdclock.ui.user;

import android.os.AsyncTask;

import com.torvonix.android.zdclock.logic.impl.LogicFactory;

/**
 * Fetches the signed-in user's info (and avatar) from the account server, or the local copy
 * without a network, and hands it to the page.
 */
final class LoadAvatarTask extends AsyncTask<Void, Void, Void> {
    private final UserCenterActivity activity;

    LoadAvatarTask(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // This runs on a worker thread. The info, possibly null, goes as obj with what 0, so the
        // page is updated on its handler's thread.
        activity.handler.obtainMessage(0, LogicFactory.getUserInfoLogic(activity).updateUserInfo()).sendToTarget();
        return null;
    }
}
