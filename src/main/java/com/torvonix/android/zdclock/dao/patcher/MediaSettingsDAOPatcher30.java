/*
 * Media-settings upgrade step declaring version 30: it casts the generic DAO to
 * MediaSettingsDAOImpl, saves the get-up and drink default settings, then rewrites the stored
 * ringtone path and name using the device's default ringtone.
 */
package com.torvonix.android.zdclock.dao.patcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.base.IPatcher;
import com.torvonix.android.zdclock.dao.impl.MediaSettingsDAOImpl;
import com.torvonix.android.zdclock.model.MediaSettings;
import com.torvonix.android.zdclock.util.DefaultRingtoneUtils;

public class MediaSettingsDAOPatcher30 implements IPatcher<MediaSettings> {

    @Override
    public int getSupportMaxVersion() {
        return 30;
    }

    @Override
    public void execute(BaseDAO<MediaSettings> dao, SQLiteDatabase db, Context ctx) {
        // Only MediaSettingsDAOImpl has these save and update methods, so a DAO of any other class
        // throws ClassCastException here.
        MediaSettingsDAOImpl impl = (MediaSettingsDAOImpl) dao;
        impl.saveGetupDefaultSetting(db);
        impl.saveDrinkDefaultSetting(db);

        // 更新 默认铃声为系统默认
        String[] defaultRingInfo = DefaultRingtoneUtils.getDefaultRingtone(ctx);
        // Index 1 of the returned array is passed as both of the first two string arguments, and
        // index 0 as the third, so the array must hold at least two entries.
        impl.updateRingtonePath(db, defaultRingInfo[1], defaultRingInfo[1], defaultRingInfo[0]);
    }

}
