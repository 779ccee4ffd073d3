/*
 * UsrData upgrade step declaring version 5; execute runs the DAO's onCreate on the supplied
 * database and ignores the Context.
 */
package com.torvonix.android.zdclock.dao.patcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.base.IPatcher;
import com.torvonix.android.zdclock.model.UsrData;

public class UsrDataDAOPatcher5 implements IPatcher<UsrData> {

    @Override
    public int getSupportMaxVersion() {
        return 5;
    }

    @Override
    public void execute(BaseDAO<UsrData> dao, SQLiteDatabase db, Context ctx) {
        dao.onCreate(db);
    }

}
