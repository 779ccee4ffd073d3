/*
 * Media-settings upgrade step declaring version 31; it casts the generic DAO to
 * MediaSettingsDAOImpl and writes the fast-clock default setting into the supplied database.
 */
package com.torvonix.android.zdclock.dao.patcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.base.IPatcher;
import com.torvonix.android.zdclock.dao.impl.MediaSettingsDAOImpl;
import com.torvonix.android.zdclock.model.MediaSettings;

public class MediaSettingsDAOPatcher31 implements IPatcher<MediaSettings> {

    @Override
    public int getSupportMaxVersion() {
        return 31;
    }

    @Override
    public void execute(BaseDAO<MediaSettings> dao, SQLiteDatabase db, Context ctx) {
        // saveFastClockDefaultSetting exists only on the implementation class, so any other DAO
        // type passed in fails this cast.
        MediaSettingsDAOImpl impl = (MediaSettingsDAOImpl) dao;
        impl.saveFastClockDefaultSetting(db);
    }

}
