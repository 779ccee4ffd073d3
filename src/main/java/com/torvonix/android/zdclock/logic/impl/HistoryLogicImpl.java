/*
 * A singleton facade over the history-clock DAO taken from DAOFactory. Each method forwards to the
 * matching IHistoryClockDAO call and returns its result unchanged, except deleteAllHistoryClock,
 * which always reports true.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.Context;

import com.torvonix.android.zdclock.dao.DAOFactory;
import com.torvonix.android.zdclock.dao.IHistoryClockDAO;
import com.torvonix.android.zdclock.logic.IHistoryLogic;
import com.torvonix.android.zdclock.model.HistoryClock;

import java.util.List;

public class HistoryLogicImpl implements IHistoryLogic {

	private static IHistoryLogic instance;
    private IHistoryClockDAO mHistoryClockDAO;
	
	/**
	 * A lazy singleton with no lock of its own. LogicFactory.getHistoryLogic is synchronized,
	 * which serializes creation for callers that go through it.
	 */
	static IHistoryLogic getInstance(Context mContext) {
		if (instance == null) {
			instance = new HistoryLogicImpl(mContext);
		}
		return instance;
	}
	
	private HistoryLogicImpl(Context mContext) {
        mHistoryClockDAO = DAOFactory.getHistoryClockDAO(mContext);
	}

    @Override
	public boolean deleteHistoryClock(long historyClockId) {
		return mHistoryClockDAO.delete(historyClockId);
	}

	@Override
	public boolean deleteAllHistoryClock() {
		mHistoryClockDAO.deleteAll();
		return true;
	}

	/**
	 * An overload chosen by parameter type. An int goes to the DAO's deleteHistoryClock(int),
	 * while a long goes to delete(long), so callers must pass the intended primitive type.
	 */
	@Override
	public void deleteHistoryClock(int tid) {
		mHistoryClockDAO.deleteHistoryClock(tid);
	}

	@Override
	public List<HistoryClock> getHistoryClockList(int count) {
		return mHistoryClockDAO.findList(count);
	}

	@Override
	public List<HistoryClock> getAllHistoryClockList() {
		return mHistoryClockDAO.findAll();
	}

	@Override
	public int getHistoryCount() {
		return mHistoryClockDAO.countAll();
	}

	@Override
	public List<HistoryClock> getTodayHistoryList() {
		return mHistoryClockDAO.findTodayList();
	}

	@Override
	public List<HistoryClock> getHistoryListByClockUID(String uid) {
		return mHistoryClockDAO.findList(uid);
	}
}
