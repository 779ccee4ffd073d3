/*
 * Describes the app's SQLite database through DbConfig: its file name and the eleven table classes
 * that make it up. One shared instance is created lazily by getInstance. The table list includes
 * WebLinkDao, ResourceInfoDao and RecommendDao, which have no factory method in DaoFactory.
 */
package com.torvonix.android.zdclock.database;

import com.torvonix.android.zdclock.dao.DbConfig;
import com.torvonix.android.zdclock.database.impl.ClockDaoImpl;
import com.torvonix.android.zdclock.dao2.ExtraInfoDao;
import com.torvonix.android.zdclock.dao2.HistoryDao;
import com.torvonix.android.zdclock.dao2.MediaSettingsDao;
import com.torvonix.android.zdclock.dao2.RecommendDao;
import com.torvonix.android.zdclock.dao2.ResourceInfoDao;
import com.torvonix.android.zdclock.dao2.StrikePackageTable;
import com.torvonix.android.zdclock.dao2.TextCacheTable;
import com.torvonix.android.zdclock.dao2.UserFavSettingsTable;
import com.torvonix.android.zdclock.dao2.UsrDataTable;
import com.torvonix.android.zdclock.dao2.WebLinkDao;

import java.util.ArrayList;
import java.util.List;

public final class ZdclockDatabase implements DbConfig{

    private static ZdclockDatabase instance;


    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static ZdclockDatabase getInstance() {
        if (instance == null) {
            instance = new ZdclockDatabase();
        }
        return instance;
    }

    @Override
    public final String getName() {
        // Changing this name makes the app open a different database file.
        return "zdclock.db";
    }

    @Override
    public final List getTables() {
        // A new list is built on each call, so a caller that modifies it does not affect later
        // calls.
        List list = new ArrayList();
        list.add(ClockDaoImpl.class);
        list.add(HistoryDao.class);
        list.add(ExtraInfoDao.class);
        list.add(TextCacheTable.class);
        list.add(UsrDataTable.class);
        list.add(MediaSettingsDao.class);
        list.add(UserFavSettingsTable.class);
        list.add(StrikePackageTable.class);
        list.add(WebLinkDao.class);
        list.add(ResourceInfoDao.class);
        list.add(RecommendDao.class);
        return list;
    }
}
