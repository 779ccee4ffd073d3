/*
 * Keeps a saved alarm setting per template in the user_fav_settings table: a template id, an alarm
 * time and a lead time. save replaces any row for the same template before inserting.
 * findSettingsByTid reads back the earliest row for a template, and findByCursor turns each row
 * into a UserFavSettings. The constructor registers a schema patcher with BaseDAO.
 */
package com.torvonix.android.zdclock.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.AppDatabaseConfig;
import com.torvonix.android.zdclock.dao.IUserFavSettingsDAO;
import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.patcher.UserFavSettingsDAOPatche25;
import com.torvonix.android.zdclock.model.UserFavSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏模板DAO实现类
 */
public class UserFavSettingsDAOImpl extends BaseDAO<UserFavSettings> implements IUserFavSettingsDAO  {

    public static final String TABLE_NAME = "user_fav_settings";

    public UserFavSettingsDAOImpl(Context ctx) {
        super(TABLE_NAME, ctx, AppDatabaseConfig.getInstance());
        registerPatcher(UserFavSettingsDAOPatche25.class);
    }

    @Override
    public boolean save(UserFavSettings aSetting) {
        boolean ret = false;
        if(aSetting != null) {
            // Deleting first keeps at most one row per tpl_id among rows written by this method.
            if(isExist(aSetting.getTplId())) {
                getDatabase().delete(getTableName(), "tpl_id=?", new String[]{asString(aSetting.getTplId())});
            }

            ContentValues values = new ContentValues();
            values.put("alarm_time", aSetting.getAlarmTime());
            values.put("pre_time", aSetting.getBeforeTime());
            values.put("tpl_id", aSetting.getTplId());

            // Returns true only when the insert reports a positive row id. A null setting returns
            // false without touching the table.
            long result = save(getDatabase(), values);
            if(result > 0) {
                ret = true;
            }
        }

        return ret;
    }

    @Override
    public boolean isExist(int tid) {
        Cursor cursor = null;
        try {
            cursor = query(ALL_COLS, "tpl_id=?", new String[] {asString(tid)}, null);
            return cursor.getCount() > 0;
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public UserFavSettings findSettingsByTid(int tid) {
        StringBuilder sb = new StringBuilder();
        sb.append("tpl_id=?");

        String[] params = new String[]{Integer.toString(tid)};
        String order = "_id" + " ASC";

        // Ordering by _id ascending makes the first row the earliest inserted one. With no match
        // the method returns null.
        List<UserFavSettings> ls = findList(ALL_COLS, sb.toString(), params, order);

        return ls.size() >= 1 ? ls.get(0) : null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Map<String, String> schemas = new HashMap<String, String>();
        schemas.put("_id", "INTEGER PRIMARY KEY");
        schemas.put("tpl_id", "INT");
        schemas.put("alarm_time", "LONG");
        schemas.put("pre_time", "LONG");
        createTable(db, schemas);
    }

    @Override
    protected UserFavSettings findByCursor(Cursor cursor, int pos) {
        // Only tpl_id, alarm_time and pre_time are read; _id is not copied into the object.
        final UserFavSettings us = new UserFavSettings();
        int idx = cursor.getColumnIndex("tpl_id");
        us.setTplId(cursor.getInt(idx));

        idx = cursor.getColumnIndex("alarm_time");
        us.setAlarmTime(cursor.getLong(idx));

        idx = cursor.getColumnIndex("pre_time");
        us.setBeforeTime(cursor.getLong(idx));

        return us;
    }

}
