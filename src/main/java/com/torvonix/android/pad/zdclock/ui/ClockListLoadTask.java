/*
 * Loads the clock list off the UI thread through the activity's getItems, then on the UI thread
 * builds a fresh ClockAdapter, watches it for data changes and attaches it to the list view.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.torvonix.android.pad.zdclock.adapter.ClockAdapter;

import java.util.List;

final class ClockListLoadTask extends AsyncTask
{
    final BaseClockListActivity activity;
    final View view;

    ClockListLoadTask(BaseClockListActivity activity, View view)
    {
        this.activity = activity;
        this.view = view;
    }

    protected final Object doInBackground(Object aobj[])
    {
        return activity.getItems();
    }

    protected final void onPostExecute(Object obj)
    {
        List clocks = (List)obj;
        ListView listView = activity.getListView();
        activity.adapter = new ClockAdapter(activity, clocks);
        activity.adapter.registerDataSetObserver(new ClockListDataObserver(this));
        // With no list view the adapter is still kept on the activity, and the empty view and
        // loadData still run.
        if (listView != null)
        {
            listView.setOnItemClickListener(activity);
            BaseClockListActivity.onListChanged();
            listView.setAdapter(activity.adapter);
        }
        activity.updateEmptyView(view);
        activity.loadData();
    }
}
