/*
 * Empty extension of DataAccess, declaring no methods of its own.
 */
package com.torvonix.android.zdclock.database;

import com.torvonix.android.zdclock.dao.DataAccess;

public interface TagDao extends DataAccess {
}
