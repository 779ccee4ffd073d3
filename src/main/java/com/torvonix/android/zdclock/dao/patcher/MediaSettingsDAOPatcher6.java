/*
 * Media-settings upgrade step declaring version 6; execute hands the open database to the DAO's
 * own onCreate, so this step produces whatever that method builds, and the Context goes unused.
 */
package com.torvonix.android.zdclock.dao.patcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.base.IPatcher;
import com.torvonix.android.zdclock.model.MediaSettings;

public class MediaSettingsDAOPatcher6 implements IPatcher<MediaSettings> {

    @Override
    public int getSupportMaxVersion() {
        return 6;
    }

    @Override
    public void execute(BaseDAO<MediaSettings> dao, SQLiteDatabase db, Context ctx) {
        dao.onCreate(db);
    }

}
