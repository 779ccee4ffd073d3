package com.torvonix.android.calendartable.callback;

import android.view.View;

import com.torvonix.android.calendartable.logic.CellInfo;

/**
 * 
 * 点击事件处理器
 * 当用户点击到日历表格时执行处理器
 */
public interface CalendarOnClickListener {
    
    /**
     * 处理用户点击
     * @param view 被点击到的视图
     * @param info 被点击到的表格内日期信息对象
     */
    void onClick(View view, CellInfo info);
    
}
