/*
 * Declares the central clock contract: adding, editing, enabling, delaying, finishing and deleting
 * clocks, plus queries by id, tid, uid, next alarm time and month. The single-clock add paths
 * declare checked exceptions for loop type, lunar date, next alarm time, loop gap, uniqueness and
 * end time, so callers must handle validation failures. addClockList and addClockListWithoutVerify
 * declare none. Delay methods throw ClockCannotDelayException and DelayCountOutMaxException, and
 * isClockCanDelay and isCanDelayToTomorrow can be called first as checks. History ties in through
 * getClockFromHistory, isCanRecover and recover.
 */
package com.torvonix.android.zdclock.logic;

import com.torvonix.android.zdclock.engine.EndTimeBeforeAccordingTimeException;
import com.torvonix.android.zdclock.engine.IEngine;
import com.torvonix.android.zdclock.engine.InvalidLoopGapValueListException;
import com.torvonix.android.zdclock.engine.OverEndTimeException;
import com.torvonix.android.zdclock.logic.impl.exception.ClockCannotDelayException;
import com.torvonix.android.zdclock.logic.impl.exception.DelayCountOutMaxException;
import com.torvonix.android.zdclock.logic.impl.exception.EnableTimeoutClockException;
import com.torvonix.android.zdclock.logic.impl.exception.InvalidNextAlarmTimeException;
import com.torvonix.android.zdclock.logic.impl.exception.NoClockInOneMonthException;
import com.torvonix.android.zdclock.logic.impl.exception.UniqueClockException;
import com.torvonix.android.zdclock.logic.impl.exception.UnsupportLoopTypeException;
import com.torvonix.android.zdclock.model.AlarmSummary;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.DayClockSummary;
import com.torvonix.android.zdclock.model.DelayTime;
import com.torvonix.android.zdclock.model.ExtraInfo;
import com.torvonix.android.zdclock.model.HistoryClock;
import com.torvonix.jvm.common.utils.LunarUtils;

import java.util.List;
import java.util.Map;

/**
 * Inherits the IEngine contract typed to Clock, so an implementation must also supply whatever
 * IEngine declares.
 */
public interface IClockLogic extends IEngine<Clock> {

    /**
     * 初始化基础数据
     */
    void initBasicData();

    /**
     * 添加或编辑一个闹铃
     * @param clock 要添加的clock
     * @return 是否成功
     * @throws UnsupportLoopTypeException 当策略中有不支持的循环类型时
     * @throws InvalidLoopGapValueListException 当策略中的循环间隔值是非法表达式时
     * @throws InvalidNextAlarmTimeException 当策略中的下次指定的闹钟时间非法时
     * @throws OverEndTimeException 当策略中的截止时间已经在当前这个点过了
     * @throws EndTimeBeforeAccordingTimeException 当策略中的截止时间在参考时间点（下次指定闹钟点）之前
     * @throws UniqueClockException 想要添加，但是最多只能添加一次
     * @throws LunarUtils.LunarExeption 当农历不合法时候
     */
    boolean addOrEditClock(Clock clock)
            throws UnsupportLoopTypeException,
            LunarUtils.LunarExeption,
            InvalidNextAlarmTimeException,
            InvalidLoopGapValueListException,
            UniqueClockException, OverEndTimeException, EndTimeBeforeAccordingTimeException;

    /**
     * Looks up by the long id that deleteClock, setEnabled, updateTitle and getExtraInfo also
     * take.
     */
    Clock getClockById(long id);

    /**
     * Looks up by an int tid, a key separate from the long id and the String uid.
     */
    Clock getClockByTid(int tid);

    /**
     * The String uid is the key also taken by deleteByUid, isExist and
     * IHistoryLogic.getHistoryListByClockUID.
     */
    Clock getClockByUid(String uid);

    /**
     * Maps a HistoryClock entry back to a Clock; isCanRecover and recover take the same input
     * type.
     */
    Clock getClockFromHistory(HistoryClock hc);

    /**
     * 判断闹铃是否能启用
     *
     * @param clock
     */
    boolean isClockCanEnabled(Clock clock);

    /**
     * 是否有闹钟被启用
     */
    boolean isHasEnabledClock();

