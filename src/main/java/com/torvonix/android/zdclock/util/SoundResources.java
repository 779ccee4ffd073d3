/*
 * Name and URI lookups for built-in sounds. resourceMap links three sound keys to their name
 * string resources. Each info method returns a two-element array of the localized name followed by
 * a URI that ResourceUtil builds from a ResourceIds value, and getSoundUri returns only the URI
 * for ResourceIds.iconDefault.
 */
package com.torvonix.android.zdclock.util;

import android.content.Context;

import com.torvonix.android.zdclock.logic.ResourceIds;
import com.torvonix.android.zdclock.logic.StringIds;

import java.util.HashMap;
import java.util.Map;

public final class SoundResources {
    /**
     * Raw HashMap with Integer values, so callers must cast what they read.
     */
    public static final Map resourceMap = new HashMap();

    static {
        resourceMap.put("zdclock_alarm", Integer.valueOf(StringIds.alarmSoundName));
        resourceMap.put("zdclock_drink", Integer.valueOf(StringIds.drinkSoundName));
        resourceMap.put("zdclock_getup", Integer.valueOf(StringIds.getUpSoundName));
    }

    public static String[] getAlarmSoundInfo(Context ctx)  {
        return (new String[] {
            ctx.getString(StringIds.alarmSoundName), ResourceUtil.getResourceUri(ctx, ResourceIds.iconStrike)
        });
    }

    public static String getSoundUri(Context ctx) {
        return ResourceUtil.getResourceUri(ctx, ResourceIds.iconDefault);
    }

    public static String[] getDrinkSoundInfo(Context ctx) {
        return (new String[] {
            ctx.getString(StringIds.drinkSoundName), ResourceUtil.getResourceUri(ctx, ResourceIds.iconSilent)
        });
    }

    public static String[] getGetUpSoundInfo(Context ctx) {
        return (new String[] {
            ctx.getString(StringIds.getUpSoundName), ResourceUtil.getResourceUri(ctx, ResourceIds.iconVolume)
        });
    }
}
