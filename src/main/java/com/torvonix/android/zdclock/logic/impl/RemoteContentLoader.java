/*
 * Fetches a content list for one category id as JSON and turns each element of its "contents"
 * array into a MovieInfo tagged with that category. A null response or a missing "contents" key
 * gives an empty list. A JSONException partway through is printed, and the items parsed so far are
 * returned.
 */
package com.torvonix.android.zdclock.logic.impl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.torvonix.android.zdclock.logic.ClockTypeLookup;
import com.torvonix.android.zdclock.model.MovieInfo;
import com.torvonix.security.HttpClient;

public final class RemoteContentLoader implements ClockTypeLookup {
    private static ClockTypeLookup instance;
    private RemoteContentLoader() {
    }
    static ClockTypeLookup getInstance() {
        if (null == instance)
            instance = new RemoteContentLoader();
        return instance;
    }

    @Override
    public final List listByType(int type) {
        List<MovieInfo> items = new ArrayList<MovieInfo>();
        JSONObject js = HttpClient.requestJson("http://203.0.113.51:8080/content.api/getContents",
                new String[][] {{"category_id", String.valueOf(type)}});
        try {
            if (js != null && !js.isNull("contents")) {
                JSONArray contentsJson = js.getJSONArray("contents");
                for (int i = 0, len = contentsJson.length(); i < len; i++) {
                    JSONObject j = contentsJson.getJSONObject(i);
                    MovieInfo item = new MovieInfo().fromJson(j);
                    // The category is set from the request argument, overriding whatever fromJson
                    // read.
                    item.setCategoryId(type);
                    items.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return items;
    }
}
