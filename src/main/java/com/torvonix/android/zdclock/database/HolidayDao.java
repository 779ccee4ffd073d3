/*
 * Contract for UpdateRecord rows: adding, deleting by id, listing or renaming by type, and clear5.
 */
package com.torvonix.android.zdclock.database;

import com.torvonix.android.zdclock.dao.DataAccess;
import com.torvonix.android.zdclock.model.UpdateRecord;

import java.util.List;

public interface HolidayDao extends DataAccess {
    boolean add(UpdateRecord item);

    boolean deleteById(long id);

    List listByType(int type);

    boolean updateName(int type, String name);

    void clear5();

}
