/*
 * Contract for a data store that lists, clears and counts all its records and exposes its SQLite
 * database.
 */
package com.torvonix.android.zdclock.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public interface DataAccess {


    /**
     * 返回所有的数据
     */
    List findAll();

    /**
     * 清空所有
     */
    void clear();

    /**
     * 返回的记录数目
     */
    int count();

    /**
     * 数据库对象
     */
    SQLiteDatabase getDatabase();
}
