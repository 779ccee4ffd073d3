/*
 * Lists strike styles from the service provider and checks the radio button of the style saved in
 * preferences. The saved selection is read once in the constructor, so later preference changes
 * appear only in a new adapter.
 */
package com.torvonix.android.pad.zdclock.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.logic.impl.ServiceProvider;
import com.torvonix.android.zdclock.model.StrikeItem;
import com.torvonix.android.zdclock.settings.PreferenceStore;

public final class StrikeStyleAdapter extends BaseListAdapter {
	private StrikeItem selectedStyle;

	public StrikeStyleAdapter(Context context) {
		super(context, ServiceProvider.getWeatherService(context).listStrikes());
		selectedStyle = PreferenceStore.getInstance(context).getStrikePackage();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StrikeStyleHolder holder;
		if (convertView == null) { 
			convertView = getInflater().inflate(R.layout.strike_style_item, null);
			holder = new StrikeStyleHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.radioButton = ((RadioButton) convertView.findViewById(R.id.radio));
			convertView.setTag(holder);
		} else {
			holder = (StrikeStyleHolder) convertView.getTag();
		}

		// The base getItem returns Object, so each element of the list must be a StrikeItem or
		// this cast fails.
		StrikeItem strike = (StrikeItem) getItem(position);
		holder.nameView.setText(strike.getName());

		// Both branches set the state because a recycled row keeps its previous check.
		if (strike.equals(selectedStyle)) {
			holder.radioButton.setChecked(true);
		} else {
			holder.radioButton.setChecked(false);
		}

		return convertView;
	}

}
