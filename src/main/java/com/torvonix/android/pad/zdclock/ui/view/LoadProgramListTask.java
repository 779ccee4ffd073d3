/*
 * Fetches the program list for one page in the background and fills the page's pager when the list
 * arrives. The first execute argument must be an Integer array, and its first element is passed to
 * getProgramList. A null or empty list changes nothing, so the progress bar stays visible.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.os.AsyncTask;
import android.view.View;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.adapter.ClockPagerAdapter;
import com.torvonix.android.zdclock.logic.impl.ServiceProvider;
import com.torvonix.android.zdclock.model.MovieInfo;

import java.util.List;

final class LoadProgramListTask extends AsyncTask {
	final ProgramPageLayout programPage;
	LoadProgramListTask(ProgramPageLayout prgPageLayout) {
		super();
		programPage = prgPageLayout;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		programPage.getContext();
		List<MovieInfo> list = ServiceProvider.getCalendarService().getProgramList(((Integer[]) params)[0]);
		return list;
	}

	@Override
	protected final void onPostExecute(Object obj) {
		List list = (List)obj;
		if(list != null) {
			if(!list.isEmpty()) {
				ClockPagerAdapter clockPagerAdapter = new ClockPagerAdapter(programPage.pageViews, list);
				programPage.pager.setAdapter(clockPagerAdapter);
				programPage.pager.setVisibility(View.VISIBLE);
				programPage.findViewById(R.id.progress_bar).setVisibility(View.GONE);
				int l = list.size();
				// Pages hold three items each, rounded up: 7 items give (7 - 1) / 3 + 1 = 3 pages,
				// and 3 items give 1.
				programPage.pageBar.setPageCount((l - 1) / 3 + 1);
			}
		}
	}
}
