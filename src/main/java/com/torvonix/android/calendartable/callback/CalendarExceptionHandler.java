package com.torvonix.android.calendartable.callback;

import com.torvonix.android.calendartable.exception.DateOutOfRangeException;

/**
 * CalendarTableView异常处理器
 */
public interface CalendarExceptionHandler {

    /**
     * 
     * 处理时间超出范围的异常
     * 
     * @param e
     *            超出范围异常
     */
    void handleDateOutOfRange(DateOutOfRangeException e);

}
