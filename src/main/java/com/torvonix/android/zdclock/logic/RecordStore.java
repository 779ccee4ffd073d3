/*
 * Stores update records: list all or by type, delete by type, and save one record. Saving can
 * throw AlarmNotFoundException or DefaultCodeException.
 */
package com.torvonix.android.zdclock.logic;

import com.torvonix.android.zdclock.logic.impl.exception.AlarmNotFoundException;
import com.torvonix.android.zdclock.logic.impl.exception.DefaultCodeException;
import com.torvonix.android.zdclock.model.UpdateRecord;

import java.util.List;

public interface RecordStore {
    List listAllRecords();

    List listRecordsByType(int type);

    boolean deleteRecordsByType(int type);

    boolean saveRecord(UpdateRecord r) throws AlarmNotFoundException,
            DefaultCodeException;
}
