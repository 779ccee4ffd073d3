/*
 * Contract for AlarmDetail records: listing them all, deleting by alarm id and saving, with saves
 * and deletes reporting success as a boolean.
 */
package com.torvonix.android.zdclock.database;

import com.torvonix.android.zdclock.dao.DataAccess;
import com.torvonix.android.zdclock.model.AlarmDetail;

import java.util.List;

public interface GroupDao extends DataAccess {
    List listAll();

    boolean deleteById(long alarmId);

    boolean save(AlarmDetail detail);
}
