/*
 * Binds a list of StrikeTime entries to rows that show the time's text and an enabled mark,
 * recycling row views through a StrikeItemHolder kept in each view's tag. Every bind attaches a
 * fresh StrikeItemToggleListener, because a recycled view may now show a different time. The owner
 * field gives the listeners the settings view's media logic, strike config and save method.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.adapter.BasicAdapter;
import com.torvonix.android.zdclock.model.StrikeTime;

import java.util.ArrayList;
import java.util.List;

final class StrikeListAdapter extends BasicAdapter<StrikeTime> {

	final StrikeSettingsView owner;
	public StrikeListAdapter(StrikeSettingsView settingsView, Context context,
			List<StrikeTime> list) {
		super(context, list);
		owner = settingsView;
	}

	@Override
	public final View getView(int position, View view, ViewGroup viewGroup) {
		StrikeItemHolder viewContainer;
		// Only new rows are inflated and tagged; a recycled view must already carry a holder in
		// its tag.
		if(view == null) {
			view = getLayoutInflater().inflate(R.layout.strike_time_list_item, null);
			viewContainer = new StrikeItemHolder(this);
			viewContainer.name = (TextView)view.findViewById(R.id.time_name);
			viewContainer.enabledMark = view.findViewById(R.id.enabled_view);
			view.setTag(viewContainer);
		}
		else {
			viewContainer = (StrikeItemHolder)view.getTag();
		}
		StrikeTime timeOfDay = getItem(position);
		viewContainer.name.setText(timeOfDay.toString());
		viewContainer.enabledMark.setVisibility(timeOfDay.isStrike() ? 
				View.VISIBLE : View.INVISIBLE);
		// Replaced on each bind so that the click acts on the time now at this position, not on
		// the time the recycled view first showed.
		view.setOnClickListener(new StrikeItemToggleListener(this, timeOfDay, 
				viewContainer));
		return view;
	}

	/** The times that are switched on, in list order. */
	final List<StrikeTime> getCheckedTimes() {
		List<StrikeTime> checked = new ArrayList<StrikeTime>();
		for (StrikeTime time : getList()) {
			if (time.isStrike()) {
				checked.add(time);
			}
		}
		return checked;
	}
}
