/*
 * Opens the app database through one shared SQLiteOpenHelper and hands the schema work to the
 * table classes that the DatabaseConfig lists. getInstance stores the config and builds the helper
 * on its first call. onCreate and onUpgrade then create each listed table class by reflection,
 * pass it the stored context, and forward the call to it.
 */
package com.torvonix.android.zdclock.dao.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.List;

/**
 * Single process-wide helper; the config's schema version triggers onUpgrade for older files.
 */
public final class SQLiteManager extends SQLiteOpenHelper {

    public interface SQLiteTable {
        void onCreate(SQLiteDatabase sqLiteDatabase);

        void onUpgrade(SQLiteDatabase sqLiteDatabase, int version);
    }

    private static DatabaseConfig config;

    private static SQLiteManager instance;
    private Context context;

    private SQLiteManager(Context context, String dbName, int version) {
        super(context, dbName, null, version);
        this.context = context;
    }

    public static SQLiteManager getInstance(Context context, DatabaseConfig dbConfig) {
        // The config is replaced on every call, even after the instance exists. The database name
        // and version still come from the first config only.
        SQLiteManager.config = dbConfig;
        if (instance == null) {
            instance = new SQLiteManager(context, dbConfig.getDatabaseName(), dbConfig.getDatabaseVersion());
        }
        return instance;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        List<Class<? extends SQLiteTable>> tables = config.getTables();

        for (Class<? extends SQLiteTable> tableClass : tables) {
            try {
                // Each table class needs a public constructor that takes a Context. A class that
                // fails is logged and skipped, so the remaining tables are still created.
                SQLiteTable table1 = tableClass.getConstructor(Context.class).newInstance(context);
                table1.onCreate(db);
            } catch (Exception e) {
                Log.e("SQLiteManager.onCreate", "create table  " + tableClass.getName(), e);
            }
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        List<Class<? extends SQLiteTable>> tables = config.getTables();

        for (Class<? extends SQLiteTable> clazz : tables) {

            try {
                SQLiteTable table1 = clazz.getConstructor(Context.class).newInstance(context);
                // Each table gets only the old version; newVersion is not passed on.
                table1.onUpgrade(db, oldVersion);
            } catch (Exception e) {
                Log.e("SQLiteManager.onUpdate", "update table " + clazz.getName(), e);
            }
        }
    }

}
