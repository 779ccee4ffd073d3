/*
 * Contract for HistoryClock rows: queried by a date string, by template id or for today, saved,
 * and deleted by row id or by template id.
 */
package com.torvonix.android.zdclock.dao;

import com.torvonix.android.zdclock.dao.base.IBaseDAO;
import com.torvonix.android.zdclock.model.HistoryClock;

import java.util.List;

public interface IHistoryClockDAO extends IBaseDAO<HistoryClock> {
	
	List<HistoryClock> findList(String date_string);
	List<HistoryClock> findList(int templateId);
	List<HistoryClock> findTodayList();
	HistoryClock findByTid(final int tid);
	
	boolean save(HistoryClock clock);
	boolean delete(long id);
	void deleteHistoryClock(final int tid);	
}
