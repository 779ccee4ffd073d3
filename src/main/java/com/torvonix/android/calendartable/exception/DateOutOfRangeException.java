/*
 * A checked exception that records which date bound was crossed as an int state, meant to be
 * ABOVE_UPPER or BELOW_LOWER and read back through getState.
 */
package com.torvonix.android.calendartable.exception;

/**
 * 
 * 日期溢出异常
 * 
 * 当用户试图对日历进行日期设置时操作的日期超出了指定的值
 * 该异常会被抛出
 *
 */
public class DateOutOfRangeException extends Exception {

    private static final long serialVersionUID = 2052943018632903904L;

    public static final int ABOVE_UPPER = 0;

    public static final int BELOW_LOWER = 1;

    /**
     * The state is stored as given and is not checked against the two constants.
     */
    public DateOutOfRangeException(int state) {
        this.state = state;
    }

    /**
     * 
     * 返回超出日期范围的情况
     * 
     * ABOVE_UPPER表示超出上界，若取值为ABOVE_UPPER，
     * 则表示日历试图设置的日期晚于设定的日期上界
     * 
     * BELOW_LOWER表示超出下界，若取值为BELOW_LOWER，
     * 则表示日历试图设置的日期早于设定的日期下界
     * 
     * @return state
     *         超出日期范围的情况
     */
    public int getState() {
        return state;
    }

    private int state;

}
