/*
 * Backs a list of city names: each row is a city_item layout whose name text shows one string.
 * setCities swaps the whole list and triggers a refresh.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;

import java.util.List;

/** The city rows of the city search screen (city_item, its name); the search task replaces them. */
final class CityListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference, not copied. getCount reads it directly, so it must not be null.
     */
    private List<String> cities;

    CityListAdapter(Context context, CitySearchActivity activity, List<String> cities) {
        this.context = context;
        this.cities = cities;
    }

    void setCities(List<String> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    public int getCount() {
        return cities.size();
    }

    public Object getItem(int position) {
        return cities.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given. Otherwise it inflates city_item against the
        // parent without attaching it, so the list view adds it itself.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.city_item, parent, false);
        ((TextView) view.findViewById(R.id.name)).setText(cities.get(position));
        return view;
    }
}
