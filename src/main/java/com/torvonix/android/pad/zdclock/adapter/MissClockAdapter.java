/*
 * Renders missed clocks in a list, each row showing the clock's title, a time summary from the
 * clock logic and a small icon. Each row is inflated once and its child views are cached in a
 * MissClockHolder tag, so recycled rows skip the findViewById lookups.
 */
package com.torvonix.android.pad.zdclock.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.util.IconUtils;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.Clock;

import java.util.List;

/**
 * List adapter that shows each Clock item as a row with title, description text and small
 * icon.
 */
public final class MissClockAdapter extends BasicAdapter<Clock> {

	public MissClockAdapter(Context context, List<Clock> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MissClockHolder holder;
		if (convertView == null) {
			// Inflating with a null parent means the inflater does not apply layout params from
			// the root of the row XML.
			convertView = getLayoutInflater().inflate(R.layout.miss_clock_item, null);
			holder = new MissClockHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.timeView = (TextView) convertView.findViewById(R.id.time_str);
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		} else {
			// A recycled row carries the holder that was set when it was inflated, so the tag cast
			// holds.
			holder = (MissClockHolder) convertView.getTag();
		}

		// Every list element must be a Clock, or this cast throws ClassCastException.
		Clock clock = getItem(position);
		holder.titleView.setText(clock.getTitle());
		// The logic object is looked up again on every bind, and the summary text comes from it
		// rather than from the Clock itself.
		holder.timeView.setText(LogicFactory.getClockLogic(getContext()).getClockTimeSummary(clock));
		holder.iconView.setImageBitmap(IconUtils.getSmallIconBitmap(getContext(), clock));

		return convertView;
	}
}
