/*
 * Declares access to history clocks: paged and full lists, today's list, a count, and deletes by
 * id, by index or all at once.
 */
package com.torvonix.android.zdclock.logic;

import com.torvonix.android.zdclock.model.HistoryClock;

import java.util.List;

public interface IHistoryLogic {
	List<HistoryClock> getHistoryClockList(int page);
	
	List<HistoryClock> getAllHistoryClockList();
	
	List<HistoryClock> getTodayHistoryList();
	
	boolean deleteAllHistoryClock();
	
	/**
	 * An int argument picks the index overload below, so ids must be passed as long to reach this
	 * one.
	 */
	boolean deleteHistoryClock(long id);
	
	void deleteHistoryClock(int index);
	
	int getHistoryCount();
	
	/**
	 * 查找某闹钟的历史列表
	 */
	List<HistoryClock> getHistoryListByClockUID(String uid);
}
