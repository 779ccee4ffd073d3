/*
 * Runs the push check as a lazily created singleton that keeps its Context in a static field.
 * doPushAsync throttles calls to once per four hours and then runs doPush on a new thread. doPush
 * gets a SID and channel from the observer, passes them to PushDialogLogicImpl with a listener
 * that saves any received PushInfo to a file, and then records the time. The throttle depends on
 * the time that doPush records.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.Context;

import com.torvonix.android.common.util.DisplayLocale;
import com.torvonix.android.common.utils.NetworkUtils;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.logic.IHandlePushDialogLogic;
import com.torvonix.android.zdclock.logic.IPushLogic;
import com.torvonix.android.zdclock.model.PushInfo;

public class HandlePushDialogLogicImpl implements IHandlePushDialogLogic {
    private static Context mContext;
    private static IHandlePushDialogLogic instance;

    private HandlePushDialogLogicImpl(Context context) {
        mContext = context;
    }

    static synchronized IHandlePushDialogLogic getInstance(Context context) {
        if(instance == null)
            instance = new HandlePushDialogLogicImpl(context);

        return instance;
    }

    @Override
    public void doPush(HandlePushDialogObserver observer) {
        // Does nothing unless an observer is present, DisplayLocale.isSimplifiedChinese() is true and a
        // network is available.
        if(observer != null &&
                DisplayLocale.isSimplifiedChinese() && NetworkUtils.isNetworkAvailable(mContext)) {
            final IPushLogic.PushListener listener = new IPushLogic.PushListener() {

                @Override
                public void onReceive(PushInfo pushInfo) {
                    // Whatever the push logic delivers is saved to a file through PushInfo;
                    // nothing here displays it.
                    PushInfo.saveToFile(mContext, pushInfo);
                }
            };


            PushDialogLogicImpl.getInstance(mContext)
                    .doPush(observer.onCreateSID(), observer.onCreateChannel(), listener);

            // The time is written as soon as the request is handed off, whether or not anything is
            // received; with no network nothing is written, so the next async call tries again.
            ConfigManager.getInstance(mContext).setLastDoPushDialogTime(System.currentTimeMillis());
        }
    }

    @Override
    public void doPushAsync(final HandlePushDialogObserver observer) {
        if(observer != null && DisplayLocale.isSimplifiedChinese()) {
            //四小时内最多检测一次
            long lastPushTime = ConfigManager.getInstance(mContext).getLastDoPushDialogTime();
            long nowTime = System.currentTimeMillis();
            // 14400000 ms is four hours: with the last time at 0, a call at 14399999 does nothing,
            // and a call at 14400000 starts the thread.
            if((nowTime - lastPushTime) >= 14400000L) {
                new Thread(){

                    @Override
                    public void run() {
                        doPush(observer);
                    }
                }.start();
            }
        }
    }
}
