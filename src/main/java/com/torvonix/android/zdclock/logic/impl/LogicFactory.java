/*
 * The single entry point to the logic layer. Each static getter returns the shared instance of one
 * implementation by calling that class's package-private getInstance. Every getter is synchronized
 * on the LogicFactory class, so two threads using the factory cannot both create the same
 * singleton, even where the implementation's getInstance has no lock. In the implementations shown
 * here, the context takes effect only on the first call for each singleton.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.Context;

import com.torvonix.android.zdclock.logic.IADLogic;
import com.torvonix.android.zdclock.logic.IBackupLogic;
import com.torvonix.android.zdclock.logic.IClockLogic;
import com.torvonix.android.zdclock.logic.IHandlePushDialogLogic;
import com.torvonix.android.zdclock.logic.IHandlePushLogic;
import com.torvonix.android.zdclock.logic.IHistoryLogic;
import com.torvonix.android.zdclock.logic.IMediaLogic;
import com.torvonix.android.zdclock.logic.IMediaPlayLogic;
import com.torvonix.android.zdclock.logic.IMediaSettingsLogic;
import com.torvonix.android.zdclock.logic.IPopularAreaLogic;
import com.torvonix.android.zdclock.logic.IPushLogic;
import com.torvonix.android.zdclock.logic.IRegisterLoginLogic;
import com.torvonix.android.zdclock.logic.IRemindAddLogic;
import com.torvonix.android.zdclock.logic.IStrikeLogic;
import com.torvonix.android.zdclock.logic.IStrikePackageLogic;
import com.torvonix.android.zdclock.logic.ISynchronousClocksLogic;
import com.torvonix.android.zdclock.logic.IUserInfoLogic;
import com.torvonix.android.zdclock.logic.IUsrDataLogic;

public class LogicFactory {

    public synchronized static IClockLogic getClockLogic(Context ct) {
        return ClockLogicImpl.getInstance(ct);
    }

    /**
     * HistoryLogicImpl.getInstance is not synchronized, so this getter's lock is what keeps
     * creation to one instance when callers use the factory.
     */
    public synchronized static IHistoryLogic getHistoryLogic(Context ct) {
        return HistoryLogicImpl.getInstance(ct);
    }

    public synchronized static IMediaLogic getMediaLogic(Context ct) {
        // MediaLogicImpl.getInstance has no lock of its own, so this getter's class lock
        // serializes its lazy creation.
        return MediaLogicImpl.getInstance(ct);
    }

    public synchronized static IMediaPlayLogic getMediaPlayLogic(Context ct) {
        return MediaPlayLogicImpl.getInstance(ct);
    }

    public synchronized static IMediaSettingsLogic getMediaSettingsLogic(Context ct) {
        return MediaSettingsLogicImpl.getInstance(ct);
    }

    public synchronized static IStrikeLogic getStrikeLogic(Context ct) {
        // The strike logic is served by ChimeManager, not by a class named after the interface.
        return ChimeManager.getInstance(ct);
    }

    public synchronized static IStrikePackageLogic getStrikePackageLogic(Context ct) {
        return StrikePackageLogicImpl.getInstance(ct);
    }

    public synchronized static IUserInfoLogic getUserInfoLogic(Context ct) {
        return UserInfoLogicImpl.getInstance(ct);
    }

    public synchronized static IPushLogic getPushLogic(Context ct) {
        return PushLogicImpl.getInstance(ct);
    }

    public synchronized static ISynchronousClocksLogic getSysISynchronousClocksLogic(Context ct) {
        return SynchronousClocksLogicImpl.getInstance(ct);
    }

    public synchronized static IRegisterLoginLogic getRegisterLoginLogic(Context ct) {
        return RegisterLoginLogicImpl.getInstance(ct);
    }

    public synchronized static IHandlePushDialogLogic getHandlePushDialogLogic(Context ct) {
        return HandlePushDialogLogicImpl.getInstance(ct);
    }

    public synchronized static IHandlePushLogic getHandlePushLogic(Context ct) {
        // HandlePushLogicImpl.getInstance is itself synchronized, so this call holds the factory
        // lock and then that class's lock.
        return HandlePushLogicImpl.getInstance(ct);
    }

    @Deprecated
    public synchronized static IADLogic getADLogic(Context ct) {
        return ADLogicImpl.getInstance(ct);
    }

    public synchronized static IRemindAddLogic getRemindAddLogic(Context ct) {
        return RemindAddLogicImpl.getInstance(ct);
    }

    public synchronized static IUsrDataLogic getUsrDataLogic(Context ct) {
        return UsrDataLogicImpl.getInstance(ct);
    }

    public synchronized static IBackupLogic getBackupLogic(Context ct) {
        return BackupLogicImpl.getInstance(ct);
    }

    /**
     * The context argument is ignored because PopularAreaLogicImpl.getInstance takes none.
     */
    public synchronized static IPopularAreaLogic getPopularAreaLogic(Context ct) {
        return PopularAreaLogicImpl.getInstance();
    }
}
