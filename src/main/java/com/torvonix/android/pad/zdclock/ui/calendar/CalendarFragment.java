/*
 * Hosts a CustomCalendarLayout as its whole view. Between onCreate and onDestroy it keeps a
 * ScheduleReceiver registered on the activity for schedule-finish broadcasts in the app's
 * category. onDestroy unregisters that receiver and cancels any month load the layout still has
 * running.
 */
package com.torvonix.android.pad.zdclock.ui.calendar;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CalendarFragment extends Fragment {
	private BroadcastReceiver scheduleReceiver;
	CustomCalendarLayout calendarLayout;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.torvonix.android.zdclock.ACTION_SCHEDULE_FINISH");
		filter.addCategory("com.torvonix.android.zdclock.CATEGORY");

		scheduleReceiver = new ScheduleReceiver(this);
		// Registered on the activity, so the matching unregister in onDestroy must use that same
		// activity.
		getActivity().registerReceiver(scheduleReceiver, filter);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		calendarLayout = new CustomCalendarLayout(getActivity());
		return calendarLayout;
	}

	public void onDestroy() {
		super.onDestroy();

		if (scheduleReceiver != null) {
			getActivity().unregisterReceiver(scheduleReceiver);
		}

		if (calendarLayout != null) {
			// Stops a month load started by the layout so it does not keep running after the
			// fragment is destroyed.
			calendarLayout.cancelLoad();
		}
	}
}
