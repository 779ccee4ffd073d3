/*
 * Contract for storing and querying AlarmClock records in SQLite. It covers counts, single
 * lookups, lists by type, parent, status or id, removal, saving and updating, enable flags and raw
 * cursors. The lists are raw types, so callers cast their elements. createTable receives the
 * SQLiteDatabase to build its table during schema setup.
 */
package com.torvonix.android.zdclock.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.DataAccess;
import com.torvonix.android.zdclock.model.AlarmClock;

import java.util.List;

public interface ClockDao extends DataAccess {

    long countAll();

    int countByTypes(int... types);
    
    AlarmClock getNextClock(boolean enabledOnly);

    AlarmClock getById(long id);

    AlarmClock getByName(String name);

    AlarmClock getLatest();

    int countByDate(long startTime, int offset, int typeCompleted);

    List listAll();

    List listByIds(long parentId, int... ids);

    List listByTypes(int... types);

    List listByParent(long parentId);

    List listByStatus(int... statuses);

    boolean remove(AlarmClock clock);

    void removeById(long id);

    boolean deleteById(long id);

    int deleteByTypes(int... types);

    void save(AlarmClock clock);

    boolean update2(AlarmClock clock);

    boolean add(AlarmClock clock);

    void clear2();

    boolean renameById(long id, String name);

    void setEnabled(long id, boolean enabled);

    Cursor queryAllCursor();

    Cursor queryCursorEnabled(boolean isEnabled);

    Cursor queryCursorByType(int type);

    void createTable(SQLiteDatabase sql);
}
