package com.torvonix.android.calendartable.callback;

import android.view.View;

import com.torvonix.android.calendartable.logic.CellInfo;

/**
 * 
 * 焦点变化处理器
 * 当焦点变化时执行处理器
 */
public interface CalendarOnFocusChangeListener {
    
    /**
     * 处理用户焦点变化
     * @param view 获得焦点的视图
     * @param info 获得焦点的表格内日期信息对象
     */
    void onFocusChange(View view, CellInfo info);

}
