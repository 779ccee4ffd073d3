/*
 * StrikePackage upgrade step that declares version 29 through getSupportMaxVersion; its execute
 * runs the DAO's onCreate on the given database and leaves the Context unused.
 */
package com.torvonix.android.zdclock.dao.patcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.base.IPatcher;
import com.torvonix.android.zdclock.model.StrikePackage;

public class StrikePackageDAOPatcher28 implements IPatcher<StrikePackage> {

    @Override
    public int getSupportMaxVersion() {
        return 29;
    }

    @Override
    public void execute(BaseDAO<StrikePackage> dao, SQLiteDatabase db, Context ctx) {
        dao.onCreate(db);
    }

}
