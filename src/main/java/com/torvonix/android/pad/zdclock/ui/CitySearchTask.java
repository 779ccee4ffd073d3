package com.torvonix.android.pad.zdclock.ui;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters all cities by the screen's last query (an empty query shows the default list) and puts
 * the result into its list.
 */
final class CitySearchTask extends AsyncTask<Void, Void, List> {
    private final CitySearchActivity activity;
    private final String query;

    CitySearchTask(CitySearchActivity activity) {
        this.activity = activity;
        // Read now on the main thread, so typing during the run does not change this search.
        this.query = activity.lastQuery;
    }

    @Override
    protected List doInBackground(Void... params) {
        // An empty query skips the filter and shows the default list.
        if (query.length() == 0) {
            return activity.getDefaultCities();
        }
        List<String> found = new ArrayList<String>();
        for (String city : activity.allCities) {
            // A city matches when its lowercased name contains the query anywhere.
            if (city.toLowerCase().contains(query)) {
                found.add(city);
            }
        }
        return found;
    }

    @Override
    protected void onPostExecute(List result) {
        // Runs on the main thread, so the list can be replaced here.
        activity.cityAdapter.setCities(result);
    }
}
