package com.torvonix.android.pad.zdclock.logic;

/**
 * 壁纸切换逻辑接口，用于处理各种壁纸切换事件
 */
public interface IWallPaperChangeLogic {
    
    /**
     *开机壁纸切换配置报警的设定
     */
    void setWallPaperChangeAlarm();
    
    /**
     *取消开机壁纸切换，一般在处理完切换事件后调用
     */
    void cancelWallPaperChangeAlarm();
    
    /**
     * 获取应该切换的壁纸的资源id
     * @return 对应的资源id
     */
    int getWallPaperResId();
    
    /**
     * 获取应该切换的壁纸描述信息的资源id
     * @return 对应的资源id
     */
    int getWallPaperChangeResId();
    
}
