/*
 * UserFavSettings upgrade step declaring version 25; execute hands the database to the DAO's
 * onCreate and does nothing with the Context.
 */
package com.torvonix.android.zdclock.dao.patcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.base.IPatcher;
import com.torvonix.android.zdclock.model.UserFavSettings;

public class UserFavSettingsDAOPatche25 implements IPatcher<UserFavSettings> {

    @Override
    public int getSupportMaxVersion() {
        return 25;
    }

    @Override
    public void execute(BaseDAO<UserFavSettings> dao, SQLiteDatabase db, Context ctx) {
        dao.onCreate(db);
    }

}
