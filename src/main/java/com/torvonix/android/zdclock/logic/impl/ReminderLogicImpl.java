/*
 * Shared instance that forwards record listing, saving and deleting to the DAO from
 * DaoFactory.createRepeatDao. saveRecord checks the record's url value before adding anything, and
 * deleteRecordsByType uses its code as a row id.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.Context;

import com.torvonix.android.zdclock.database.DaoFactory;
import com.torvonix.android.zdclock.database.HolidayDao;
import com.torvonix.android.zdclock.logic.RecordStore;
import com.torvonix.android.zdclock.logic.impl.exception.AlarmNotFoundException;
import com.torvonix.android.zdclock.logic.impl.exception.DefaultCodeException;
import com.torvonix.android.zdclock.model.UpdateRecord;
import com.torvonix.android.zdclock.util.PhoneStateUtil;

import java.util.List;

public final class ReminderLogicImpl implements RecordStore {
    private static RecordStore instance;
    private HolidayDao reminderDao;

    private ReminderLogicImpl(Context context) {
       reminderDao = DaoFactory.createRepeatDao(context);
    }
    
    static RecordStore getInstance(Context context) {
        if (instance == null) {
            instance = new ReminderLogicImpl(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public List listAllRecords() {
        return reminderDao.findAll();
    }

    @Override
    public List listRecordsByType(int type) {
        return reminderDao.listByType(type);
    }

    @Override
    public boolean saveRecord(UpdateRecord r) throws AlarmNotFoundException, DefaultCodeException {
        // A null record or an empty url returns false without touching the DAO.
        if (r != null && PhoneStateUtil.isNotEmpty(r.getUrl())) {
            String guid = r.getUrl();
            // A url longer than 40 characters, for example one of 41, throws DefaultCodeException
            // before any DAO call.
            if (guid.length() > 40) {
                throw new DefaultCodeException();
            }
            // updateName runs first with the status and url; if it returns true,
            // AlarmNotFoundException is thrown and add is skipped, so only a false result reaches
            // add.
            if(reminderDao.updateName(r.getStatus(), r.getUrl())) {
                throw new AlarmNotFoundException();
            }
            return reminderDao.add(r);
        }
        return false;
    }

    @Override
    public boolean deleteRecordsByType(int code) {
        // The int code is widened to a long and used as the row id.
        return reminderDao.deleteById((long) code);
    }
}
