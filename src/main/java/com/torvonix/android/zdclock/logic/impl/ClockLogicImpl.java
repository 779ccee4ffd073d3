/*
 * Keeps the alarm clocks of the app: creating, editing, finishing, delaying, enabling, recovering
 * from history, importing from the system alarm app, and summarising by day or template. Requests
 * pass through verifyAndSetClock or verifyAndSetNetClock, which compute onTime and nextAlarmTime
 * with the looper methods inherited from TimeLooperEngine, and then go to the clock, extra-info
 * and history DAOs. After a change that affects ringing, schedule is called, often with an action
 * code, so the engine can re-arm from the DAO's next alarm time. One shared instance holds the
 * DAOs, the ConfigManager flags and the media-settings logic used by every method.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.util.Log;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.zdclock.dao.DAOFactory;
import com.torvonix.android.zdclock.dao.IClockDAO;
import com.torvonix.android.zdclock.dao.IExtraInfoDAO;
import com.torvonix.android.zdclock.dao.IHistoryClockDAO;
import com.torvonix.android.zdclock.dao.ITemplateDAO;
import com.torvonix.android.zdclock.engine.EndTimeBeforeAccordingTimeException;
import com.torvonix.android.zdclock.engine.InvalidLoopGapValueListException;
import com.torvonix.android.zdclock.engine.OverEndTimeException;
import com.torvonix.android.zdclock.engine.TimeLooperEngine;
import com.torvonix.android.zdclock.engine.looper.BaseLooper;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.global.Constant;
import com.torvonix.android.zdclock.logic.IClockLogic;
import com.torvonix.android.zdclock.logic.IMediaSettingsLogic;
import com.torvonix.android.zdclock.logic.R;
import com.torvonix.android.zdclock.logic.impl.exception.ClockCannotDelayException;
import com.torvonix.android.zdclock.logic.impl.exception.DelayCountOutMaxException;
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
import com.torvonix.android.zdclock.model.MediaSettings;
import com.torvonix.android.zdclock.model.Template;
import com.torvonix.android.zdclock.net.ClockIntermediateLayer;
import com.torvonix.android.zdclock.util.CacheUtil;
import com.torvonix.android.zdclock.util.CommonUtils;
import com.torvonix.android.zdclock.util.Logger;
import com.torvonix.android.zdclock.util.SysClockUtils;
import com.torvonix.android.zdclock.util.TPLKeepStateUtils;
import com.torvonix.android.zdclock.util.UUIDUtils;
import com.torvonix.jvm.common.utils.LunarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClockLogicImpl extends TimeLooperEngine<Clock> implements IClockLogic {
    private static final String	TAG		= "ClockLogicImpl";
	/**
	 * Single shared instance, built lazily by getInstance on the first call with whatever Context
	 * is passed then.
	 */
	private static IClockLogic	instance;
	
	private Context				mContext;
	
	private IClockDAO			mClockDAO;
	private ITemplateDAO		mTemplateDAO;
	private IExtraInfoDAO		mExtraInfoDAO;
	private IHistoryClockDAO	mHistoryClockDAO;
	
	/**
	 * Holds the "have used clock", security, import and template flags that several methods read
	 * and set.
	 */
	private ConfigManager		mConfigManager;
	
	private IMediaSettingsLogic	mMediaSettingsLogic;
	
	/**
	 * Later calls return the first instance and ignore their context argument.
	 */
	static IClockLogic getInstance(Context context) {
		if (instance == null) {
			instance = new ClockLogicImpl(context);
		}
		return instance;
	}
	
	private ClockLogicImpl(Context context) {
		// The engine base is built first, so the looper helpers used below are ready before any
		// DAO is fetched.
		super(context);
		
		mContext = context;
		
		mTemplateDAO = DAOFactory.getTemplateDAO(mContext);
		mClockDAO = DAOFactory.getClockDAO(mContext);
		mExtraInfoDAO = DAOFactory.getExtraInfoDAO(mContext);
		mHistoryClockDAO = DAOFactory.getHistoryClockDAO(mContext);
		mMediaSettingsLogic = MediaSettingsLogicImpl.getInstance(context);
		mConfigManager = ConfigManager.getInstance(context);
	}
	
	@Override
	protected long onGetNextAlarmTime() {
		// Called by the engine when it re-arms; the DAO supplies the earliest stored next alarm
		// time.
		return mClockDAO.findNextAlarmTime();
	}
	
	@Override
	public List<Clock> getClockList() {
		List<Clock> list = mClockDAO.findListByAlarmStyles(Constant.ALARM_STYLE_PAGE, Constant.ALARM_STYLE_NONE);
		return list;
	}
	
	@Override
	public Clock getNextPageAlarmClock(boolean isIncludeSecurityClock) throws NoClockInOneMonthException {
		// When security is not enabled, security clocks are not hidden, so the caller's request to
		// exclude them is turned into an include.
		if (!isIncludeSecurityClock && !isEnabledSecurity()) {
			isIncludeSecurityClock = true;
		}
		// The first query only tells whether any clock rings at all; the second limits the search
		// to one month. Null comes back when no clock exists, and the exception is thrown when
		// clocks exist but none rings within the month.
		Clock clock = mClockDAO.findNextAlarmClock(0, isIncludeSecurityClock);
		if (clock != null) {
			clock = mClockDAO.findNextAlarmClockInOneMonth(0, isIncludeSecurityClock);
			if (clock == null) {
				throw new NoClockInOneMonthException();
			}
		}
		return clock;
	}
	
	@Override
	public List<Clock> getMissPageStyleClockList() {
		return mClockDAO.findBeforePopList();
	}
	
	@Override
	public AlarmSummary getTodayAlarmSummary() {
		AlarmSummary as = new AlarmSummary();
		// Style 0 is passed for both counts, which are read with the same false flag.
		int alarmStyle = 0;
		as.setMissCount(mClockDAO.countMissedClock(false, alarmStyle));
		as.setNextCount(mClockDAO.countTodaysClock(false, alarmStyle));
		return as;
	}
	
	@Override
	public List<Clock> getTodayAlarmClockList(boolean isIncludeSecurityClock) {
		// Same rule as getNextPageAlarmClock: without enabled security the exclusion request is
		// dropped.
		boolean includeSecurity = !isIncludeSecurityClock && !isEnabledSecurity() ? true : isIncludeSecurityClock;
		return mClockDAO.findTodayList(Constant.ALARM_STYLE_PAGE, includeSecurity);
	}
	
	@Override
	public List<DelayTime> getDelayTimeListByClock(Clock clock) {
		// Empty list for a TPL_BACK_DAY clock still at its onTime; each entry pairs a string
		// resource with a delay length in milliseconds.
		List<DelayTime> delayTimeList = new ArrayList<DelayTime>();
		long onTime = clock.getOnTime();
		long tid = clock.getTid();
		// TPL_BACK_DAY offers no delay choices when it is at its scheduled onTime; once already
		// delayed it gets the usual three.
		if (Constant.TPL_BACK_DAY != tid || (onTime != clock.getNextAlarmTime())) {
			// 10分钟
			long ten = 10 * 60 * 1000;
			delayTimeList.add(new DelayTime(R.string.str_alarm_delay_10_minutes, ten));
			// 1小时
			delayTimeList.add(new DelayTime(R.string.str_alarm_delay_1_hour, 60 * 60 * 1000L));
			// 到明天
			delayTimeList.add(new DelayTime(R.string.str_alarm_delay_to_tomorrow, 24 * 60 * 60 * 1000L));
		}
		return delayTimeList;
	}
	
	@Override
	public Clock getClockFromHistory(HistoryClock history) {
		// The clone is the fallback; when the clock still exists in the DAO, the live row wins and
		// the history copy is dropped.
		Clock clock = history.clone();
		Clock exist = mClockDAO.find(history.getClockId());
		if (exist == null) {
			// Id 0 marks the clone as a new clock, the same test addOrEditClock uses to choose add
			// over edit.
			clock.setId(0);
			// For TPL_COUNT_DOWN the countdown length, onTime minus creation time, is reapplied
			// from now; e.g. a 30-minute countdown restored later ends 30 minutes after restoring.
			if (clock.getTid() == Constant.TPL_COUNT_DOWN) {
				long len = history.getOnTime() - history.getClockCreateTime();
				clock.setAccordingTime(System.currentTimeMillis() + len);
			}
			// 设置媒体属性
			if (clock.getMediaSettings() == null) {
				// Restored clones without media settings get the template default for their tid so
				// later code can rely on a non-null value.
				MediaSettings ms = MediaSettingsLogicImpl.getInstance(mContext).getNotNullMediaSettingsByTid(clock.getTid());
				clock.setMediaSettings(ms);
			}
		} else {
			clock = exist;
		}
		return clock;
	}
	
	@Override
	public boolean updateTitle(long id, String title) {
		return mClockDAO.updateTitle(id, title);
	}
	
	@Override
	public List<Clock> getPageAlarmStyleClockList(long nextAlarmTime) {
		return mClockDAO.findList(nextAlarmTime, Constant.ALARM_STYLE_PAGE);
	}
	
	@Override
	public int getClockCountByNextAlarmTime(long nextAlarmTime) {
		return mClockDAO.countByNextAlarmTime(nextAlarmTime);
	}
	
	@Override
	public int getPageStyleClockPosition(long clockId) {
		return mClockDAO.findPosInListOrByNextAlarmTimeAsc(clockId, 0);
	}
	
	@Override
	public List<Clock> getClockListByNextAlarmTime(long nextAlarmTime) {
		return mClockDAO.findListByNextAlarmTime(nextAlarmTime);
	}
	
	@Override
	public int getMissPageStyleClockCount() {
		return mClockDAO.countMissedClock(true, 0);
	}
	
	@Override
	public List<Clock> getAllCLockList() {
		return mClockDAO.findAll();
	}
	
	@Override
	public List<ExtraInfo> getClockExtraInfoList(long clockId) {
		return mExtraInfoDAO.findListByClockId(clockId);
	}
	
	@Override
	public ExtraInfo getExtraInfo(long clockId, int itemType) {
		return mExtraInfoDAO.findItem(clockId, itemType);
	}
	
	@Override
	public int getClockCount() {
		return mClockDAO.countAll();
	}
	
	@Override
	public Clock getClockById(long clockId) {
		return mClockDAO.find(clockId);
	}
	
	@Override
	public int getEnabledClockCount() {
		return mClockDAO.count(true);
	}
	
	@Override
	public void addClockList(List<Clock> list) {
		// Null or empty input returns before the used flag is set or anything is scheduled.
		if (list == null || list.isEmpty()) {
			return;
		}
		for (Clock clock : list) {
			// Each clock is added on its own; any failure is logged or printed and the loop moves
			// on, so one bad clock does not stop the rest.
			try {
				addClock(clock);
			} catch (UnsupportLoopTypeException e) {
				Logger.e("addClockList", e);
			} catch (LunarUtils.LunarExeption e) {
				Logger.e("addClockList", e);
			} catch (InvalidNextAlarmTimeException e) {
				Logger.e("addClockList", e);
			} catch (InvalidLoopGapValueListException e) {
				Logger.e("addClockList", e);
			} catch (UniqueClockException e) {
				Logger.e("addClockList", e);
			} catch (OverEndTimeException e) {
				e.printStackTrace();
			} catch (EndTimeBeforeAccordingTimeException e) {
				e.printStackTrace();
			}
		}
		// The engine is re-armed once for the whole batch, with action 3, the same code
		// addOrEditClock uses for adds.
		mConfigManager.setHaveUsedClock();
		schedule(3);
	}
	
	/**
	 * Verifies and stores one clock without scheduling; callers must call schedule afterwards.
	 * Returns false for null or when the DAO save fails.
	 */
	private boolean addClock(Clock clock) throws UnsupportLoopTypeException, LunarUtils.LunarExeption,
			InvalidNextAlarmTimeException, InvalidLoopGapValueListException, UniqueClockException, OverEndTimeException, EndTimeBeforeAccordingTimeException {
		boolean added = false;
		if (clock == null) {
			return added;
		}
		
		verifyAndSetClock(clock);
		
		// Tids 7 and 8 get a creation time to the second, others to the minute; recover later uses
		// onTime minus creation time as a length.
		if (isCorrectToSecond(clock)) {
			clock.setCreateTime(TimeUtils.nowCorrectToSecond());
		} else {
			clock.setCreateTime(TimeUtils.nowCorrectToMinute());
		}
		verifyMediaSettings(clock);
		// Extra info is written after the save, so each row takes clock.getId() as it stands after
		// saving.
		added = mClockDAO.save(clock);
		saveExtraInfo(clock);
		mConfigManager.setHaveUsedClock();
		
		return added;
	}
	
	/**
	 * Only one TPL_STRIKE clock may exist. A new clock (id 0) conflicts with any stored one; an
	 * edited clock conflicts only when the stored one has another id.
	 */
	private void checkStrike(Clock clock) throws UniqueClockException {
		// 不能有多个整点闹钟
		if (clock.getTid() == Constant.TPL_STRIKE) {
			Clock exist = mClockDAO.findByTid(Constant.TPL_STRIKE);
			if (exist != null && (clock.getId() == 0 || clock.getId() != exist.getId())) {
				throw new UniqueClockException();
			}
		}
	}
	
	/**
	 * Fills in derived fields in place and throws when the clock cannot ring. A clock with status
	 * 1 gets only its uid checked and keeps every other field as given.
	 */
	public void verifyAndSetClock(Clock clock) throws LunarUtils.LunarExeption, UnsupportLoopTypeException,
	        InvalidNextAlarmTimeException, InvalidLoopGapValueListException, UniqueClockException, OverEndTimeException, EndTimeBeforeAccordingTimeException {
		ClockHelper.verifyClockUID(clock);
		if (clock.getStatus() == 1) {
			return;
		}
		checkStrike(clock);
		
		// An empty or missing gap list gets the engine's default for the loop type, then the list
		// is sorted before the looper reads it.
		List<Long> gapList = clock.getDataList();
		if (gapList == null || gapList.isEmpty()) {
			setDefaultLoopGapValueList(clock);
		}
		ClockHelper.sortList(clock.getDataList());
		
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(clock.getAccordingTime());
        // An according year below 1000 is replaced by the current year, keeping month, day and
        // time.
        if (c.get(Calendar.YEAR) < 1000) {
            Calendar now = Calendar.getInstance();
            c.set(Calendar.YEAR, now.get(Calendar.YEAR));
            clock.setAccordingTime(c.getTimeInMillis());
        }

		// The base time is now, so getOnTimeMillis finds the first ring after this moment; a
		// result at or before now means the clock can never ring and it is rejected.
		clock.setBaseTime(System.currentTimeMillis());
		long nextOnTime = getOnTimeMillis(clock);
		if (nextOnTime <= TimeUtils.now()) {
			throw new InvalidNextAlarmTimeException();
		}
		clock.setOnTime(nextOnTime);
		
		// Next alarm time is derived from the onTime just set, so the order of these two steps
		// matters.
		long nextAlarmTime = getNearestNextAlarmTime(clock);
		clock.setNextAlarmTime(nextAlarmTime);
		
		// 延迟时限默认是10分钟
		if (clock.getDelayTime() <= 0) {
			clock.setDelayTime(10 * 60 * 1000);
		}
		
		// An empty title falls back to the template name, first from the clock's own template
		// object, then from the DAO by tid; it stays empty if neither exists.
		if (!CommonUtils.isNotEmpty(clock.getTitle())) {
			Template tpl = clock.getFromTemplate();
			if (tpl == null) {
				tpl = mTemplateDAO.find(clock.getTid());
			}
			if (tpl != null) {
				clock.setTitle(tpl.getName());
			}
		}
		
		if (clock.getMediaSettings() == null) {
			MediaSettings ms = mMediaSettingsLogic.getNotNullMediaSettingsByTid(clock.getTid());
			clock.setMediaSettings(ms);
		}
	}
	
	@Override
	public boolean addClockWithoutSchedule(Clock clock) throws UnsupportLoopTypeException, LunarUtils.LunarExeption,
	        InvalidNextAlarmTimeException, InvalidLoopGapValueListException, UniqueClockException, OverEndTimeException, EndTimeBeforeAccordingTimeException {
		
		// Same as addClock but leaves scheduling to the caller.
		return null == clock ? false : addClock(clock);
	}
	
	@Override
	public boolean addOrEditClock(Clock clock) throws UnsupportLoopTypeException, LunarUtils.LunarExeption,
	        InvalidNextAlarmTimeException, InvalidLoopGapValueListException, UniqueClockException, OverEndTimeException, EndTimeBeforeAccordingTimeException {
		if (clock == null) {
			return false;
		}
		
		boolean result;
		// A positive id selects edit with action 2; otherwise add with action 3, and the user
		// settings for the template are kept even when the add returns false.
		boolean isUpdate = (clock.getId() > 0);
		int action;
		if (isUpdate) {
			action = 2;
			result = editClock(clock);
		} else {
			action = 3;
			result = addClock(clock);
			TPLKeepStateUtils.saveUserSettings(clock, mContext);
		}
		
		// The engine is only re-armed when the DAO reported success.
		if (result) {
			schedule(action);
		}
		return result;
	}
	
	private boolean editClock(Clock clock) throws UnsupportLoopTypeException, LunarUtils.LunarExeption,
	        InvalidNextAlarmTimeException, InvalidLoopGapValueListException, UniqueClockException, OverEndTimeException, EndTimeBeforeAccordingTimeException {
		if (clock == null) {
			return false;
		}
		
		// The stored next alarm time is cleared before verification, which recomputes onTime and
		// nextAlarmTime.
		clock.setNextAlarmTime(0);
		verifyAndSetClock(clock);
		verifyMediaSettings(clock);
		boolean result = mClockDAO.update(clock);
		
		// Extra info is replaced wholesale: every old row for the clock is deleted and the list on
		// the clock is saved again, so a null list leaves the clock with none.
		mExtraInfoDAO.deleteByClockId(clock.getId());
		List<ExtraInfo> extraInfoList = clock.getExtraInfoList();
		if (extraInfoList != null) {
			for (ExtraInfo extraInfo : extraInfoList) {
				extraInfo.setClockId(clock.getId());
				mExtraInfoDAO.save(extraInfo);
			}
		}
		if (result) {
			mConfigManager.setHaveUsedClock();
		}
		return result;
	}
	
	/**
	 * Same fallback as at the end of verifyAndSetClock, kept for clocks whose verification
	 * returned early on status 1.
	 */
	private void verifyMediaSettings(Clock clock) {
		if (clock.getMediaSettings() == null) {
			MediaSettings ms = mMediaSettingsLogic.getNotNullMediaSettingsByTid(clock.getTid());
			clock.setMediaSettings(ms);
		}
	}
	
	private void saveExtraInfo(Clock clock) {
		List<ExtraInfo> extraInfoList = clock.getExtraInfoList();
		if (extraInfoList != null) {
			for (ExtraInfo extraInfo : extraInfoList) {
				extraInfo.setClockId(clock.getId());
				mExtraInfoDAO.save(extraInfo);
			}
		}
	}
	
	@Override
	public boolean recover(HistoryClock history) {
		if (history == null) {
			return false;
		}
		if (isCanRecover(history)) {
			boolean isDeleteHistory = false;
			int type = history.getTid();
			// Tids 7 and 8 are rebuilt as new clocks that keep their length: e.g. onTime 30
			// minutes after creation restores to 30 minutes from now, counted to the second.
			if (type == 7 || type == 8) {
				long len = history.getOnTime() - history.getClockCreateTime();
				Clock clock = history.clone();
				clock.setId(0l);
				clock.setAccordingTime(TimeUtils.nowCorrectToSecond() + len);
				try {
					if (addOrEditClock(clock)) {
						isDeleteHistory = true;
					}
				} catch (Exception e) {
					Logger.e(e);
				}
			} else {
				// For other tids a missing clock is re-added from the history copy; an existing
				// one has its onTime and next alarm time reset from the history.
				Clock exist = mClockDAO.find(history.getClockId());
				if (exist == null) {
					Clock clock = history.clone();
					try {
						if (addClock(clock)) {
							schedule(3);
							
							isDeleteHistory = true;
						}
					} catch (Exception e) {
						Logger.e(e);
					}
				} else {
					// Next alarm is derived from the history object, whose onTime is the one being
					// restored.
					exist.setNextAlarmTime(getNearestNextAlarmTime(history));
					exist.setOnTime(history.getOnTime());
					if (mClockDAO.update(exist)) {
						schedule();
						isDeleteHistory = true;
					}
				}
			}
			
			if (isDeleteHistory) {
				mHistoryClockDAO.delete(history.getId());
				return true;
			}
		}
		return false;
	}

	@Override
	protected List<Clock> onGetMissList() {
		return mClockDAO.findBeforePopList();
	}

	@Override
	protected void onLoopTimerChanged(Clock loopTimer) {
		mClockDAO.updateTime(loopTimer);
		mClockDAO.resetDelay(loopTimer);
	}
	
	@Override
	public boolean isCanRecover(HistoryClock clock) {
		if (clock == null) {
			return false;
		}
		int type = clock.getTid();
		// Tids 7 and 8 can always be recovered because their time is rebuilt from now; other
		// clocks only while their onTime is still in the future.
		if (type != 7 && type != 8) {
			long onTime = clock.getOnTime();
			if (onTime <= System.currentTimeMillis()) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Handles one ring of a clock. dealType is stored in the history row when the clock asks for
	 * history.
	 */
	private void finishClock(Clock clock, int dealType) throws InvalidLoopGapValueListException {
		if (clock == null) {
			return;
		}
		
		if (clock.isCreateHistory()) {
			saveClockHistoryFromClock(clock, dealType, 0);
		}
		
		// A ring before onTime does not end the clock: it is set to ring at onTime and saved
		// through onLoopTimerChanged.
		if (clock.getNextAlarmTime() < clock.getOnTime()) {
			clock.setNextAlarmTime(clock.getOnTime());
			onLoopTimerChanged(clock);
		} else {
			// At or after onTime a one-shot clock is deleted with its extra info, while a looping
			// clock moves to its next loop time; passing the end time deletes it.
			if (!isLoop(clock)) {
				mClockDAO.delete(clock.getId());
				mExtraInfoDAO.deleteByClockId(clock.getId());
			} else {
				try {
					setNextLoopTime(clock);
				} catch (OverEndTimeException e) {
					mClockDAO.delete(clock.getId());
				} 
				catch (LunarUtils.LunarExeption e) {
					e.printStackTrace();
				} catch (EndTimeBeforeAccordingTimeException e) {
					e.printStackTrace();
				}
			}
			// The finished flag is set only on the in-memory object, and only on this branch.
			clock.setFinished(true);
		}
		// Re-armed with action 4 on every path past the null check.
		schedule(4);
	}
	
	@Override
	public void finishClock(List<Clock> list) {
		if (list == null) {
			return;
		}
		
		for (Clock clock : list) {
			try {
				// Each clock is finished with deal type 1; a failure is logged and the rest
				// continue.
				finishClock(clock, 1);
			} catch (InvalidLoopGapValueListException e) {
				Logger.e("finishClock", e);
			}
		}
	}
	
	@Override
	public boolean finishClock(Clock clock) {
		try {
			// Deal type 0 for a single clock; false is returned only for an invalid gap list.
			finishClock(clock, 0);
		} catch (InvalidLoopGapValueListException e) {
			Logger.e(e);
			return false;
		}
		return true;
	}
	
	/**
	 * Moves the next ring to delayTimeMillis and returns that same absolute time, or 0 for a null
	 * clock.
	 */
	private long delayClock(Clock clock, long delayTimeMillis, int delayType) throws ClockCannotDelayException,
	        DelayCountOutMaxException {
		if (clock == null) {
			return 0l;
		}
		if (!isClockCanDelay(clock)) {
			// The exception type tells the caller why: a count still below the maximum means the
			// template forbids delay, otherwise the maximum was reached.
			int maxDelayCount = clock.getMaxDelayCount();
			if (clock.getDelayCount() < clock.getMaxDelayCount()) {
				throw new ClockCannotDelayException();
			} else {
				throw new DelayCountOutMaxException(maxDelayCount);
			}
		}
		boolean flag = false;
		// Automatic delays (type 1) and TPL_GET_UP clocks add one to the delay count; any other
		// delay resets the delay state through the DAO instead.
		if (delayType == 1 || clock.getTid() == Constant.TPL_GET_UP) {
			flag = true;
		}
		if (flag) {
			mClockDAO.updateDelayCount(clock.getId(), delayType, clock.getDelayCount() + 1);
			clock.setDelayCount(clock.getDelayCount() + 1);
		} else {
			mClockDAO.resetDelay(clock);
		}
		// The new time is saved and the engine re-armed, so the clock next rings at
		// delayTimeMillis.
		clock.setNextAlarmTime(delayTimeMillis);
		Logger.i("next alarm time is :" + clock.getNextAlarmTime());
		mClockDAO.updateTime(clock);
		schedule();
		return delayTimeMillis;
	}
	
	@Override
	public void delayByUser(Clock clock) throws ClockCannotDelayException,
	        InvalidLoopGapValueListException, DelayCountOutMaxException {
		// Delays by the clock's own delay time from the minute-precise current time.
		delayClock(clock, TimeUtils.nowCorrectToMinute() + clock.getDelayTime(),
		        0);
	}
	
	@Override
	public long delayByUser(Clock clock, long delayTimeMillis) throws ClockCannotDelayException,
	        DelayCountOutMaxException {
		// Returns the wait left: the absolute delay time minus now.
		return delayClock(clock, delayTimeMillis, 0) - TimeUtils.now();
	}
	
	@Override
	public long delayOneDayByUser(Clock clock) throws ClockCannotDelayException, DelayCountOutMaxException {
		// Adds 86400000 ms, one day, to the minute-precise current time; returns the wait in
		// milliseconds.
		return delayClock(clock, TimeUtils.nowCorrectToMinute() + 86400000L,
		        0) - TimeUtils.now();
	}
	
	@Override
	public long delayByAuto(Clock clock) throws ClockCannotDelayException, DelayCountOutMaxException {
		// Delay type 1 counts toward the maximum delay count.
		return delayClock(clock, TimeUtils.nowCorrectToMinute() + clock.getDelayTime(),
		        1) - TimeUtils.now();
	}
	
	@Override
	public boolean isCanDelayToTomorrow(Clock clock) {
		// One day from now is allowed only if it does not pass the clock's next regular ring.
		return isCanDelayToThisTime(clock, TimeUtils.now() + 86400000L);
	}
	
	@Override
	public boolean setEnabled(long id, boolean isEnabled) {
		// True whenever the clock exists, even if it was deleted below or the state did not
		// change; false only for an unknown id.
		boolean result = true;
		
		Clock clock = mClockDAO.find(id);
		if (clock == null) {
			result = false;
		} else if (clock.isEnabled() != isEnabled) {// 状态发生改变了
			boolean isLoop;
			if (isEnabled) {
				// Enabling a looping clock whose next alarm already passed first advances it; when
				// advancing throws, the clock stays disabled, and passing its end time deletes it.
				isLoop = isLoop(clock);
				if (isLoop) {
					if (clock.getNextAlarmTime() < TimeUtils.now()) {// 如果闹钟是周期性的且其下次闹钟时间已小于当前系统时间，则重新设置其下次闹钟时间为当前系统时间之后
						try {
							setNextLoopTime(clock);
							mClockDAO.setEnabled(id, isEnabled);
						} catch (InvalidLoopGapValueListException e) {
						} catch (OverEndTimeException e) {
							mClockDAO.delete(clock.getId());
						} catch (LunarUtils.LunarExeption e) {
						} catch (EndTimeBeforeAccordingTimeException e) {
						}
					} else {
						mClockDAO.setEnabled(id, isEnabled);
					}
				} else {
					// A one-shot clock whose ring at or after onTime is already in the past is
					// deleted instead of enabled, since it cannot ring again.
					if (clock.getNextAlarmTime() >= clock.getOnTime() && clock.getNextAlarmTime() < TimeUtils.now())
						mClockDAO.delete(clock.getId());
					else
						mClockDAO.setEnabled(id, isEnabled);
				}
			} else {
				mClockDAO.setEnabled(id, isEnabled);
			}
			// Re-arming and the used flag happen only when the state actually changed.
			schedule(4);
			mConfigManager.setHaveUsedClock();
		}
		return result;
	}
	
	@Override
	public boolean isClockCanEnabled(Clock clock) {
		if (clock == null) {
			return false;
		}
		int loopType = clock.getLoopType();
		long nextAlarmTime = clock.getNextAlarmTime();
		// Loop types 5 and 6 cannot be re-enabled once their next alarm time has passed; all
		// others can.
		if (nextAlarmTime <= System.currentTimeMillis()) {
			if (loopType == 5 || loopType == 6) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public boolean isClockCanDelay(Clock clock) {
		if (clock == null) {
			return false;
		}
		
		int tid = clock.getTid();
		// These templates never allow delay, and TPL_BACK_DAY not while it sits at its scheduled
		// onTime; all others may delay until the delay count reaches the maximum.
		if (tid == Constant.TPL_COUNT_DOWN ||
				tid == Constant.TPL_STEAL_VEGETABLES ||
				tid == Constant.TPL_DRINK ||
				tid == Constant.TPL_GAP_HOURS || 
				(tid == Constant.TPL_BACK_DAY && clock.getOnTime() == clock.getNextAlarmTime())) {
			return false;
		}
		return clock.getDelayCount() < clock.getMaxDelayCount();
	}
	
	@Override
	public boolean isMissClock(Clock clock) {
		// Missed means enabled with a next alarm time already in the past.
		return clock != null && clock.isEnabled() && clock.getNextAlarmTime() < System.currentTimeMillis();
	}
	
	@Override
	public boolean isMissClock(long id) {
		Clock clock = mClockDAO.find(id);
		return isMissClock(clock);
	}
	
	@Override
	public boolean isCorrectToSecond(Clock clock) {
		boolean correct = false;
		if (clock != null) {
			int type = clock.getTid();
			// Tids 7 and 8 are timed to the second; this drives the creation time set in addClock.
			if (type == 7 || type == 8) {
				correct = true;
			}
		}
		return correct;
	}
	
	@Override
	public boolean deleteClock(long clockId) {
		// Extra info is removed even when the clock delete fails; scheduling and the used flag
		// follow only on success.
		boolean result = mClockDAO.delete(clockId);
		mExtraInfoDAO.deleteByClockId(clockId);
		if (result) {
			schedule(1);
			mConfigManager.setHaveUsedClock();
		}
		return result;
	}
	
	private void saveClockHistoryFromClock(Clock clock, int dealType, int historyType) {
		HistoryClock hc = new HistoryClock();
		// Distance is 0 when the clock rang at its onTime and that time has come; otherwise it is
		// now minus onTime, e.g. 600000 for a ring handled ten minutes late and negative when
		// handled early.
		if (clock.getNextAlarmTime() == clock.getOnTime() && TimeUtils.nowCorrectToSecond() >= clock.getOnTime()) {
			hc.setDistance(0);
		} else {
			hc.setDistance(TimeUtils.nowCorrectToSecond() - clock.getOnTime());
		}
		
		hc.copyFrom(clock);
		hc.setClockId(clock.getId());
		hc.setDealType(dealType);
		hc.setType(historyType);
		mHistoryClockDAO.save(hc);
		
		//保存闹钟历史的json文件
		saveHistoryClockJosnToFile(clock);
	}

	private void saveHistoryClockJosnToFile(Clock clock) {
		String clockJson = ClockIntermediateLayer.toCompleteClockJsonStr(mContext, clock);
		// Appends one line per history event: the full clock JSON, a comma, then the current time
		// in milliseconds.
		String reportClock = clockJson + "," + TimeUtils.now();
		CacheUtil cache = new CacheUtil();
		cache.putData(reportClock, Constant.LOG_HISTORY_FILE_NAME);
	}
	
	/**
	 * One-shot clocks may be delayed to any time. Looping ones may not pass their next regular
	 * ring, computed from just after onTime when it is still ahead, otherwise from now. The
	 * clock's base time is changed as a side effect.
	 */
	private boolean isCanDelayToThisTime(Clock clock, long delayToTimeMillis) {
		boolean isLoop = isLoop(clock);
		if (isLoop) {
			long baseTimeMillis = TimeUtils.now() < clock.getOnTime() ? clock.getOnTime() + 1
			        : TimeUtils.now();
			clock.setBaseTime(baseTimeMillis);
			long nextAlarmTime = getNearestNextAlarmTime(clock);
			if (delayToTimeMillis > nextAlarmTime) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public Clock getClockByTid(int tid) {
		return mClockDAO.findByTid(tid);
	}
	
	@Override
	public List<Clock> getBackDayList() {
		return mClockDAO.findListByTids(false, Constant.TPL_BACK_DAY);
	}
	
	@Override
	public Clock getNextBackDayClock() {
		return mClockDAO.findNextAlarmByTid(Constant.TPL_BACK_DAY, false);
	}
	
	@Override
	public Map<Integer, Integer> getClockTemplateCountMap() {
		// Map from tid to the count of enabled clocks with that tid, as grouped by the DAO.
		return mClockDAO.findEnabledGroupByTid();
	}
	
	@Override
	public String getClockTimeSummary(Clock clock) {
		if (clock == null) {
			return null;
		}
		String summary = null;
		int tid = clock.getTid();
		try {
			switch (tid) {
			case Constant.TPL_COUNT_DOWN:
			case Constant.TPL_STEAL_VEGETABLES:
				summary = ClockHelper.getBackCountLen(mContext, clock);
				break;
			case Constant.TPL_BIRTHDAY:
				summary = getBirthdaySummary(clock);
				break;
			case Constant.TPL_MEMORIAL_DAY:
				summary = getMemorialDay(clock);
				break;
			case Constant.TPL_SHIFTS:
				// Shift summary takes the loop size and the number of entries in the data list.
				summary = mContext.getString(R.string.str_clock_desc_shift, clock.getLoopSize(), clock.getDataList().size());
				break;
			case Constant.TPL_EVERY_DAY:
				int size = clock.getLoopSize();
				StringBuilder ret = new StringBuilder();
				// A loop size of 1 formats the day unit with an empty argument, so no number is
				// shown; other sizes show the count.
				if (size == 1) {
					ret.append(mContext.getString(R.string.str_day_unit, ""));
				} else {
					ret.append(mContext.getString(R.string.str_day_unit, size));
				}
				ret.append(" ");
				ret.append(DateFormat.format("kk:mm", clock.getAccordingTime()));
				summary = ret.toString();
				break;
			default:
				summary = getLoopGapValueSummary(clock);
			}
		} catch (Exception e) {
			Logger.e(e);
		}
		return summary;
	}
	
	private String getMemorialDay(Clock clock) {
		// ret[0] is the date text and ret[1] the year count, or null when there is none to show.
		String[] ret = getLunarOrSolarString(clock);
		StringBuilder content = new StringBuilder();
		content.append(ret[0]);
		if (ret[1] != null) {
			content.append(" ").append(mContext.getString(R.string.str_count_year, ret[1]));
		}
		return content.toString();
	}
	
	private String[] getLunarOrSolarString(Clock clock) {
		// Returns the date text and the year count as a string; the count is left null when the
		// year is 1000 or the difference is not positive.
		String[] ret = new String[2];
		String lunar = clock.getAccordingLunar();
		int year;
		int currYear;
		if (CommonUtils.isNotEmpty(lunar)) {
			// A stored lunar date wins: its year is compared with the lunar year of onTime.
			int[] t = LunarUtils.getDateFromFormatedString(lunar);
			year = t[0];
			ret[0] = LunarUtils.toLunarString(t[0], t[1], t[2]);
			currYear = LunarUtils.getLunarYearFromSolar(clock.getOnTime());
		} else {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(clock.getAccordingTime());
			
			currYear = TimeUtils.getYearFromTimeMillis(clock.getOnTime());
			year = c.get(Calendar.YEAR);
			String inFormat;
			// An according year of 1000 is formatted without a year, and no count is given for it.
			if (year == 1000) {
				inFormat = mContext.getString(R.string.date_pattern_mm_dd);
			} else {
				inFormat = mContext.getString(R.string.date_pattern_yyyy_mm_dd);
			}
			ret[0] = TimeUtils.getDateFormatStr(clock.getAccordingTime(), inFormat);
		}
		if (year != 1000) {
			// E.g. an according year 30 years before onTime's year gives "30"; the same year or
			// later gives no count.
			long yearLong = currYear - year;
			if (yearLong > 0) {
				ret[1] = "" + yearLong;
			}
		}
		return ret;
	}
	
	private String getBirthdaySummary(Clock clock) {
		String[] ret = getLunarOrSolarString(clock);
		StringBuilder content = new StringBuilder();
		content.append(ret[0]);
		if (ret[1] != null) {
			content.append(" ").append(mContext.getString(R.string.str_count_age, ret[1]));
		}
		return content.toString();
	}
	
	@Override
	public boolean addWorkdayGetupClock(boolean isEnabled) {
		// Guide clock: tid TPL_GET_UP, loop type 2, days 2..6 with Calendar numbering (Monday to
		// Friday), at 7:30. Seconds are left from the current time.
		Clock clock = new Clock(Constant.TPL_GET_UP);
		clock.setEnabled(isEnabled);
		clock.setLoopType(2);
		List<Long> dataList = new ArrayList<Long>();
		dataList.add(2L);
		dataList.add(3L);
		dataList.add(4L);
		dataList.add(5L);
		dataList.add(6L);
		
		Calendar according = Calendar.getInstance();
		according.set(Calendar.HOUR_OF_DAY, 7);
		according.set(Calendar.MINUTE, 30);
		
		clock.setAccordingTime(according.getTimeInMillis());
		clock.setDataList(dataList);
		clock.setUid(UUIDUtils.getProgramAddUUID());
		boolean added = false;
		try {
			// Any failure is swallowed and reported only as false; scheduling is left to the
			// caller.
			added = addClock(clock);
		} catch (Exception e) {
		}
		return added;
	}

	@Override
	public boolean addGuidClock() {
		// addClock sets the used flag, so it is cleared again here; otherwise the disabled guide
		// clock would make the app look used.
		boolean result = addWorkdayGetupClock(false);
		ConfigManager.getInstance(mContext).setHaveNotUsedClock();
		return result;
	}
	
	@Override
	public Clock getGuidClock() {
		Clock clock = getClockByTid(Constant.TPL_GET_UP);
		// Only a disabled TPL_GET_UP clock counts as the guide clock; an enabled one means the
		// user took it over.
		if (clock == null || clock.isEnabled()) {
			clock = null;
		}
		return clock;
	}
	
	@Override
	public boolean isNeverUsed() {
		boolean neverUsed = false;
		if (!mConfigManager.isHaveUsedClock()) {
			Clock guidClock = getGuidClock();
			int count = getClockCount();
			// Never used means the used flag is unset and either no clock exists or the only clock
			// is the disabled guide clock.
			neverUsed = (guidClock != null && !guidClock.isEnabled() && count == 1) || count == 0;
		}
		return neverUsed;
	}
	
	@Override
	public boolean isEnabledSecurity() {
		boolean isEnabledClockLock = mConfigManager.isEnableClockLock();
		boolean isEnabledPassword = mConfigManager.isEnablePassword();
		// Security needs both the clock lock and the password turned on.
		return isEnabledClockLock && isEnabledPassword;
	}

    @Override
    public boolean isEnabledSecurity(Clock clock) {
        return clock != null && isEnabledSecurity() && clock.isSecurity();
    }
	
	@Override
	public void deleteAll() {
		// Only the clock table is cleared here, not extra info or history.
		mClockDAO.deleteAll();
		schedule();
	}

	@Override
	public boolean isExist(String uid) {
		Clock clock = getClockByUid(uid);
		return clock == null ? false : true;
	}

	@Override
	public boolean deleteByUid(String uid) {
		Clock clock = getClockByUid(uid);
		if (clock == null) {
			return false;
		}
		long id = clock.getId();
		return deleteClock(id);
	}

	@Override
	public Clock getClockByUid(String uid) {
		return mClockDAO.find(uid);
	}
	
	@Override
	public boolean isHasEnabledClock() {
		return mClockDAO.isHas(true);
	}
	
	@Override
	public boolean isNeedImportSysClock() {
		// Returns true on the first authority whose cursor has rows, once no import has happened
		// yet; each cursor is closed by the finally block, even on that early return.
		if (!mConfigManager.isHasImportedSysClock()) {
			for (String auth : SysClockUtils.AUTHORITIES) {
				Cursor cursor = SysClockUtils.getBaseOnAlarmClock(mContext, auth);
				if (cursor != null) {
					try {
						if (cursor.getCount() > 0) {
							return true;
						}
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}
				} 
			}
		}
		return false;
	}
	
	@Override
	public void importSysClocks(boolean isDeleteCurr, boolean isDisableSys, String[] authorities) {
		// Nothing happens, not even the imported flag, when no authority is given.
		if (authorities == null || authorities.length == 0) {
			return;
		}
		
		if (isDeleteCurr) {
			deleteAll();
		}
		
		// The i-th authority is paired with the i-th entry of SysClockUtils.CLOCK_PACKAGES, so the
		// two arrays must be in the same order.
		int index = 0;
		for (String auth : authorities) {
			Cursor cursor = SysClockUtils.getBaseOnAlarmClock(mContext, auth);
			importFromSysAlarmClockCursor(cursor, auth, SysClockUtils.CLOCK_PACKAGES[index++]);
		}
		
		// The ALARM_CHANGED broadcast with alarmSet false is sent after every authority is read,
		// and only then is the import marked done.
		Intent alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
        alarmChanged.putExtra("alarmSet", false);
        mContext.sendBroadcast(alarmChanged);
		
		mConfigManager.setHasImportSysClock(true);
	}
	
	private void importFromSysAlarmClockCursor(Cursor cursor, String authorities, String packageName) {
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					do {
						Clock clock = new Clock();
						// Media settings are set before createFromCursor fills the other fields
						// from the current row.
						final MediaSettings ms = mMediaSettingsLogic.getNotNullMediaSettingsByTid(Constant.TPL_GET_UP);
						clock.setMediaSettings(ms);
						SysClockUtils.createFromCursor(clock, cursor, mContext);
						boolean result = false;
						try {
							// Each row is added on its own and failures are ignored; the system
							// alarm row is disabled only when its copy was saved.
							result = addClock(clock);
							if (result) {
								SysClockUtils.disabled(mContext, cursor, authorities);
							}
						} catch (Exception e) {
						}
					} while (cursor.moveToNext());
					
					// Scheduled once after all rows of a cursor; an empty cursor skips it. The
					// cursor is always closed.
					schedule();
				}
			} finally {
				cursor.close();
			}
		}
	}

	private long getMonthClockStartTime(Clock clock) {
		long result = 0;
		try {
			// For TPL_GAP_MONTHS the walk starts at the later of next alarm and according time; for
			// others at onTime. One is subtracted so the looper, which seeks the next ring after the
			// base, can return that exact instant.
			if (clock.getTid() == Constant.TPL_GAP_MONTHS) {
				long startTime = BaseLooper.getAccordinngTimeMillis(clock);
				// Math.max keeps the walk from starting before either time.
				result = Math.max(clock.getNextAlarmTime(), startTime) - 1;
			} else {
				result = clock.getOnTime() - 1;
			}
		} catch (LunarUtils.LunarExeption e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public Map<Integer, DayClockSummary> getMonthClockList(int year, int monthOfYear) {
		Map<Integer, DayClockSummary> ret = new LinkedHashMap<Integer, DayClockSummary>();
		// Years outside 1901 to 2035 return an empty map.
		if (year > 2035 || year < 1901) {
			return ret;
		}
		
		List<Clock> list = mClockDAO.findListByAlarmStyles(Constant.ALARM_STYLE_PAGE);
		if (null == list || list.isEmpty()) {
			return ret;
		}
		
		Calendar start = Calendar.getInstance();
		start.set(year, monthOfYear, 1, 0, 0, 0);
		start.clear(Calendar.MILLISECOND);
		long startMillis = start.getTimeInMillis();
		
		// Moving one month ahead, December rolls over to January of the next year; one millisecond
		// before that start is the last instant of the asked month.
		if (start.get(Calendar.MONTH) == Calendar.DECEMBER) {
			start.set(Calendar.YEAR, start.get(Calendar.YEAR) + 1);
			start.set(Calendar.MONTH, Calendar.JANUARY);
		} else {
			start.set(Calendar.MONTH, start.get(Calendar.MONTH) + 1);
		}
		
		long endMillis = start.getTimeInMillis() - 1;
		
		for (Clock clock : list) {
		    long clockStartTime = getMonthClockStartTime(clock);
		    // The walk begins at whichever is later, the month start or the clock's own start.
		    long lastOnTime = (clockStartTime > startMillis) ? clockStartTime : startMillis;
		    long lastId = -1;
		    Calendar tmpCal = Calendar.getInstance();

		    do {
		        // The stored next alarm is cleared and the base set so getOnTimeMillis returns the
		        // first ring after lastOnTime; these objects came from the DAO and are not saved
		        // back.
		        clock.setNextAlarmTime(0);
		        clock.setBaseTime(lastOnTime);
                try {
                    long onTime = getOnTimeMillis(clock);

                    // 闹钟在本月中没有铃声，则跳出
                    if (onTime >= endMillis || onTime < startMillis) {
                        break;
                    }

                    // 出现已大于拥有的闹钟结束日期
                    long clockEndTime = BaseLooper.getEndTimeMillis(clock);
                    if (clockEndTime != 0 && onTime > clockEndTime) {
                        break;
                    }

                    clock.setOnTime(onTime);
                    tmpCal.setTimeInMillis(onTime);
                    // A clock is listed at most once per day: a second ring of the same clock on
                    // that day moves the base to 23:59:59 and searches again. E.g. rings every
                    // hour from morning give one entry, then the walk jumps to the next day.
                    if (TimeUtils.isSameDay(lastOnTime, onTime) && lastId == clock.getId()) {
                        tmpCal.setTimeInMillis(lastOnTime);
                        tmpCal.set(Calendar.HOUR_OF_DAY, 23);
                        tmpCal.set(Calendar.MINUTE, 59);
                        tmpCal.set(Calendar.SECOND, 59);
                        tmpCal.clear(Calendar.MILLISECOND);
                        lastOnTime = tmpCal.getTimeInMillis();
                        continue;
                    }

                    int dayOfMonth = tmpCal.get(Calendar.DAY_OF_MONTH);
                    if (ret.get(dayOfMonth) == null) {
                        ret.put(dayOfMonth, new DayClockSummary());
                    }

                    DayClockSummary dcs = ret.get(dayOfMonth);
                    // A clone is stored because the same object keeps being changed by the next
                    // pass of the walk.
                    dcs.getList().add(clock.clone());
                    if (isNotOfenClock(clock)) {
                        // 不常用的闹钟要列出来
                        dcs.setNotOfenCnt(dcs.getNotOfenCnt() + 1);
                    }

                    lastOnTime = onTime;
                    lastId = clock.getId();
                } catch (Exception e) {
                    // Any error ends the walk for this clock only; entries already found stay.
                    break;
                }
		    } while (isLoop(clock));
		}

		// Each day's list is sorted by onTime, since clocks were walked one after another rather
		// than in time order.
		Object[] keys = ret.keySet().toArray();
		ClockOnTimeCompare comparator = new ClockOnTimeCompare();
		if (keys != null) {
		    for (Object key : keys) {
		        list = ret.get(key).getList();
		        Collections.sort(list, comparator);
		    }
		}
		return ret;
	}
	
	/**
	 * One-shot loop types 0 and 1, and type 6 except countdown tid TPL_COUNT_DOWN, count as
	 * infrequent in the month view.
	 */
	private boolean isNotOfenClock(Clock clock) {
		if (clock != null) {
			int loopType = clock.getLoopType();
			int tid = clock.getTid();
			if (loopType == 0
					|| loopType == 1 
					|| (loopType == 6 && tid != Constant.TPL_COUNT_DOWN)) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void resetAllData() {
	    // Clears all stored data, then restores default user data, strike packages and media
	    // settings and marks templates for re-initialisation before re-arming with action 5.
	    clearData();
		DAOFactory.getUsrDataDAO(mContext).addDefaultData();
		DAOFactory.getStrikePackageDAO(mContext).addDefaultData();
		DAOFactory.getMediaSettingsDAO(mContext).addDefaultData();
		mConfigManager.setTemplateListInitialized(false);
		schedule(5);
	}

	/**
	 * Empties every table this logic uses, including user data and strike packages, which callers
	 * refill as needed.
	 */
	private void clearData() {
	    DAOFactory.getClockDAO(mContext).deleteAll();
		DAOFactory.getExtraInfoDAO(mContext).deleteAll();
		DAOFactory.getMediaSettingsDAO(mContext).deleteAll();
		DAOFactory.getHistoryClockDAO(mContext).deleteAll();
		DAOFactory.getLastUseTemplateDAO(mContext).deleteAll();
		DAOFactory.getUserFavSettingsDAO(mContext).deleteAll();
		DAOFactory.getTextCacheDAO(mContext).deleteAll();
		DAOFactory.getUsrDataDAO(mContext).deleteAll();
        DAOFactory.getStrikePackageDAO(mContext).deleteAll();
	}

	@Override
    public void initBasicData() {
	    // Like resetAllData but restores only the default strike packages and leaves templates as
	    // they are.
	    clearData();
        DAOFactory.getStrikePackageDAO(mContext).addDefaultData();
        ClockLogicImpl.getInstance(mContext).schedule();
    }

	@Override
	public List<Clock> getAllClockListIncludeDelete() {
		return mClockDAO.findAllIncludeDelete();
	}
	
	/**
	 * Saves the clock exactly as given: no verification, no computed times, no default media
	 * settings.
	 */
	private boolean addClockWithoutVerify(Clock clock) {
	    boolean saved;
        if (clock == null) {
            saved = false;
        } else {
            saved = mClockDAO.save(clock);
            saveExtraInfo(clock);
            mConfigManager.setHaveUsedClock();
        }
	    return saved;
	}
	
	@Override
	public void addClockListWithoutVerify(List<Clock> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		// Logs the whole list; the flag and one scheduling with action 3 follow once for the
		// batch.
		Log.d(TAG, "addClock = " + list);
		for (Clock clock : list) {
		    addClockWithoutVerify(clock);
		}
		mConfigManager.setHaveUsedClock();
		schedule(3);
	}

	@Override
	public void verifyAndSetNetClock(Clock clock) throws LunarUtils.LunarExeption, UnsupportLoopTypeException, InvalidNextAlarmTimeException, InvalidLoopGapValueListException, OverEndTimeException, EndTimeBeforeAccordingTimeException {
        ClockHelper.verifyClockUID(clock);
        if (clock.getStatus() == 1) {
            return;
        }

        List<Long> gapList = clock.getDataList();
        if (gapList == null || gapList.isEmpty()) {
            setDefaultLoopGapValueList(clock);
        }
        ClockHelper.sortList(clock.getDataList());

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(clock.getAccordingTime());
        if (c.get(Calendar.YEAR) < 1000) {
            Calendar now = Calendar.getInstance();
            c.set(Calendar.YEAR, now.get(Calendar.YEAR));
            clock.setAccordingTime(c.getTimeInMillis());
        }

        clock.setBaseTime(System.currentTimeMillis());
        long nextOnTime = getOnTimeMillis(clock);
        // Rejected only when both the computed onTime and the incoming next alarm time are already
        // in the past; a future next alarm is enough to keep the clock.
        if (nextOnTime <= TimeUtils.now() && clock.getNextAlarmTime() <= TimeUtils.now()) {
            throw new InvalidNextAlarmTimeException();
        }

        // Times are recomputed only when the incoming next alarm has passed, and onTime is
        // replaced only when it has passed too.
        if (clock.getNextAlarmTime() < System.currentTimeMillis()) {
            if (clock.getOnTime() < System.currentTimeMillis()) {
                clock.setOnTime(nextOnTime);
            }

            long nextAlarmTime = getNearestNextAlarmTime(clock);
            clock.setNextAlarmTime(nextAlarmTime);
        }

        // 延迟时限默认是10分钟
        if (clock.getDelayTime() <= 0) {
            clock.setDelayTime(10 * 60 * 1000);
        }

        if (!CommonUtils.isNotEmpty(clock.getTitle())) {
            Template tpl = clock.getFromTemplate();
            if (tpl == null) {
                tpl = mTemplateDAO.find(clock.getTid());
            }
            if (tpl != null) {
                clock.setTitle(tpl.getName());
            }
        }
	}

	@Override
	public void deleteAllBeforeUpdateTime(long time) {
		// Clocks whose update time is before the given time are removed by the DAO, then the
		// engine is re-armed.
		mClockDAO.deleteAllBeforeUpdateTime(time);
		schedule();
	}

	@Override
	public void updateClockUpdateTime(long id, long time) {
		mClockDAO.updateClockUpdateTime(id, time);
	}
	
	private static class ClockOnTimeCompare implements Comparator<Clock> {

        @Override
        public int compare(Clock lhs, Clock rhs) {
            long t1 = lhs.getOnTime();
            long t2 = rhs.getOnTime();
            // Compares directly rather than subtracting, so large differences cannot overflow an
            // int result.
            return (t1 < t2 ? -1 : (t1 > t2 ? 1 : 0));
        }
	}
}
