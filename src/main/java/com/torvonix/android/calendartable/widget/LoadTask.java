/*
 * Loads a month into a CalendarTable off the UI thread. doInBackground calls setDate with the
 * first Calendar argument and records any CalendarException on the view, clearing it on success.
 * onPostExecute then rebinds every cell via refreshAll, but only when no exception was stored.
 */
package com.torvonix.android.calendartable.widget;

import android.os.AsyncTask;

import com.torvonix.android.calendartable.exception.CalendarException;
import com.torvonix.android.calendartable.model.CalendarTable;

import java.util.Calendar;

final class LoadTask extends AsyncTask<Calendar, Void, Void> {

	final CalendarTableView calendarView;
	private CalendarTable calendarModel;
	
	public LoadTask(CalendarTableView calendarView, CalendarTable calendarModel) {
		this.calendarView = calendarView;
		this.calendarModel = calendarModel;
	}
	
	private Void load(Calendar... params) {
		// Only params[0] is read, so execute must be given at least one Calendar.
		Calendar calendar = params[0]; 
		try {
			calendarModel.setDate(calendarView.getContext(), calendar);
			calendarView.loadException = null;
		} catch (CalendarException e) {
			calendarView.loadException = e;
		}
		return null;
	}
	
	@Override
	protected final Void doInBackground(Calendar... params) {
		return load(params);
	}
	
	protected final void onPostExecute(Void result) {
		if (calendarView.loadException == null) {
			calendarView.refreshAll();
		}
	}
}
