package com.torvonix.android.pad.zdclock.ui.view;

/**
 * 切换tab的回调接口
 */
public interface TabSwitchListener {

    /**
     * 选中某个tab后
     * 
     * @param index
     *            tab下标
     */
    void onTabSelected(int index);

}
