/*
 * Stores text values per template type in the usr_data table, with each row tagged by a type
 * number and a category. Category 0 holds entries from the def_res arrays and category 1 holds
 * entries from the def_obj arrays. Creating the table seeds it with defaults for every type listed
 * in addDefaultData, and addDefaultData can be run again later. The other methods insert, look up,
 * list and delete rows by type, value, category or id. findByCursor maps each row back to a
 * UsrData.
 */
package com.torvonix.android.zdclock.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.AppDatabaseConfig;
import com.torvonix.android.zdclock.dao.IUsrDataDAO;
import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.patcher.UsrDataDAOPatcher11;
import com.torvonix.android.zdclock.dao.patcher.UsrDataDAOPatcher14;
import com.torvonix.android.zdclock.dao.patcher.UsrDataDAOPatcher24;
import com.torvonix.android.zdclock.dao.patcher.UsrDataDAOPatcher32;
import com.torvonix.android.zdclock.dao.patcher.UsrDataDAOPatcher35;
import com.torvonix.android.zdclock.dao.patcher.UsrDataDAOPatcher5;
import com.torvonix.android.zdclock.logic.R;
import com.torvonix.android.zdclock.model.UsrData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsrDataDAOImpl extends BaseDAO<UsrData> implements IUsrDataDAO {

    public static final String TABLE_NAME = "usr_data";

    public UsrDataDAOImpl(Context cxt) {
        super(TABLE_NAME, cxt, AppDatabaseConfig.getInstance());

        // The six patchers are registered in one chained expression, in ascending order of the
        // numbers in their class names.
        registerPatcher(UsrDataDAOPatcher5.class).
                registerPatcher(UsrDataDAOPatcher11.class).
                registerPatcher(UsrDataDAOPatcher14.class).
                                    registerPatcher(UsrDataDAOPatcher24.class).
                                    registerPatcher(UsrDataDAOPatcher32.class).
                                    registerPatcher(UsrDataDAOPatcher35.class);
    }

    /**
     * This one-argument overload builds the schema and hands it to the inherited two-argument
     * createTable. It then seeds defaults through the same db handle that onCreate received.
     */
    private void createTable(SQLiteDatabase db) {
        // 创建usr_data表
        Map<String, String> schemas = new HashMap<String, String>();

        schemas.put("_id", "INTEGER PRIMARY KEY");
        schemas.put("value", "TEXT");
        schemas.put("type", "INT");
        schemas.put("category", "TEXT");

        createTable(db, schemas);

        // 插入默认数据
        addDefaultData(db);
    }

    @Override
    public String[] getDefaultResourceList(int type) {
        String[] ret = null;

        // Within 0 to 29, the types 12, 15, 18, 22, 24 and 25 have no case and return null, as
        // does any value outside the listed cases.
        switch (type) {
        case 1:
            ret = getStringArray(R.array.def_res_birthday_person_items);
            break;
        case 2:
            ret = getStringArray(R.array.def_res_memoday_type_items);
            break;
        case 3:
            ret = getStringArray(R.array.def_res_date_items);
            break;
        case 17:
            ret = getStringArray(R.array.def_res_once_items);
            break;
        case 19:
            ret = getStringArray(R.array.def_res_by_month_items);
            break;
        case 8:
            ret = getStringArray(R.array.def_res_steal_game_items);
            break;
        case 9:
            ret = getStringArray(R.array.def_res_rent_items);
            break;
        case 7:
            ret = getStringArray(R.array.def_res_back_count_items);
            break;
        case 28:
            ret = getStringArray(R.array.def_res_drink);
            break;
        case 29:
            ret = getStringArray(R.array.def_res_fast);
            break;
        case 4:
            ret = getStringArray(R.array.def_res_metting_items);
            break;
        case 5:
            ret = getStringArray(R.array.def_res_loan_type_items);
            break;
        case 6:
            ret = getStringArray(R.array.def_res_credit_bank_name_items);
            break;
        case 13:
            ret = getStringArray(R.array.def_res_callphone_items);
            break;
        case 20:
            ret = getStringArray(R.array.def_res_by_year_items);
            break;
        case 16:
            ret = getStringArray(R.array.def_res_shift_items);
            break;
        case 21:
            ret = getStringArray(R.array.def_res_by_week_items);
            break;
        case 23:
            ret = getStringArray(R.array.def_res_by_day_items);
            break;
        case 0:
            ret = getStringArray(R.array.def_res_diy_items);
            break;
        case 26:
            ret = getStringArray(R.array.def_res_back_count_day);
            break;
        case 10:
            ret = getStringArray(R.array.def_res_property_management_items);
            break;
        case 27:
            ret = getStringArray(R.array.def_res_some_week_of_month);
            break;
        case 11:
            ret = getStringArray(R.array.def_res_getup_items);
            break;
        case 14:
            ret = getStringArray(R.array.def_res_medince_items);
            break;
        default:
            break;
        }

        return ret;
    }

    private String[] getStringArray(int arrayRsoruceId) {
        return getContext().getResources().getStringArray(arrayRsoruceId);
    }

    @Override
    public String[] getDefaultObjectList(int type) {
        String[] ret = null;
        // Only types 1, 6 and 14 have object defaults. Every other type returns null, and
        // initDefaultData then adds no category 1 rows for it.
        switch (type) {
        case 1:
            ret = getContext().getResources().getStringArray(R.array.def_obj_birthday);
            break;
        case 6:
            ret = getContext().getResources().getStringArray(R.array.def_obj_credit);
            break;
        case 14:
            ret = getStringArray(R.array.def_obj_medicine);
            break;
        default:
            break;
        }
        return ret;
    }

    @Override
    public void addDefaultData() {
        addDefaultData(getDatabase());
    }

    public void addDefaultData(SQLiteDatabase db) {
        deleteAll(db);

        // These 24 types are exactly the ones with a case in getDefaultResourceList, so each
        // contributes at least its resource array. Their order here sets the insertion order, and
        // so the _id order, of the default rows.
        int[] types = new int[] { 2, 6, 1, 0, 7, 23, 19, 20, 21, 11, 5, 14, 4, 17,
                10, 9, 16, 8, 13, 3, 26, 27, 28, 29};

        for (int type : types) {
            initDefaultData(db, type);
        }
    }

    public void initDefaultData(SQLiteDatabase db, int type) {
        String[] list = getDefaultResourceList(type);

        // For type 14, each def_res_medince_items entry is inserted with category 0, then each
        // def_obj_medicine entry with category 1.
        if (list != null) {
            for (String value : list) {
                add(db, value, type, 0);
            }
        }

        list = getDefaultObjectList(type);
        if (list != null) {
            for (String value : list) {
                add(db, value, type, 1);
            }
        }
    }

    public void add(SQLiteDatabase db, String value, int type, int category) {
        ContentValues values = new ContentValues();
        values.put("value", value);
        values.put("type", type);
        values.put("category", category);

        // Unlike save, this ignores the id returned by insert and does not report success.
        db.insert(getTableName(), null, values);
    }

    @Override
    public boolean save(UsrData usrData) {
        boolean ret = false;
        if (usrData != null) {
            ContentValues values = getContentValues(usrData);
            long id = getDatabase().insert(getTableName(), null, values);
            // SQLiteDatabase.insert returns -1 on failure, so any other id counts as success and
            // is written back into usrData.
            if (id > -1) {
                usrData.setId(id);
                ret = true;
            }
        }
        return ret;
    }

    private ContentValues getContentValues(UsrData usrData) {
        ContentValues values = new ContentValues();
        values.put("value", usrData.getValue());
        values.put("type", usrData.getTemplateType());
        values.put("category", usrData.getCategory());
        return values;
    }

    @Override
    public void deleteByType(int type) {
        getDatabase().delete(getTableName(), "type=?", new String[] {asString(type)});
    }

    @Override
    public List<UsrData> findList(int type) {
        StringBuilder sb = new StringBuilder();
        sb.append("type=?");

        String[] params = new String[] {Integer.toString(type)};
        // ASC applies only to _id, but category also sorts ascending by default. Category 0 rows
        // therefore come before category 1 rows, and each group is in insertion order.
        String order = "category" + "," + "_id" + " ASC";

        return findList(ALL_COLS, sb.toString(), params, order);
    }

    @Override
    public boolean isExist(int type, String value) {
        Cursor cursor = null;
        try {
            // Matches the exact stored string. Category is not part of the test, so a value stored
            // under either category counts.
            cursor = query(ALL_COLS, "type=? AND value=?", new String[] {asString(type), value}, null);
            return cursor.getCount() > 0;
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public boolean delete(String value, int type) {
        // Success means exactly one row was removed. If the same value was stored twice for a
        // type, both rows are deleted and false is returned.
        return 1 == getDatabase().delete(getTableName(), "value=? AND type=?", new String[] {value, asString(type)});
    }

    @Override
    protected UsrData findByCursor(Cursor cursor, int pos) {
        UsrData usrData = new UsrData();
        // All four columns are looked up by name, so their order in the cursor does not matter.
        int index = cursor.getColumnIndex("_id");
        usrData.setId(cursor.getLong(index));

        index = cursor.getColumnIndex("value");
        usrData.setValue(cursor.getString(index));

        index = cursor.getColumnIndex("type");
        usrData.setTemplateType(cursor.getInt(index));

        index = cursor.getColumnIndex("category");
        usrData.setCategory(cursor.getInt(index));

        return usrData;
    }

    @Override
    public List<UsrData> findList(int type, int size) {
        StringBuilder sb = new StringBuilder();
        sb.append("type=?");

        String[] params = new String[] {Integer.toString(type)};
        // Unlike findList(type), this orders by _id only, so category 0 and 1 rows are interleaved
        // in insertion order. size is passed to findListByCursor together with the cursor.
        Cursor cursor = query(ALL_COLS, sb.toString(), params, "_id" + " ASC", null);
        return findListByCursor(cursor, size);
    }

    @Override
    public boolean delete(int category, int type) {
        // Here one or more deleted rows counts as success, whereas the other delete overloads
        // require exactly one.
        return 1 <= getDatabase().delete(getTableName(), "category=? AND type=?",
                new String[]{asString(category), asString(type)});
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public boolean delete(long id) {
        // _id is the primary key, so at most one row can match. False means no row had that id.
        return 1 == getDatabase().delete(getTableName(), "_id" + "=?", new String[] {asString(id)});
    }

    public void deleteByType(SQLiteDatabase db, int type) {
        // Uses the same filter as deleteByType(int), but against a caller-supplied db instead of
        // getDatabase().
        db.delete(getTableName(), "type=?", new String[] {asString(type)});
    }
}
