/*
 * Contract for one alarm's on-screen view. It supplies a layout id, sets up that layout in
 * initView, and then takes updates for counts, titles, countdowns and layout switches. The int
 * getters return the codes that the shown views pass to the activity's handleAction. The
 * implementations look up widgets by id, so initView and the update methods assume the layout from
 * getLayoutId is already on screen.
 */
package com.torvonix.android.pad.zdclock.ui.alarm.view;

import android.app.Activity;
import android.graphics.Bitmap;

import com.torvonix.android.pad.zdclock.ui.alarm.BaseAlarmActivity;
import com.torvonix.android.zdclock.model.Clock;

public interface AlarmView {
    
    /** 获取布局视图id */
    int getLayoutId();
    
    /** 初始化闹钟视图 */
    void initView();
    
    /**
     * 获取一个闹钟的特色贪睡方式
     * @param alarmClock 指定的闹钟
     * @return 贪睡方式
     */
    int getSnoozeModeFor(Clock alarmClock);
    
    /** 获取闹钟的贪睡方式 */
    int getSnoozeMode();
    
    /** 获取闹钟的特色贪睡方式 */
    int getDelayType();
    
    /** 获取闹钟的特色关闭按钮的行为 */
    int getFinishType();
    
    /** 切换贪睡模式和关闭模式的布局 */
    void switchLayout(boolean switchDelay);
    
    /** 显示闹钟未处理数量 */
    void showAlarmCount(BaseAlarmActivity activity, int alarmCount);
    
    /** 显示无法贪睡对话框 */
    void showDelayDialog(BaseAlarmActivity activity, Clock alarmClock);
    
    /** 更新标题 */
    void updateTitle(Activity activity);
    
    /** 更新自动处理剩余时间 */
    void updateAutoDealTime(long dealTime, long nowTime);
    
    /** 不可用静音按钮 */
    void disableSilentButton(BaseAlarmActivity activity);
    
    /**
     * Large icon for the bound alarm; BaseAlarmView makes this final for every subclass.
     */
    Bitmap getAlarmBitmap();
    
    String getNote();
    
    String getLabel();
    
    String getAlarmTitle();
    
    /** 获取备选贪睡方式 */
    int getAlternateType();
    
    /**
     * Writes the current clock's next alarm time into a tip area; NoDelayAlarmView leaves it
     * empty.
     */
    void showNextAlarmTime(BaseAlarmActivity activity);
    
    /**
     * Among the shown views, only GetUpAlarmView returns true.
     */
    boolean isGetUp();
}
