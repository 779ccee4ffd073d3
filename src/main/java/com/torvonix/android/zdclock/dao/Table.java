/*
 * Per-table hooks: build the table's schema, and upgrade it from a given old version.
 */
package com.torvonix.android.zdclock.dao;

import android.database.sqlite.SQLiteDatabase;

public interface Table {
    void onCreate(SQLiteDatabase sqLiteDatabase);

    void onUpgrade(SQLiteDatabase sqLiteDatabase, int version);

}
