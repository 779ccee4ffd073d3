/*
 * Data access contract for StrikeItem records: listing them all, looking one up by name, by name
 * and type, or as the latest, adding, removing, deleting by id, and clear4 and reset.
 */
package com.torvonix.android.zdclock.database;

import com.torvonix.android.zdclock.dao.DataAccess;
import com.torvonix.android.zdclock.model.StrikeItem;

import java.util.List;

public interface CountDownDao extends DataAccess {
    List listAll();

    StrikeItem getLatest();

    StrikeItem getByName(String name);

    StrikeItem getByNameAndType(String name, int type);

    boolean add(StrikeItem item);

    boolean remove(StrikeItem item);

    boolean deleteById(long id);

    void clear4();

    void reset();

}
