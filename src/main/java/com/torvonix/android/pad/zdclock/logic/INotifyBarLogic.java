package com.torvonix.android.pad.zdclock.logic;

import com.torvonix.android.common.update.UpdateModel;

public interface INotifyBarLogic {
    
    /**
     * Shows or clears the alarm notification according to the configured notify type.
     */
    void checkShowAlarmNotify();

    /**
     * 在通知栏显示闹钟
     * @param notifyType 显示类型
     */
    void showMissAndTodayAlarm(int notifyType);

    /**
     * 清除所有闹钟通知
     */
    void clearAlarmNotify();

    /**
     * 显示自动更新提示
     * @param um 更新信息
     */
    void showAutoUpdateTip(UpdateModel um);

    /**
     * 清除版本更新通知
     */
    void clearAutoUpdateTip();
}
