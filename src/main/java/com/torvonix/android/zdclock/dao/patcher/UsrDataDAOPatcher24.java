/*
 * UsrData upgrade step that declares version 25 and, through a cast to UsrDataDAOImpl, calls
 * initDefaultData with the argument 26 on the supplied database.
 */
package com.torvonix.android.zdclock.dao.patcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.base.IPatcher;
import com.torvonix.android.zdclock.dao.impl.UsrDataDAOImpl;
import com.torvonix.android.zdclock.model.UsrData;

public class UsrDataDAOPatcher24 implements IPatcher<UsrData> {

    @Override
    public int getSupportMaxVersion() {
        return 25;
    }

    @Override
    public void execute(BaseDAO<UsrData> dao, SQLiteDatabase db, Context ctx) {
        UsrDataDAOImpl impl = (UsrDataDAOImpl) dao;
        // The Context parameter is not used; only the database and the fixed argument 26 reach the
        // DAO.
        impl.initDefaultData(db, 26);
    }

}
