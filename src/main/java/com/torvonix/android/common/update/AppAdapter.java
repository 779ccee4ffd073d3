/*
 * Feeds a list of AppEntry rows to the update chooser dialog, inflating a chooser item view per
 * row and filling in its icon and label. UpdateManager builds the list with the market row first
 * and the direct-download row second. The dialog passes the clicked position to
 * UpdateDialogListener, so the row order decides which action runs.
 */
package com.torvonix.android.common.update;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvonix.android.common.LayoutIds;
import com.torvonix.android.common.ViewIds;

import java.util.List;

public final class AppAdapter extends BaseAdapter {
	final UpdateManager manager;
	
	Context context;
	List items;
	
	public AppAdapter(UpdateManager manager, Context context, List items) {
		this.manager = manager;
		this.context = context;
		this.items = items;
	}
	
	private AppEntry getEntry(int pos) {
		return (AppEntry) items.get(pos);
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return getEntry(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as is; both the icon and the label are overwritten below, so
		// no stale content from another row remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(LayoutIds.chooserItem, null);
		}
		AppEntry entry = getEntry(position);
		
		((ImageView) convertView.findViewById(ViewIds.appIcon)).setImageDrawable(entry.icon);
		((TextView) convertView.findViewById(ViewIds.appLabel)).setText(entry.label);
		
		return convertView;
	}
}
