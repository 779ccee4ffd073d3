/*
 * Contract for an engine that schedules LoopTimer alarms. It also gives integer codes for each
 * loop type it handles, and codes 4 and 9 are not assigned.
 */
package com.torvonix.android.zdclock.engine;

import java.util.List;

public interface IEngine<T extends LoopTimer> {

    /** 按年循环 */
    int LOOP_TYPE_YEAR = 0;

    /** 按月循环 */
    int LOOP_TYPE_MONTH = 1;

    /** 按周循环 */
    int LOOP_TYPE_WEEK = 2;

    /** 按天循环 */
    int LOOP_TYPE_DAY = 3;

    /** 一次性闹钟 (一日之内循环) */
    int LOOP_TYPE_ONCE_IN_ONE_DAY = 5;

    /** 一次性闹钟 */
    int LOOP_TYPE_ONCE = 6;

    /** 按自定义天数循环 */
    int LOOP_TYPE_CUSTOM_DAY_UNIT = 7;

    /** 按几周循环 */
    int LOOP_TYPE_GAP_WEEK = 8;

    /** 按几月循环 */
    int LOOP_TYPE_GAP_MONTH = 10;

    /** 按自定义几天循环 */
    int LOOP_TYPE_GAP_CUSTOM = 11;

    /** 某几月的某几周 */
    int LOOP_TYPE_SOME_MONTH_WEEK = 12;

    /** 按自定义间隔时间 */
    int LOOP_TYPE_COUNT_DOWN = 13;

    void schedule(List<T> loopTimerList);

    void schedule();

    /**
     * In TimeLooperEngine this returns the milliseconds from now to the next occurrence, and
     * throws OnceTimeException for a non-repeating type.
     */
    long getCycleSize(LoopTimer lt) throws OnceTimeException;

}
