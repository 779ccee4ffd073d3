/*
 * Describes a database by its name and the list of its tables.
 */
package com.torvonix.android.zdclock.dao;

import java.util.List;

public interface DbConfig {

    List getTables();

    String getName();
}
