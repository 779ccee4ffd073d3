/*
 * Declares how to start, stop and manually run the update check, and holds the constants naming
 * the update download location, the market page and the checked file.
 */
package com.torvonix.android.pad.zdclock.logic;

public interface IVersionLogic {
    String UPDATE_DOWNLOAD_URL = "http://update.example/";
    String UPDATE_MARKET_URL = "market://details?id=com.torvonix.android.pad.zdclock";
    String UPDATE_CHECK_APK_URL = "apk.ini";

    /**
     * 初始化自动更新组件
     * 务必异步
     */
    void setupAutoUpdateAsync();

    /**
     * 停止自动更新进程
     */
    void stopAutoUpdate();

    /**
     * 手动检查更新，无论是否已到达更新时间都检查
     * @return 是否还有更新
     */
    boolean checkUpdated();
}
