/*
 * Shows a pushed message as a status-bar notification for Simplified Chinese users when a network
 * is available, with the message fetched through PushLogicImpl. doPushAsync also requires
 * TimeUtils.isPushReasonableTime() and a one-hour gap since the last push time stored in
 * ConfigManager, then runs doPush on a new thread. doPush registers a listener that turns type 1
 * and 2 messages into a notification built from the observer's intent, view and icon, and it
 * records the request time. The context lives in a static field that the singleton keeps.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.torvonix.android.common.util.DisplayLocale;
import com.torvonix.android.common.utils.NetworkUtils;
import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.global.Constant;
import com.torvonix.android.zdclock.logic.IHandlePushLogic;
import com.torvonix.android.zdclock.logic.IPushLogic;
import com.torvonix.android.zdclock.model.PushInfo;
import com.torvonix.android.zdclock.util.NotifyBarUtils;

public class HandlePushLogicImpl implements IHandlePushLogic {

    /**
     * One hour in milliseconds (60 * 60 * 1000 = 3,600,000). doPushAsync skips any call made
     * sooner than this after the stored last push time.
     */
    public static final long PUSH_NOTIFYBAR_FREQUENCY = 60 * 60 * 1000;
    private static IHandlePushLogic instance;
    /**
     * Static and set only by the constructor, which runs once, so later getInstance calls with
     * other contexts do not replace it.
     */
    private static Context mContext;

    private HandlePushLogicImpl(Context context) {
        mContext = context;
    }

    /**
     * A synchronized lazy singleton. The context argument matters only on the first call.
     */
    static synchronized IHandlePushLogic getInstance(Context context) {
        if (instance == null) {
            instance = new HandlePushLogicImpl(context);
        }
        return instance;
    }

    @Override
    public void doPushAsync(final HandlePushObserver observer) {
        // All three conditions must hold. For example, a last push at 10:00 and a call at 10:45
        // gives 2,700,000 < 3,600,000, so nothing starts.
        if (TimeUtils.isPushReasonableTime() && DisplayLocale.isSimplifiedChinese()
                && (System.currentTimeMillis() - ConfigManager.getInstance(mContext).getLastDoPushNotityBarTime()
                        >= PUSH_NOTIFYBAR_FREQUENCY)) {
            // A plain thread, so the caller does not wait for doPush.
            new Thread(){
                @Override
                public void run() {
                    doPush(observer);
                }
            }.start();
        }
    }

    @Override
    public void doPush(final HandlePushObserver observer) {
        // A null observer, another locale or no network makes this a no-op, and the last push time
        // then stays unchanged.
        if (observer != null && DisplayLocale.isSimplifiedChinese() && NetworkUtils.isNetworkAvailable(mContext)) {
            IPushLogic.PushListener listener = new IPushLogic.PushListener() {
                @Override
                public void onReceive(PushInfo pushInfo) {
                    switch (pushInfo.getType()) {
                        case 1:
                        case 2:
                            // 通知栏只先显示一次
                            assemblingAndShow(observer, pushInfo);
                            break;
                        // Other push types are ignored.
                        default:
                            break;
                    }
                }
            };
            PushLogicImpl.getInstance(mContext).doPush(observer.onCreateSID(), observer.onCreateChannel(), listener);
            // The time is stamped once the request is made, not when a message arrives, so the
            // hourly throttle counts from the request.
            ConfigManager.getInstance(mContext).setLastDoPushNotityBarTime(System.currentTimeMillis());
        }
    }

    private void assemblingAndShow(HandlePushObserver observer, PushInfo pushInfo) {
        Intent intent = observer.onCreateActionIntent(pushInfo);
        // The activity opened from the notification can read the message back under "push_info".
        intent.putExtra("push_info", pushInfo);
        RemoteViews view = observer.onCreateNotifyView(pushInfo);
        // The fixed id means each new push notification replaces the one before.
        NotifyBarUtils.showOnetime(mContext, pushInfo.getTitle(), observer.onCreateNotifyIcon(), view, intent, Constant.NOTIFY_ID_PUSH);
    }

}
