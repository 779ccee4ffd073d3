/*
 * Gives one table generic SQLite access: building CREATE and ALTER statements from column maps,
 * querying, counting, inserting and deleting rows in the table named at construction. Every read
 * that returns objects ends in findListByCursor or find, which map rows through the subclass's
 * findByCursor and close the cursor afterwards. The database handle is fetched lazily through
 * SQLiteManager on the first getDatabase call and cached, while overloads taking a SQLiteDatabase
 * use the one passed in instead. Patcher classes added with registerPatcher are instantiated and
 * run, in the order added, when onUpgrade is called.
 */
package com.torvonix.android.zdclock.dao.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base for one table's data access; subclasses supply findByCursor and are created by SQLiteManager
 * through a constructor taking only a Context, so that constructor must exist.
 */
public abstract class BaseDAO<T> implements IBaseDAO<T>, SQLiteManager.SQLiteTable {
    /**
     * Concatenated unquoted into the CREATE and ALTER statements, so it must be a valid SQL
     * identifier as it stands.
     */
    private String tableName;
    private Context context;
    /**
     * Stays null until the first getDatabase call fills it.
     */
    private SQLiteDatabase database;
    private DatabaseConfig config;
    /**
     * Stays null until the first registerPatcher call, so onUpgrade must handle null.
     */
    private List<Class<? extends IPatcher<T>>> patchers;

    public BaseDAO(String tableName, Context context, DatabaseConfig config) {
        this.context = context;
        this.tableName = tableName;
        this.config = config;
    }

    /**
     * 创建表的时候可以使用
     *
     * @param database
     * @param columns
     */
    protected final void createTable(SQLiteDatabase database, Map<String, String> columns) {
        StringBuffer sqlBuffer = new StringBuffer();

        sqlBuffer.append("CREATE TABLE " + tableName + "(");

        // Keys are copied to an array so the last one can be found; a comma follows every key but
        // that one, e.g. keys id and name give "CREATE TABLE t(id TYPE,name TYPE)".
        Object[] keys = columns.keySet().toArray();
        for (Object key : keys) {
            sqlBuffer.append(key + " " + columns.get(key));
            // Compares references against the last element of the same array, which is correct
            // because each array element is a distinct slot being walked in order.
            if (key != keys[keys.length - 1]) {
                sqlBuffer.append(",");
            }
        }

        database.execSQL(sqlBuffer.append(")").toString());
    }

    /**
     * 更新表的时候可以使用
     *
     * @param database
     * @param columns
     */
    public final void addColumns(SQLiteDatabase database, Map<String, String> columns) {

        // A null map adds nothing and runs no SQL.
        if (columns != null) {
            Object[] columnAry = columns.keySet().toArray();

            for (Object column : columnAry) {
                // One ALTER statement per column, because SQLite's ADD COLUMN accepts a single
                // column; the map value supplies the type and constraints.
                database.execSQL("ALTER TABLE " + tableName + " ADD `" + column.toString() + "` " + columns.get(column));
            }
        }

    }

    /**
     * Projection that selects every column.
     */
    public static final String[] ALL_COLS = new String[]{"*"};

