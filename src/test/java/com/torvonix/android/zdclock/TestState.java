package com.torvonix.android.zdclock;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Clears the process-wide singletons (database helper, logic objects) so each test starts fresh. */
public final class TestState {
    /**
     * Relative to com.torvonix.android.zdclock. A name that no longer loads makes Class.forName
     * throw and reset fail.
     */
    private static final String[] HOLDERS = {"dao.base.SQLiteManager", "logic.impl.ClockLogicImpl",
            "logic.impl.ChimeManager", "logic.impl.HistoryLogicImpl", "logic.impl.MediaLogicImpl",
            "logic.impl.MediaSettingsLogicImpl", "logic.impl.StrikePackageLogicImpl",
            "logic.impl.BackupLogicImpl", "logic.impl.UsrDataLogicImpl", "logic.impl.RemindAddLogicImpl",
            "logic.impl.SynchronousClocksLogicImpl", "logic.impl.RegisterLoginLogicImpl",
            "logic.impl.UserInfoLogicImpl", "logic.impl.WebApiLogicImpl", "logic.impl.ADLogicImpl",
            "logic.impl.PushLogicImpl", "logic.impl.PushDialogLogicImpl", "logic.impl.HandlePushLogicImpl",
            "logic.impl.HandlePushDialogLogicImpl", "logic.impl.PopularAreaLogicImpl",
            "logic.impl.WeatherInfoLogicImpl", "logic.impl.SystemContactLogicImpl"};

    /** Also clears the "instance" of each class named in full (the app's own singletons). */
    public static void reset(String... appHolders) throws Exception {
        for (String name : HOLDERS) {
            clear("com.torvonix.android.zdclock." + name);
        }
        // The pad package's own TemplateLogicImpl, outside that prefix.
        clear("com.torvonix.android.pad.zdclock.logic.impl.TemplateLogicImpl");
        for (String name : appHolders) {
            clear(name);
        }
    }

    /**
     * Calendar reads the real clock: this picks a default time zone in which it is now
     * hour:minute:05. TimeZone.setDefault(null) puts the machine's zone back.
     */
    public static void setLocalTime(int hour, int minute) {
        long day = 24 * 3600000L;
        // floorMod keeps the offset in [0, day). Example: for 08:30 the target is 30605000 ms; at
        // 06:00:00 UTC time of day, offset = 9005000 ms (+2:30:05).
        long offset = Math.floorMod((hour * 60L + minute) * 60000L + 5000L - System.currentTimeMillis() % day, day);
        // Offsets past 12 h are moved back by a day to stay within ±12 h, which also keeps the int
        // cast in range (at most 43200000).
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "Test"));
    }

    private static void clear(String className) throws Exception {
        for (Field f : Class.forName(className).getDeclaredFields()) {
            int m = f.getModifiers();
            // Only static, non-final fields named "instance" are cleared; a final holder would
            // keep its object.
            if (Modifier.isStatic(m) && !Modifier.isFinal(m) && f.getName().equals("instance")) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
    }
}
