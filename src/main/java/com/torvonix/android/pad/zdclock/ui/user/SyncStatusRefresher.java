package com.torvonix.android.pad.zdclock.ui.user;

/**
 * The same observer, attached to a sync already running: refresh() shows it as running.
 */
final class SyncStatusRefresher extends SyncCallbackImpl {

    SyncStatusRefresher(UserCenterActivity activity) {
        super(activity);
    }

    /**
     * Restarts only the animation. It records no attempt and does not start a sync.
     */
    void refresh() {
        activity.showSyncingAnimation();
    }
}
