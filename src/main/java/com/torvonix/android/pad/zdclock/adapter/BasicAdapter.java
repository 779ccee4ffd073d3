package com.torvonix.android.pad.zdclock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the app's list adapters: holds the context, its inflater and the item list; a null list
 * counts as empty. Subclasses draw the rows.
 */
public abstract class BasicAdapter<T> extends BaseAdapter {

	/**
	 * Kept so subclasses can build rows with it; this is the constructor's context, whatever kind
	 * it is.
	 */
	private final Context context;
	private final LayoutInflater inflater;
	/**
	 * The caller's list itself, not a copy: deleteAll and outside edits act on the same object.
	 */
	private List<T> list;

	public BasicAdapter(Context context, List<T> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	public Context getContext() {
		return context;
	}

	public LayoutInflater getLayoutInflater() {
		return inflater;
	}

	public List<T> getList() {
		return list;
	}

	public void setList(List<T> list) {
		this.list = list;
	}

	/** Redraws after an item changed; subclasses may reload it first. */
	public void update(T item) {
		notifyDataSetChanged();
	}

	public void deleteAll() {
		// A null list stays null; the view is still told to redraw.
		if (list != null) {
			list.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows zero rows rather than failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