    /**
     * 删除一个闹钟
     *
     * @param clockId
     */
    boolean deleteClock(long clockId);

    /**
     * 设置闹钟的开关
     *
     * @param clockId
     * @param enabled
     * @throws EnableTimeoutClockException
     * @return 是否进行了开关操作
     */
    boolean setEnabled(long clockId, boolean enabled) throws EnableTimeoutClockException;

    /**
     * Declares the checked NoClockInOneMonthException, so every caller must catch or rethrow it.
     */
    Clock getNextPageAlarmClock(boolean includeToday) throws NoClockInOneMonthException;

    /**
     * 获取今天提醒的闹钟列表
     */
    List<Clock> getTodayAlarmClockList(boolean includeDisable);

    /**
     * Returns every ExtraInfo for one clock, while getExtraInfo picks a single one by its int
     * type.
     */
    List<ExtraInfo> getClockExtraInfoList(long clockId);

    ExtraInfo getExtraInfo(long clockId, int type);

    /**
     * Counts clocks for one next alarm time value; getClockListByNextAlarmTime returns the
     * matching list for the same key.
     */
    int getClockCountByNextAlarmTime(long time);

    /**
     * 获取所有可见的闹钟信息
     */
    List<Clock> getAllCLockList();

    /**
     * 获取所有的闹钟，包括已删除的
     */
    List<Clock> getAllClockListIncludeDelete();

    /**
     * 获取闹钟列表
     */
    List<Clock> getClockList();

    /**
     * List and count forms of the same miss page style query; callers needing only a number can
     * use getMissPageStyleClockCount.
     */
    List<Clock> getMissPageStyleClockList();

    int getMissPageStyleClockCount();

    /**
     * 获取总的闹钟个数
     */
    int getClockCount();

    /**
     * 返回开启的闹钟数量
     */
    int getEnabledClockCount();

    /**
     * Gives a clock's position in the page style list as an int, keyed by the long clock id.
     */
    int getPageStyleClockPosition(long clockId);

    /**
     * Boolean check callers can run before the delay methods, which otherwise report refusal by
     * throwing ClockCannotDelayException.
     */
    boolean isClockCanDelay(Clock clock);

    /**
     * Automatic delay path; unlike delayByUser(Clock), it returns a long and does not declare
     * InvalidLoopGapValueListException.
     */
    long delayByAuto(Clock clock) throws ClockCannotDelayException, DelayCountOutMaxException;

    /**
     * The only delay overload that returns void, and the only one that also declares
     * InvalidLoopGapValueListException.
     */
    void delayByUser(Clock clock) throws ClockCannotDelayException, InvalidLoopGapValueListException, DelayCountOutMaxException;

    /**
     * Overload taking an explicit delayTime instead of a fixed amount; like delayByAuto, it
     * returns a long.
     */
    long delayByUser(Clock clock, long delayTime) throws ClockCannotDelayException, DelayCountOutMaxException;

    /**
     * 延迟一天
     * @param clock
     * @return 该闹钟最新的下次提醒时间
     * @throws ClockCannotDelayException
     */
    long delayOneDayByUser(Clock clock) throws ClockCannotDelayException, DelayCountOutMaxException;

    /**
     * Boolean check callers can make before delayOneDayByUser, which reports refusal by throwing
     * instead.
     */
    boolean isCanDelayToTomorrow(Clock clock);

    /**
     * Updates a title by clock id and reports the outcome as a boolean.
     */
    boolean updateTitle(long clockId, String title);

    /**
     * getGuidClock reads the guid clock, and addGuidClock adds it and reports success as a
     * boolean.
     */
    Clock getGuidClock();

    boolean addGuidClock();

    /**
     * Maps each Integer template key to an Integer count.
     */
    Map<Integer, Integer> getClockTemplateCountMap();

    /**
     * Lets callers test a HistoryClock before passing it to recover.
     */
    boolean isCanRecover(HistoryClock hc);

    /**
     * Restores a rung clock from history; the history row goes once the clock is back.
     */
    boolean recover(HistoryClock hc);

    /**
     * resetAllData, deleteAll and deleteByUid are wide-scope operations; of these three, only
     * deleteByUid returns a boolean.
     */
    void resetAllData();

    void deleteAll();

    boolean deleteByUid(String uid);

