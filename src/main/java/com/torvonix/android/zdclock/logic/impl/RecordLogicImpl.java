/*
 * Shared instance built on the DAO from DaoFactory.createSettingDao. listClockIds returns every
 * row, and hasClock deletes the row with the given id.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.Context;

import com.torvonix.android.zdclock.database.DaoFactory;
import com.torvonix.android.zdclock.database.GroupDao;
import com.torvonix.android.zdclock.logic.ClockIdProvider;

import java.util.List;

public final class RecordLogicImpl implements ClockIdProvider {
	private static ClockIdProvider instance;
	private GroupDao recordDao;
	
	static ClockIdProvider getInstance(Context context) {
		if (instance == null) {
			instance = new RecordLogicImpl(context.getApplicationContext());
		}
		return instance;
	}
	
	private RecordLogicImpl(Context context) {
		recordDao = DaoFactory.createSettingDao(context);
	}

	@Override
	public List listClockIds() {
		return recordDao.listAll();
	}
	
	@Override
	public boolean hasClock(long alarmId) {
		// Removes the row with alarmId and returns the DAO's result, so each call changes stored
		// data.
		return recordDao.deleteById(alarmId);
	}
}
