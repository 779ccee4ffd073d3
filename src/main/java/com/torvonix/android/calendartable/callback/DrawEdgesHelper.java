package com.torvonix.android.calendartable.callback;

import android.graphics.Canvas;

import com.torvonix.android.calendartable.widget.CalendarTableView;

/**
 * 
 * 绘制边框辅助者
 *
 */
public interface DrawEdgesHelper {

    /**
     * 绘制边框
     * @param canvas 画布对象
     * @param tableView 日历表格对象
     */
    void drawEdges(Canvas canvas, CalendarTableView tableView);

}