    /**
     * Keys each DayClockSummary by an Integer for the given year and month, so the map holds at
     * most one summary per key.
     */
    Map<Integer, DayClockSummary> getMonthClockList(int year, int month);

    /**
     * Takes the enabled flag for the clock it adds and reports success as a boolean.
     */
    boolean addWorkdayGetupClock(boolean enabled);

    /**
     * Declares the same seven checked exceptions as addOrEditClock, so callers handle validation
     * failures the same way.
     */
    boolean addClockWithoutSchedule(Clock clock) throws
            UnsupportLoopTypeException,
            LunarUtils.LunarExeption,
            InvalidNextAlarmTimeException,
            InvalidLoopGapValueListException,
            UniqueClockException,
            OverEndTimeException, 
            EndTimeBeforeAccordingTimeException;

    /**
     * 批量添加闹钟
     * @param clocks
     */
    void addClockList(List<Clock> clocks);
    
    /**
     * Neither list form declares checked exceptions, so validation failures do not reach callers
     * through a throws clause.
     */
    void addClockListWithoutVerify(List<Clock> clocks);

    /**
     * Per-clock security check; the no-argument isEnabledSecurity overload answers without a
     * clock.
     */
    boolean isEnabledSecurity(Clock clock);

    /**
     * 确认并设置网络闹钟
     *
     * @param netClock
     * @throws UnsupportLoopTypeException
     * @throws LunarUtils.LunarExeption
     * @throws InvalidLoopGapValueListException
     * @throws InvalidNextAlarmTimeException
     * @throws OverEndTimeException 当策略中的截止时间已经在当前这个点过了
     * @throws EndTimeBeforeAccordingTimeException 当策略中的截止时间在参考时间点（下次指定闹钟点）之前
     */
    void verifyAndSetNetClock(Clock netClock) throws LunarUtils.LunarExeption,
            UnsupportLoopTypeException,
            InvalidNextAlarmTimeException,
            InvalidLoopGapValueListException, OverEndTimeException, EndTimeBeforeAccordingTimeException;

    /**
     * 验证该闹钟的下次闹钟提醒时间的秒数是否为0
     *
     * @param clock
     */
    boolean isCorrectToSecond(Clock clock);

    boolean isNeverUsed();

    /**
     * List form; getNextBackDayClock returns a single Clock.
     */
    List<Clock> getBackDayList();

    /**
     * 获取下一个倒数日闹钟
     */
    Clock getNextBackDayClock();

    /**
     * Takes two flags and a defaultNames array and returns nothing, so the result shows only
     * through later queries such as getClockList.
     */
    void importSysClocks(boolean isClear, boolean isFromGuide, String[] 
    		defaultNames);

    boolean isEnabledSecurity();

    /**
     * 修改闹钟的更新时间
     *
     * @param id
     * @param updateTime
     */
    void updateClockUpdateTime(long id, long updateTime);

    /**
     * 删除更新时间在某一个时间之前的数据
     */
    void deleteAllBeforeUpdateTime(long updateTime);

    /**
     * Check callers can make before importSysClocks.
     */
    boolean isNeedImportSysClock();

    /**
     * Lists clocks for one next alarm time; getPageAlarmStyleClockList takes the same long key.
     */
    List<Clock> getClockListByNextAlarmTime(long nextAlarmTime);

    List<Clock> getPageAlarmStyleClockList(long nextAlarmTime);

    /**
     * 获取闹钟的延迟时间列表
     * @param delayTime
     */
    List<DelayTime> getDelayTimeListByClock(Clock delayTime);

    /**
     * The single-clock form reports a boolean, while the list overload below returns void.
     */
    boolean finishClock(Clock clock);
    
    void finishClock(List<Clock> clocks);

    /**
     * Returns one AlarmSummary for today, with no arguments.
     */
    AlarmSummary getTodayAlarmSummary();

    String getClockTimeSummary(Clock clock);

    /**
     * Checks presence by uid, the same key that deleteByUid and getClockByUid take.
     */
    boolean isExist(String uid);

    /**
     * Two overloads of the same check: one takes the Clock, the other only its long id.
     */
    boolean isMissClock(Clock clock);

    boolean isMissClock(long clockId);

    
}
