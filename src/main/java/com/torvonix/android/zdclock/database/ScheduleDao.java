/*
 * Contract for ClockEntry schedules listed by parent id; findSchedule looks up an entry by aid and
 * type through a SQLiteDatabase passed in by the caller.
 */
package com.torvonix.android.zdclock.database;

import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.DataAccess;
import com.torvonix.android.zdclock.model.ClockEntry;

import java.util.List;

public interface ScheduleDao extends DataAccess{
    List listByParent(long parentId);

    ClockEntry findSchedule(SQLiteDatabase sql, long aid, int type);

    boolean add(ClockEntry schedule);

    void removeById(long scheduleId);
}
