/*
 * UsrData upgrade step declaring version 35 that calls deleteByType with 28 and then
 * initDefaultData with 28, both on the same database through UsrDataDAOImpl.
 */
package com.torvonix.android.zdclock.dao.patcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.base.IPatcher;
import com.torvonix.android.zdclock.dao.impl.UsrDataDAOImpl;
import com.torvonix.android.zdclock.model.UsrData;

public class UsrDataDAOPatcher35 implements IPatcher<UsrData> {

    @Override
    public int getSupportMaxVersion() {
        return 35;
    }

    @Override
    public void execute(BaseDAO<UsrData> dao, SQLiteDatabase db, Context ctx) {
        // 先删除
        ((UsrDataDAOImpl) dao).deleteByType(db, 28);
        // 再添加
        ((UsrDataDAOImpl) dao).initDefaultData(db, 28);

    }

}
