/*
 * Contract for adding TimeRange entries and fetching one by an int index.
 */
package com.torvonix.android.zdclock.database;

import com.torvonix.android.zdclock.dao.DataAccess;
import com.torvonix.android.zdclock.model.TimeRange;

public interface RepeatDao extends DataAccess {

    boolean add(TimeRange range);

    TimeRange getByIndex(int min);
}
