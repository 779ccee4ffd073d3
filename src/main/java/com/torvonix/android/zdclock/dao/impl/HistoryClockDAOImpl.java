/*
 * Keeps a record of finished alarms as HistoryClock rows in the history table. The constructor
 * registers five patchers with the base DAO, and onCreate declares the full column set. save
 * inserts one row and stamps it with the current time; findByCursor rebuilds an object from a row
 * and marks it finished. Queries select by template type, by clock uid, by today's time window, or
 * return the newest rows first, all ordered or filtered on create_time.
 */
package com.torvonix.android.zdclock.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.zdclock.dao.AppDatabaseConfig;
import com.torvonix.android.zdclock.dao.IHistoryClockDAO;
import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.patcher.HistoryDAOPatcher19;
import com.torvonix.android.zdclock.dao.patcher.HistoryDAOPatcher26;
import com.torvonix.android.zdclock.dao.patcher.HistoryDAOPatcher32;
import com.torvonix.android.zdclock.dao.patcher.HistoryDAOPatcher33;
import com.torvonix.android.zdclock.dao.patcher.HistoryDAOPatcher9;
import com.torvonix.android.zdclock.logic.impl.ClockHelper;
import com.torvonix.android.zdclock.model.HistoryClock;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryClockDAOImpl extends BaseDAO<HistoryClock> implements IHistoryClockDAO {
    public static String TABLE_NAME = "history";

    public HistoryClockDAOImpl(Context context) {
        super(TABLE_NAME, context, AppDatabaseConfig.getInstance());

        registerPatcher(HistoryDAOPatcher9.class);
        registerPatcher(HistoryDAOPatcher19.class);
        registerPatcher(HistoryDAOPatcher26.class);
        registerPatcher(HistoryDAOPatcher32.class);
        registerPatcher(HistoryDAOPatcher33.class);
    }

    @Override
    protected HistoryClock findByCursor(Cursor cursor, int position) {
        HistoryClock hc = new HistoryClock();
        // Every object read from this table comes back flagged finished, whatever the stored
        // columns hold.
        hc.setFinished(true);
        int columnIndex = cursor.getColumnIndex("_id");
        hc.setId(cursor.getLong(columnIndex));

        columnIndex = cursor.getColumnIndex("alarm_time");
        hc.setAccordingTime(cursor.getLong(columnIndex));

        columnIndex = cursor.getColumnIndex("create_time");
        hc.setCreateTime(cursor.getLong(columnIndex));

        columnIndex = cursor.getColumnIndex("is_vibrate");

        columnIndex = cursor.getColumnIndex("lunar");
        hc.setAccordingLunar(cursor.getString(columnIndex));

        columnIndex = cursor.getColumnIndex("template_type");
        // The template_type column holds what the model calls the tid.
        hc.setTid(cursor.getInt(columnIndex));

        columnIndex = cursor.getColumnIndex("distance");
        hc.setDistance(cursor.getLong(columnIndex));

        columnIndex = cursor.getColumnIndex("clock_id");
        hc.setClockId(cursor.getLong(columnIndex));

        columnIndex = cursor.getColumnIndex("loop_type");
        hc.setLoopType(cursor.getInt(columnIndex));

        columnIndex = cursor.getColumnIndex("loop_gap_value");
        // The loop data is kept as text and turned back into an Integer list by ClockHelper; save
        // does the reverse with getStringFromIntegerList.
        hc.setDataList(ClockHelper.getIntegerListFromString(cursor.getString(columnIndex)));

        columnIndex = cursor.getColumnIndex("next_alarm_time");
        hc.setNextAlarmTime(cursor.getLong(columnIndex));

        columnIndex = cursor.getColumnIndex("deal_type");
        hc.setDealType(cursor.getInt(columnIndex));

        columnIndex = cursor.getColumnIndex("type");
        hc.setType(cursor.getInt(columnIndex));

        columnIndex = cursor.getColumnIndex("note");
        hc.setNote(cursor.getString(columnIndex));

        columnIndex = cursor.getColumnIndex("loop_size");
        hc.setLoopSize(cursor.getInt(columnIndex));
        
        columnIndex = cursor.getColumnIndex("on_time");
        hc.setOnTime(cursor.getLong(columnIndex));
        
        columnIndex = cursor.getColumnIndex("clock_create_time");
        hc.setClockCreateTime(cursor.getLong(columnIndex));

        columnIndex = cursor.getColumnIndex("pre_time");
        hc.setPreTime(cursor.getLong(columnIndex));

        columnIndex = cursor.getColumnIndex("title");
        hc.setTitle(cursor.getString(columnIndex));

        columnIndex = cursor.getColumnIndex("security");
        // Only a stored 1 reads as true; 0 and any other value read as false.
        hc.setSecurity(cursor.getInt(columnIndex) == 1);

        columnIndex = cursor.getColumnIndex("icon_url");
        hc.setIconUrl(cursor.getString(columnIndex));

        // delay_count, clock_uid, update_time and status are written by save but not read here, so
        // loaded objects do not get these values from the row.
        return hc;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Map<String, String> values = new HashMap<String, String>();
        values.put("_id", "INTEGER PRIMARY KEY");
        values.put("create_time", "LONG");
        values.put("alarm_time", "LONG");
        values.put("next_alarm_time", "LONG");
        values.put("pre_time", "LONG");
        values.put("template_type", "INT");
        values.put("loop_type", "INT");
        values.put("loop_gap_value", "TEXT");
        values.put("note", "TEXT");
        values.put("lunar", "TEXT");
        values.put("is_vibrate", "INT");
        values.put("ring_tone_path", "TEXT");
        values.put("icon_path", "TEXT");
        values.put("distance", "INT");
        values.put("clock_id", "LONG");
        values.put("delay_count", "INT");
        values.put("deal_type", "INT");
        values.put("type", "INT");
        values.put("loop_size", "INT");
        values.put("on_time", "LONG");
        values.put("clock_create_time", "LONG");
        values.put("title", "TEXT");
        values.put("security", "INT");
        values.put("icon_url", "TEXT");
        values.put("clock_uid", "TEXT");
        values.put("update_time", "LONG");
        values.put("status", "INT");
        createTable(db, values);
    }

    @Override
    public boolean save(HistoryClock historyClock) {
        boolean flag = false;

        // historyClock must be non-null, since its getters are called without a guard.
        ContentValues values = new ContentValues();
        values.put("alarm_time", historyClock.getAccordingTime());
        // create_time records when the row was inserted, not a value from the object, so
        // findTodayList, findList and findAll filter and sort by insertion time.
        values.put("create_time", System.currentTimeMillis());
        values.put("loop_type", historyClock.getLoopType());
        values.put("lunar", historyClock.getAccordingLunar());
        values.put("next_alarm_time", historyClock.getNextAlarmTime());
        values.put("note", historyClock.getNote());
        values.put("pre_time", historyClock.getPreTime());
        values.put("template_type", historyClock.getTid());
        values.put("distance", historyClock.getDistance());
        values.put("clock_id", historyClock.getClockId());
        values.put("delay_count", historyClock.getDelayCount());
        values.put("loop_gap_value", ClockHelper.getStringFromIntegerList(historyClock.getDataList()));
        values.put("deal_type", historyClock.getDealType());
        values.put("type", historyClock.getType());
        values.put("loop_size", historyClock.getLoopSize());
        values.put("on_time", historyClock.getOnTime());
        values.put("clock_create_time", historyClock.getClockCreateTime());
        values.put("title", historyClock.getTitle());
        values.put("security", historyClock.isSecurity() ? 1 : 0);
        values.put("icon_url", historyClock.getIconUrl());

        values.put("clock_uid", historyClock.getUid());
        values.put("update_time", historyClock.getUpdateTime());
        values.put("status", historyClock.getStatus());

        long id = save(values);
        // As in the other DAOs, an id above zero counts as success and becomes the object's id.
        if (id > 0) {
            historyClock.setId(id);
            flag = true;
        }
        return flag;
    }

    @Override
    public boolean delete(long id) {
        String whereClause;
        whereClause = "_id=?";
        // _id is the primary key, so at most one row goes; true means that row existed and was
        // removed, false means nothing matched.
        return 1 == getDatabase().delete(getTableName(), whereClause,
                new String[] { asString(id) });
    }

    @Override
    public HistoryClock findByTid(int tid) {
        // The query has no ordering, so when several rows share a template type, which one is
        // returned is not fixed by this code.
        Cursor c = query(ALL_COLS, "template_type=?", new String[] { asString(tid) }, null);
        try {
            // An empty result gives null; the finally block closes the cursor on both paths.
            if (!c.moveToFirst()) {
                return null;
            } else {
                return findByCursor(c, 0);
            }
        } finally {
            c.close();
        }
    }

    @Override
    public List<HistoryClock> findList(int count) {
        // Rows come newest first, and count is passed with the cursor to findListByCursor.
        Cursor c = query(ALL_COLS, null, null, "create_time DESC", null);
        return findListByCursor(c, count);
    }

    @Override
    public List<HistoryClock> findTodayList() {
        String c = "create_time";
        long[] t = TimeUtils.getTodayTimeMillis();
        // Both bounds are inclusive, so a row stamped exactly at t[0] or t[1] is part of today's
        // list; results run oldest first.
        Cursor cursor = query(ALL_COLS, c + ">=? AND " + c + "<=?",
                new String[] { asString(t[0]), asString(t[1]) }, c + " ASC", null);
        return findListByCursor(cursor);
    }

    @Override
    public List<HistoryClock> findAll() {
        // Overrides the base findAll so that every row is returned newest first.
        return findList(ALL_COLS, null, null, "create_time DESC");
    }

    @Override
    public void deleteHistoryClock(int tid) {
        // Deletes every history row of that template type, not just one.
        getDatabase().delete(getTableName(), "template_type=?", new String[] { Integer.toString(tid) });
    }

    @Override
    public List<HistoryClock> findList(String uid) {
        // Matches the uid against the clock_uid column that save fills from getUid, newest rows
        // first.
        return findList(ALL_COLS, "clock_uid=?", new String[] { uid }, "create_time DESC");
    }
}
