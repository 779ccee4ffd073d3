/*
 * Hands out data access objects, creating a new instance on every call; nothing is cached. Each
 * method pairs one interface with one implementation class. Choose a method by its return type,
 * since for example createGroupDao returns a WeekDao backed by TextCacheTable. The methods are
 * static synchronized, so they lock on the class and only their construction is serialized. Each
 * returned object is bound to the Context it is given.
 */
package com.torvonix.android.zdclock.database;

import android.content.Context;
import android.os.Build;

import com.torvonix.android.zdclock.database.impl.ClockDaoImpl;
import com.torvonix.android.zdclock.dao2.ExtraInfoDao;
import com.torvonix.android.zdclock.dao2.HistoryDao;
import com.torvonix.android.zdclock.dao2.ItemTypeCache;
import com.torvonix.android.zdclock.dao2.MediaSettingsDao;
import com.torvonix.android.zdclock.dao2.StrikePackageTable;
import com.torvonix.android.zdclock.dao2.TextCacheTable;
import com.torvonix.android.zdclock.dao2.UserFavSettingsTable;
import com.torvonix.android.zdclock.dao2.UsrDataTable;

public final class DaoFactory {
    private static final int sdkVersion = Integer.parseInt(Build.VERSION.SDK);

    public static synchronized ClockDao createClockDao(Context context) {
        return new ClockDaoImpl(context);
    }

    public static synchronized ScheduleDao createScheduleDao(Context context) {
        return new ExtraInfoDao(context);
    }

    public static synchronized WeekDao createGroupDao(Context context) {
        return new TextCacheTable(context);
    }

    /**
     * Returns a GroupDao backed by HistoryDao.
     */
    public static synchronized GroupDao createSettingDao(Context context) {
        return new HistoryDao(context);
    }

    public static synchronized HolidayDao createRepeatDao(Context context) {
        return new UsrDataTable(context);
    }

    public static synchronized TemplateDao createTagDao(Context context) {
        return new MediaSettingsDao(context);
    }
    
    public static synchronized RepeatDao createWeekDao(Context context) {
        return new UserFavSettingsTable(context);
    }

    /**
     * TypeLookup, unlike the other returned types, does not extend DataAccess.
     */
    public static synchronized TypeLookup createTypeLookup(Context context) {
        return new ItemTypeCache(context);
    }

    /**
     * Returns a CountDownDao backed by StrikePackageTable.
     */
    public static synchronized CountDownDao createTemplateDao(Context context) {
        return new StrikePackageTable(context);
    }
}
