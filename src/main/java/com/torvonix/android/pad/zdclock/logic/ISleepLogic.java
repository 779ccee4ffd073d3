package com.torvonix.android.pad.zdclock.logic;

/**
 * 睡眠诊所管理接口
 */
public interface ISleepLogic {
    /**
     * Preferences file and key under which the last brightness percentage is stored.
     */
    String SP_NAME = "SLEEP_SP";
    String CURRENT_VALUE_KEY = "CURRENT_VALUE";

    /**
     * 获取上一次使用者设置过的值
     * @return 亮度百分比
     */
    int getLastScreenBright();

    /**
     * 手动设置屏幕亮度百分比值
     * @param current 亮度百分比
     */
    void setScreenBright(int current);

    /**
     * 将当前各种因素决定的亮度百分比保存到SP
     * @param current 亮度百分比
     */
    void saveScreenBright(int current);
}
