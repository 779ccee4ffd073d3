/*
 * Four icon ids as compile-time int constants. Java inlines them into callers, so a changed value
 * needs those callers recompiled.
 */
package com.torvonix.android.zdclock.logic;

public final class ResourceIds {
    public static final int iconStrike = 0x7F060000;
    public static final int iconSilent = 0x7F060001;
    public static final int iconVolume = 0x7F060002;
    public static final int iconDefault = 0x7F060003;
}
