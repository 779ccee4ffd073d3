package com.torvonix.android.zdclock.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.List;

/**
 * Single process-wide helper; schema version 38 triggers onUpgrade for older files.
 */
public final class DbHelper extends SQLiteOpenHelper {

    private static DbConfig config;

    private static DbHelper instance;
    private Context context;

    private DbHelper(Context context, String dbName) {
        super(context, dbName, null, 38);
        this.context = context;
    }

    public static DbHelper getInstance(Context context, DbConfig dbConfig) {
        // The config is replaced on every call, but the name is only read when the first instance
        // is built, so later configs cannot switch the file.
        DbHelper.config = dbConfig;
        if (instance == null) {
            instance = new DbHelper(context, dbConfig.getName());
        }
        return instance;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Uses whichever config was set most recently.
        List<Class<? extends Table>> tables = config.getTables();

        for (Class<? extends Table> tableClass : tables) {
            try {
                // A fresh table object is built per callback; any field set on application DAOs,
                // such as migrations, is absent unless the constructor adds it.
                Table table1 = tableClass.getConstructor(Context.class).newInstance(context);
                table1.onCreate(db);
            } catch (Exception e) {
                Log.e("SQLiteManager.onCreate", "create table  " + tableClass.getName(), e);
            }
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        List<Class<? extends Table>> tables = config.getTables();

        for (Class<? extends Table> clazz : tables) {

            try {
                Table table1 = clazz.getConstructor(Context.class).newInstance(context);
                // Only the old version is passed; each table decides which migrations apply.
                table1.onUpgrade(db, oldVersion);
            } catch (Exception e) {
                Log.e("SQLiteManager.onUpdate", "update table " + clazz.getName(), e);
            }
        }
    }

}
