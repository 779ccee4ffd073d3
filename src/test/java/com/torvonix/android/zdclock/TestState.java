package com.torvonix.android.zdclock;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Clears the process-wide singletons (database helper, logic objects) so each test starts fresh. */
public final class TestState {
    private static final String[] HOLDERS = {"dao.base.SQLiteManager", "logic.impl.ClockLogicImpl",
            "logic.impl.ChimeManager", "logic.impl.HistoryLogicImpl", "logic.impl.MediaLogicImpl",
            "logic.impl.MediaSettingsLogicImpl", "logic.impl.StrikePackageLogicImpl",
            "logic.impl.BackupLogicImpl", "logic.impl.UsrDataLogicImpl", "logic.impl.RemindAddLogicImpl",
            "logic.impl.SynchronousClocksLogicImpl", "logic.impl.RegisterLoginLogicImpl",
            "logic.impl.UserInfoLogicImpl", "logic.impl.WebApiLogicImpl", "logic.impl.ADLogicImpl",
            "logic.impl.PushLogicImpl", "logic.impl.PushDialogLogicImpl", "logic.impl.HandlePushLogicImpl",
            "logic.impl.HandlePushDialogLogicImpl", "logic.impl.PopularAreaLogicImpl",
            "logic.impl.WeatherInfoLogicImpl", "logic.impl.SystemContactLogicImpl"};

    public static void reset() throws Exception {
        for (String name : HOLDERS) {
            for (Field f : Class.forName("com.torvonix.android.zdclock." + name).getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && f.getName().equals("instance")) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }
}
