/*
 * Detects whether the installed app version code has risen since it was last recorded, and runs
 * periodic background update checks. The single instance keeps the ConfigManager and the context.
 * setupAutoUpdateAsync reads the configured frequency, picks a first delay based on whether a
 * check already succeeded today, and starts a Timer that calls doUpdate. Each doUpdate run reads
 * the frequency again and either stops the timer or asks UpdateLogic to check, with
 * SimpleAutoUpdateCheker as the callback. That callback stores the check date, which the next
 * setup uses to choose its first delay.
 */
package com.torvonix.android.pad.zdclock.logic.impl;

import android.content.Context;
import android.text.format.DateUtils;

import com.torvonix.android.common.update.IUpdate;
import com.torvonix.android.common.update.UpdateCheckInfo;
import com.torvonix.android.common.update.UpdateLogic;
import com.torvonix.android.common.update.UpdateModel;
import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.logic.IVersionLogic;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.util.VersionUtils;

import java.util.Timer;
import java.util.TimerTask;

public class VersionLogicImpl implements IVersionLogic {
    private static IVersionLogic instance = null;
    private ConfigManager mConfigManager;
    private Context mContext;
    private Timer mVersionUpdateTimer;

    private VersionLogicImpl(Context context) {
        mConfigManager = ConfigManager.getInstance(context);
        mContext = context;
    }

    /**
     * Creates the instance lazily on the first call; later calls ignore their context and return
     * the instance built with the first one.
     */
    public static IVersionLogic getInstance(Context context) {
        if (instance == null) {
            instance = new VersionLogicImpl(context);
        }

        return instance;
    }

    // 检测闹醒的版本是否被更新了
    public boolean checkUpdated() {
        int oldVer = mConfigManager.getOldVersionCode();
        int curVer = VersionUtils.getVersionCode(mContext);

        // A stored code of -1 never counts as an update: old 5 and current 7 gives true, while old
        // -1 and current 7 gives false.
        boolean updated = oldVer != -1 && curVer > oldVer;
        // The current code is written back on every call, so a second call after an upgrade
        // returns false.
        mConfigManager.updateOldVersionCode(VersionUtils.getVersionCode(mContext));

        return updated;
    }

    public void setupAutoUpdateAsync() {

        final long freq = mConfigManager.getUpdateFrequence();
        // A frequency of zero or less turns automatic checking off and cancels any timer already
        // running.
        if (freq <= 0) {
            stopAutoUpdate();
            return;
        }

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                doUpdate();
            }
        };

        long delayTime;
        // If a successful check was already recorded today, the first run waits a full day;
        // otherwise it waits one minute (60 * 1000 ms). After that it repeats every freq ms.
        if (TimeUtils.isSameDay(mConfigManager.getLastUpdateCheckDate(),
                TimeUtils.now())) {
            // 当天只检查一次新版本
            delayTime = DateUtils.DAY_IN_MILLIS;
        } else {
            delayTime = 60 * 1000;
        }

        // The timer runs as a daemon (true), so its thread does not keep the process alive, and
        // doUpdate runs on that thread rather than the caller's.
        mVersionUpdateTimer = new Timer(true);
        mVersionUpdateTimer.schedule(task, delayTime, freq);
    }

    private void doUpdate() {
        // The frequency is read again on each tick, so a change to zero stops the timer at its
        // next run.
        long freq = mConfigManager.getUpdateFrequence();
        if (freq <= 0) {
            stopAutoUpdate();
            return;
        }

        UpdateCheckInfo info = new UpdateCheckInfo(mContext.getString(R.string.channel),false);
        // Each check gets a new callback that wraps the same config manager.
        UpdateLogic updateLogic = UpdateLogic.getInstance(new SimpleAutoUpdateCheker(mConfigManager));
        updateLogic.updateCheck(mContext, "http://updates.example/", info);
    }

    public void stopAutoUpdate() {
        if (mVersionUpdateTimer != null) {
            mVersionUpdateTimer.cancel();
            mVersionUpdateTimer = null;
        }
    }

    private class SimpleAutoUpdateCheker implements IUpdate {

        private ConfigManager mCfgMgr;

        public SimpleAutoUpdateCheker(ConfigManager mgr) {
            mCfgMgr = mgr;
        }

        public void handleUpdateStart(UpdateModel model) {
        }

        public void handleUpdateProgress(UpdateModel model) {
        }

        public void handleUpdateResult(UpdateModel model) {
            // Only results 1 and 0 record the check date; any other result leaves it unchanged, so
            // the next setup waits one minute again instead of a day.
            int result = model.getResult();
            // 1: 有新版本, 0: 无新版本
            if (result == 1 || result == 0) {
                mCfgMgr.setLastUpdateCheckDate(System.currentTimeMillis());
                if (result == 1) {
                    // The non-static inner class uses the outer instance's mContext to show the
                    // notification tip.
                    NotifyBarLogicImpl.getInstance(mContext).showAutoUpdateTip(model);
                }
            }
        }
    }
}
