package com.torvonix.android.zdclock.logic;

/**
 * The resource names that the logic's callers use, pointing at R.
 */
public final class ResourceIds2 {
    public static final int unknow_author = R.string.strike_pkg_author_unknown;
}
