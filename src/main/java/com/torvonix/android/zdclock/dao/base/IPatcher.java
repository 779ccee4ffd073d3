/*
 * Contract for a patch step run on a DAO's database, plus its maximum version.
 */
package com.torvonix.android.zdclock.dao.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public interface IPatcher<T> {
    void execute(BaseDAO<T> dao, SQLiteDatabase db, Context context);

    int getSupportMaxVersion();
}
