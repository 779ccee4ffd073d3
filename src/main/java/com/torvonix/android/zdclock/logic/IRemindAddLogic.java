/*
 * Declares the add-reminder setup, an install day count and a check for the reminder time.
 */
package com.torvonix.android.zdclock.logic;

public interface IRemindAddLogic {

    /**
     * 设置提示
     */
    void setup();

    /**
     * 判断用户安装了多少天
     */
    int getInstallDayCount();

    /**
     * 是否是提示的时间点
     */
    boolean isAlarmTime();
}