    protected final boolean exist(SQLiteDatabase db, String selection, String[] selectionArgs) {

        Cursor cursor = db.query(tableName, ALL_COLS, selection, selectionArgs, null, null, null);
        try {
            // True when at least one row matches; the cursor is closed in either case.
            return cursor != null ? (cursor.getCount() > 0) : false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    protected final boolean exist(String selection, String[] selectionArgs) {
        return exist(getDatabase(), selection, selectionArgs);
    }

    /**
     * Called with the cursor already on the row to map; position is the 0-based index of that row
     * among those read so far.
     */
    protected abstract T findByCursor(Cursor cursor, int position);

    public abstract void onCreate(SQLiteDatabase db);


    /**
     * Closes the cursor even when findByCursor throws, so callers must not reuse it. At most count
     * rows are read.
     */
    public final List<T> findListByCursor(Cursor cursor, int count) {
        List<T> rows = new ArrayList<T>();
        // On an empty cursor isAfterLast is already true, so the loop does not run and an empty
        // list is returned.
        cursor.moveToFirst();
        try {
            int size = 0;
            // Stops at whichever comes first, the end of the cursor or count rows; e.g. five rows
            // with count 3 yield three objects.
            while (!cursor.isAfterLast() && size < count) {

                T object = findByCursor(cursor, size);
                rows.add(object);


                cursor.moveToNext();
                size++;
            }
        } finally {
            // The cursor is closed even when findByCursor throws.
            cursor.close();
        }
        return rows;
    }

    /**
     * 查询符合条件的第一项的数据
     *
     * @param db
     * @param projection
     * @param selection
     * @param selectionArgs
     */
    protected final T find(SQLiteDatabase db, String[] projection, String selection, String[] selectionArgs) {
        T object = null;

        Cursor cursor = db.query(tableName, projection, selection, selectionArgs, null, null, null);
        try {
            // Only the first matching row is mapped; with no match the method returns null.
            if (cursor.moveToFirst()) {
                object = findByCursor(cursor, 0);
            }
        } finally {
            cursor.close();
        }

        return object;
    }

    /**
     * 查询第一条记录
     *
     * @param projection
     * @param selection
     * @param selectionArgs
     */
    protected final T find(String[] projection, String selection, String[] selectionArgs) {
        return find(getDatabase(), projection, selection, selectionArgs);
    }


    protected final int count(String selection, String[] selectionArgs) {
        Cursor c = getDatabase().query(
                tableName,
                new String[]{"count(*)"}, selection, selectionArgs,
                null, null, null);
        try {
            // An empty result gives 0 instead of failing on getInt.
            if (!c.moveToFirst())
                return 0;
            return c.getInt(0);
        } finally {
            c.close();
        }
    }


    /**
     *  查询所有的数据
     * @param cursor
     */
    public final List<T> findListByCursor(Cursor cursor) {
        // Passes the cursor's full row count, so every row is read.
        return findListByCursor(cursor, cursor.getCount());
    }

    public final List<T> findAll(SQLiteDatabase db, String sortOrder) {
        return findListByCursor(db.query(tableName, ALL_COLS, null, null, null, null, sortOrder));
    }

    protected final List<T> findAll(String sortOrder, String[] projection) {
        return findListByCursor(getDatabase().query(tableName, projection, null, null, null, null, sortOrder));
    }

    protected final List<T> findList(String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        Cursor cursor = getDatabase().query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
        return findListByCursor(cursor);
    }



    protected final long save(SQLiteDatabase database, ContentValues values) {
        return database.insert(tableName, null, values);
    }

    protected final long save(ContentValues values) {
        return getDatabase().insert(tableName, null, values);
    }


    protected final void deleteAll(SQLiteDatabase db) {
        db.delete(tableName, null, null);
    }

    protected final Cursor query(String[] projection, String selection, String[] selectionArgs) {
        int version = Integer.valueOf(Build.VERSION.SDK).intValue();
        return getDatabase().query(tableName, projection, selection, selectionArgs, null, null, null, null);
    }

    protected final Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int version = Integer.valueOf(Build.VERSION.SDK).intValue();
        return getDatabase().query(tableName, projection, selection, selectionArgs, null, null, sortOrder, null);
    }

    protected final Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder, String limit) {
        return getDatabase().query(tableName, projection, selection, selectionArgs, null, null, sortOrder, limit);
    }


    /**
     * 是标示数据库升级的标示。当有这个修改的时候就需要对这条语句的升级
     *
     * @param db
     * @param oldVersion 比较版本号
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion) {
        // With nothing registered an upgrade is a no-op.
        if (patchers != null) {
            for (Class<? extends IPatcher<T>> clazz : patchers) {

                try {
                    // A fresh patcher is built from its class on each upgrade, so the class needs
                    // an accessible no-argument constructor.
                    IPatcher<T> patcher = clazz.newInstance();

                    // A patcher runs when the old version is below the version that brings its
                    // change. For example, with old version 36, patchers tagged 37 and 38 run but
                    // one tagged 36 does not. They run in the order added.
                    if (oldVersion < patcher.getSupportMaxVersion()) {
                        patcher.execute(this, db, getContext());
                    }
                } catch (Exception e) {
                    // A failure in one patcher, including failing to construct it, is logged and
                    // the loop moves on to the next one.
                    Log.e("BaseDAO", "onUpdate", e);
                }
            }
        }
    }

    /**
     * 添加升级数据库的方法。 如果表结构发生变化性，请调用这个接口
     *
     * @param clazz
     */
    public final BaseDAO<T> registerPatcher(Class<? extends IPatcher<T>> clazz) {
        if (patchers == null) {
            patchers = new ArrayList<Class<? extends IPatcher<T>>>();
        }

        // Duplicates are kept, so a class registered twice runs twice.
        patchers.add(clazz);

        // Returns this so registrations can be chained.
        return this;
    }


    protected static String asString(Object object) {
        // Null stays null instead of becoming the text "null".
        return object != null ? object.toString() : null;
    }


    /**
     * 数据的查询使用
     */
    public List<T> findAll() {
        return findListByCursor(getDatabase().query(tableName, ALL_COLS, null, null, null, null, null));
    }


    /**
     * 清除表中的数据
     */
    public final void deleteAll() {
        getDatabase().delete(tableName, null, null);
    }

    public final SQLiteDatabase getDatabase() {

        // The first call opens the writable database through SQLiteManager with the stored context
        // and config; later calls reuse the cached handle.
        if (database == null) {
            database = SQLiteManager.getInstance(context, config).getWritableDatabase();
        }
        return database;
    }


    /**
     * Same result as count with no selection: every row in the table, and 0 if the query yields no
     * row.
     */
    public final int countAll() {


        Cursor c = getDatabase().query(
                tableName,
                new String[]{"COUNT(*)"}, null, null,
                null, null, null);
        try {
            if (!c.moveToFirst())
                return 0;
            return c.getInt(0);
        } finally {
            c.close();
        }
    }

    public final String getTableName() {
        return tableName;
    }


    protected final Context getContext() {
        return context;
    }

}
