/*
 * Contract for reading and changing Clock rows on top of IBaseDAO: lookups by row id, uid,
 * template id, next alarm time and alarm styles, counts, field updates and deletes, plus helpers
 * that take an already open SQLiteDatabase. Several queries take int varargs of alarm styles or
 * template ids, so they may be called with none.
 */
package com.torvonix.android.zdclock.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.base.IBaseDAO;
import com.torvonix.android.zdclock.model.Clock;

import java.util.List;
import java.util.Map;

public interface IClockDAO extends IBaseDAO<Clock> {

	Map<Integer, Integer> findEnabledGroupByTid();
	List<Clock> findBeforePopList();
	Cursor findListByTid(int templateId);
	Clock findByTid(int templateId);
	/**
	 * An int argument widens to long and picks this overload, not find(String); the same holds for
	 * delete(long) and delete(String).
	 */
	Clock find(long id);
	Clock find(String uid);
	List<Clock> findList(long beganTime, int... styles);
	List<Clock> findListByNextAlarmTime(long argNextAlarmTime);
	List<Clock> findListByAlarmStyles(int...styles);
	List<Clock> findList(boolean isEnabled);
	List<Clock> findTodayList(int templateId, boolean isEnabled);

	boolean isExist(int templateId);
	boolean isHas(boolean isEnabled);
	int countByNextAlarmTime(long argNextAlarmTime);
	int countTodaysClock(boolean isEnabled, int... styles);
	int countMissedClock(boolean isEnabled, int... styles);
	int count(final boolean isEnabled);

	boolean save(Clock clock);
	boolean update(Clock clock);
	boolean updateTime(Clock clock);
	boolean updateTitle(long id, String title);
	boolean delete(long id);
	boolean delete(String uid);

	void updateAlarmStyle();
	/**
	 * This overload takes a SQLiteDatabase handle that the caller already holds.
	 */
	void updateAlarmStyle(SQLiteDatabase db);
	void addDefaultValue33(SQLiteDatabase db);

	Clock findNextAlarmClock(int limit, boolean isEnabled);
	/**
	 * The rows of findNextAlarmClock(0, b), unread; the caller closes the cursor.
	 */
	Cursor findNextAlarmClockCursor(boolean isIncludeSecurityClock);
	Clock findNextAlarmClockInOneMonth(int limit, boolean isEnabled);
	Clock findNextAlarmByTid(final int tid, final boolean isEnabled);
	Cursor  findAllClocks();
	List<Clock> findAllIncludeDelete();
	List<Clock> findListByTids(boolean isEnabled, int... tids);

	boolean updateNextAlarmTime(long id, long nextAlarmTime);
	boolean updateClockUpdateTime(long clockId, long currentTimeMillis);
	int updateDelayCount(final long id, final int maxDelayCount, final int newDelayCount);
	
	long findNextAlarmTime();// 获取下一个要响的闹钟时间
	void setEnabled(long id, boolean isEnabled);
	void resetDelay(Clock newClock);
	int findPosInListOrByNextAlarmTimeAsc(long alarmTime, int... alarmStyles);
	void updateClockUpdateTimeAsync(long id);
	boolean deleteAllBeforeUpdateTime(long updateTime);
	
}
