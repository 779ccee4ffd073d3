/*
 * UsrData upgrade step declaring version 32; it casts the DAO to UsrDataDAOImpl and calls
 * initDefaultData with the argument 29, and does no other work.
 */
package com.torvonix.android.zdclock.dao.patcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.base.IPatcher;
import com.torvonix.android.zdclock.dao.impl.UsrDataDAOImpl;
import com.torvonix.android.zdclock.model.UsrData;

public class UsrDataDAOPatcher32 implements IPatcher<UsrData> {

    @Override
    public int getSupportMaxVersion() {
        return 32;
    }

    @Override
    public void execute(BaseDAO<UsrData> dao, SQLiteDatabase db, Context ctx) {
        UsrDataDAOImpl impl = (UsrDataDAOImpl) dao;
        impl.initDefaultData(db, 29);
    }

}
