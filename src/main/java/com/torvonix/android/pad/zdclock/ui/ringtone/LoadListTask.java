/*
 * Fetches the online strike package list in the background and binds it to the second tab, then
 * updates the empty view and hides the loading indicator.
 */
package com.torvonix.android.pad.zdclock.ui.ringtone;

import android.os.AsyncTask;
import android.widget.ListView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.adapter.StrikePackageAdapter;
import com.torvonix.android.zdclock.model.StrikePackage;

import java.util.List;

final class LoadListTask extends AsyncTask {
	final StrikeRingActivity activity;

	LoadListTask(StrikeRingActivity a) {
		activity = a;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return activity.strikeLogic.getWebStrikePackageList(null);
	}

	@Override
	protected final void onPostExecute(Object res) {
		List<StrikePackage> result = (List<StrikePackage>) res;
		// bindAdapter creates a new adapter each time, so the cancel listener has to be attached
		// to this one.
		StrikePackageAdapter adapter = activity.bindAdapter((ListView) activity.findViewById(R.id.tab_list_2), result);
		adapter.setCancelListener(new ItemClickListener(this));
		activity.updateEmptyView();
		activity.setLoading(false);
		// A non-null tag on the second tab button tells StrikeRingActivity.onClick that the list
		// has loaded, so later switches to that tab skip reloading.
		activity.findViewById(R.id.tab_btn_2_layout).setTag(true);
	}
}
