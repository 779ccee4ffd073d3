/*
 * Stores short text values in usr_data, grouped by an integer type and a category, and maps them
 * to UpdateRecord objects. onCreate and clear5 both call populateDefaults, which empties the table
 * and then, for each of 24 fixed types, inserts a string-array resource as category 0. Types 1, 6
 * and 14 also get a second array as category 1. Lookups order rows by category and then _id, and
 * updateName only tests whether a type and value pair exists. The constructor registers six
 * patchers in one chain.
 */
package com.torvonix.android.zdclock.dao2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.BaseDao;
import com.torvonix.android.zdclock.database.HolidayDao;
import com.torvonix.android.zdclock.database.ZdclockDatabase;
import com.torvonix.android.zdclock.database.patch.ClockUidPatcher;
import com.torvonix.android.zdclock.database.patch.ColumnAddPatcher;
import com.torvonix.android.zdclock.database.patch.RebuildTablePatcher;
import com.torvonix.android.zdclock.database.patch.SchemaRebuildPatcher;
import com.torvonix.android.zdclock.database.patch.SecondaryTablePatcher;
import com.torvonix.android.zdclock.database.patch.TypeFieldPatcher;
import com.torvonix.android.zdclock.logic.ArrayIds;
import com.torvonix.android.zdclock.model.UpdateRecord;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsrDataTable extends BaseDao implements HolidayDao {

    @Override
    public final List listByType(int type) {
        return queryList(ALL_COLUMNS, "type=?",
                new String[] { Integer.toString(type) }, "category,_id ASC");
    }

    @Override
    public final void clear5() {
        populateDefaults(getDatabase());
    }

    @Override
    protected final Object mapRow(Cursor cursor) {
        UpdateRecord instance = new UpdateRecord();
        instance.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        instance.setValue(cursor.getString(cursor.getColumnIndex("value")));
        instance.setType(cursor.getInt(cursor.getColumnIndex("type")));
        // The category column is declared TEXT, so SQLite stores the number as text, and getInt
        // converts it back.
        instance.setCategory(cursor.getInt(cursor.getColumnIndex("category")));
        return instance;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        Map columns = new HashMap();
        columns.put("_id", "INTEGER PRIMARY KEY");
        columns.put("value", "TEXT");
        columns.put("type", "INT");
        columns.put("category", "TEXT");
        createTable(db, columns);
        populateDefaults(db);
    }

    public final void populateDefaults(SQLiteDatabase db) {
        // The table is emptied first, so calling this again does not duplicate the defaults.
        deleteAll(db);
        // 24 types, each with a category 0 case in insertTypeValues. Types not in this list, such
        // as 22, 24 and 25, get no default rows, and the order here sets the _id order of the
        // seeded rows.
        final int[] usrDataTypes = new int[] {
                2, 6, 1, 0, 7, 23, 19, 20, 21, 11, 5, 14, 4, 17, 10, 9, 16, 8, 13, 3, 26, 27, 28, 29
        };
        for (int type : usrDataTypes) {
            insertTypeValues(db, type);
        }
    }

    public final void removeObsolete(SQLiteDatabase db) {
        // Deletes every type 28 row in both categories, including rows added through add.
        db.delete(getTableName(), "type=?", new String[] { stringOrNull(28) });
    }

    public final void insertValue(SQLiteDatabase db, String value, int type, int category) {
        ContentValues values = new ContentValues();
        values.put("value", value);
        values.put("type", type);
        values.put("category", category);
        // The insert's return value is dropped, so the caller cannot tell whether the row was
        // written.
        db.insert(getTableName(), null, values);
    }

    @Override
    public final boolean updateName(int type, String value) {
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = query3(ALL_COLUMNS, "type=? AND value=?", new String[] { stringOrNull(type),
                    value });
            int count = cursor.getCount();
            if (count > 0) {
                result = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public final boolean deleteById(long id) {
        // True only when exactly one row was deleted.
        return 1 == getDatabase().delete(getTableName(), "_id=?",
                new String[] { stringOrNull(id) });
    }

    @Override
    public final boolean add(UpdateRecord from) {
        boolean result = false;

        if (from != null) {
            ContentValues values = new ContentValues();
            values.put("value", from.getValue());
            values.put("type", from.getType());
            values.put("category", from.getCategory());

            long id = getDatabase().insert(getTableName(), null, values);
            if (id > -1) {
                from.setId(id);
                result = true;
            }
        }
        return result;
    }

    public UsrDataTable(Context context) {
        super("usr_data", context, ZdclockDatabase.getInstance());
        // addMigration returns this DAO, which lets the six patchers be registered in a single
        // chain in this order.
        addMigration(RebuildTablePatcher.class)
                .addMigration(TypeFieldPatcher.class)
                .addMigration(SchemaRebuildPatcher.class)
                .addMigration(SecondaryTablePatcher.class)
                .addMigration(ColumnAddPatcher.class)
                .addMigration(ClockUidPatcher.class);
    }

    public final void insertTypeValues(SQLiteDatabase db, int type) {
        // Types with no case here get no category 0 rows. For example, type 14 inserts
        // usrDataType14 as category 0 and then usrDataType14Secondary as category 1.
        String[] array = null;
        switch (type) {
            case 0:
                array = loadStringArray(ArrayIds.usrDataType0);
                break;
            case 1:
                array = loadStringArray(ArrayIds.usrDataType1);
                break;
            case 2:
                array = loadStringArray(ArrayIds.usrDataType2);
                break;
            case 3:
                array = loadStringArray(ArrayIds.usrDataType3);
                break;
            case 4:
                array = loadStringArray(ArrayIds.usrDataType4);
                break;
            case 5:
                array = loadStringArray(ArrayIds.usrDataType5);
                break;
            case 6:
                array = loadStringArray(ArrayIds.usrDataType6);
                break;
            case 7:
                array = loadStringArray(ArrayIds.usrDataType7);
                break;
            case 8:
                array = loadStringArray(ArrayIds.usrDataType8);
                break;
            case 9:
                array = loadStringArray(ArrayIds.usrDataType9);
                break;
            case 10:
                array = loadStringArray(ArrayIds.usrDataType10);
                break;
            case 11:
                array = loadStringArray(ArrayIds.usrDataType11);
                break;
            case 13:
                array = loadStringArray(ArrayIds.usrDataType13);
                break;
            case 14:
                array = loadStringArray(ArrayIds.usrDataType14);
                break;
            case 16:
                array = loadStringArray(ArrayIds.usrDataType16);
                break;
            case 17:
                array = loadStringArray(ArrayIds.usrDataType17);
                break;
            case 19:
                array = loadStringArray(ArrayIds.usrDataType19);
                break;
            case 20:
                array = loadStringArray(ArrayIds.usrDataType20);
                break;
            case 21:
                array = loadStringArray(ArrayIds.usrDataType21);
                break;
            case 23:
                array = loadStringArray(ArrayIds.usrDataType23);
                break;
            case 26:
                array = loadStringArray(ArrayIds.usrDataType26);
                break;
            case 27:
                array = loadStringArray(ArrayIds.usrDataType27);
                break;
            case 28:
                array = loadStringArray(ArrayIds.usrDataType28);
                break;
            case 29:
                array = loadStringArray(ArrayIds.usrDataType29);
                break;
            default:
                break;
        }
        if (null != array) {
            for (String item : array) {
                insertValue(db, item, type, 0);
            }
        }
        // Some types also get values in category 1
        array = null;
        // Because array was reset just above, a type with no case here cannot insert its category
        // 0 list a second time as category 1.
        switch (type) {
            case 1:
                // Same lookup as loadStringArray, written out directly.
                array = getContext().getResources().getStringArray(ArrayIds.usrDataType1Secondary);
                break;
            case 6:
                array = getContext().getResources().getStringArray(ArrayIds.usrDataType6Secondary);
                break;
            case 14:
                array = loadStringArray(ArrayIds.usrDataType14Secondary);
                break;
            default:
                break;
        }
        if (null != array) {
            for (String item : array) {
                insertValue(db, item, type, 1);
            }
        }
    }

    private String[] loadStringArray(int resId) {
        // Resources.getStringArray throws NotFoundException for an unknown id, and that exception
        // passes straight through to the caller.
        return getContext().getResources().getStringArray(resId);
    }
}
