package com.torvonix.android.pad.zdclock;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
