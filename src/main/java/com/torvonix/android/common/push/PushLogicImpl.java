/*
 * Checks a push endpoint for one sid and passes a new, unexpired PushInfo to a listener through
 * one lazily created shared instance. doPush fetches only when the server's modified time is newer
 * than the stored one, and accepts only ids above the last stored id.
 */
package com.torvonix.android.common.push;

import android.content.Context;

import com.torvonix.android.zdclock.model.PushInfo;
import com.torvonix.jvm.common.utils.HttpUtils;

class PushLogicImpl implements IPushLogic {
    private static IPushLogic instance;
    private static Context mContext;

    private static final String PUSH_NOTIFYBAR_URL = "http://push-service.example/1/message/";

    private PushLogicImpl(Context context) {
        mContext = context;
    }

    /**
     * The first call's context is kept, and later calls get the same instance with their context
     * ignored.
     */
    public static synchronized IPushLogic getInstance(Context context) {
        if (instance == null) {
            instance = new PushLogicImpl(context);
        }

        return instance;
    }

    @Override
    public void doPush(String sid, String channel, PushListener pushListener) {
        if (pushListener == null) {
            return;
        }
        ConfigManagerPush cm = ConfigManagerPush.getInstance(mContext);
        long modify = HttpUtils.getHeaderFieldsModifiedTime(PUSH_NOTIFYBAR_URL + sid);
        if (cm.getPushNotificationModifiedTime() < modify) {
            PushInfo info = PushInfo.getPushInfo(mContext, PUSH_NOTIFYBAR_URL, sid, channel);
            if (info == null) {
                return;
            }
            long id = info.getId();
            long tmpId = cm.getLastPushNotifyBarId();
            if (id > tmpId) {
                cm.setLastPushNotifyBarId(id);
                // Both values are saved before the expiry check, so an expired message is still
                // marked as seen.
                cm.setPushNotificationModifiedTime(modify);
                long limit_time = info.getLimit_time();
                long now_time = System.currentTimeMillis() / 1000;
                // A limit of 0 means no expiry; otherwise it is compared in seconds, so a limit of
                // 1000 with a current time of 1000 still delivers.
                if (limit_time == 0 || limit_time >= now_time) {
                    pushListener.onReceive(info);
                }
            }
        }
    }
}
