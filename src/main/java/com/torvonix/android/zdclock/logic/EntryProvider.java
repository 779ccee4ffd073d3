/*
 * Supplies a raw List of entries, with no arguments.
 */
package com.torvonix.android.zdclock.logic;

import java.util.List;

public interface EntryProvider {
    List listEntries();
}
