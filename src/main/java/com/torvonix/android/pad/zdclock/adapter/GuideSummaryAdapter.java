/*
 * Supplies three fixed drawable pages to an adapter view. It creates a stretched, full-size
 * ImageView for each slot and reuses one handed back as convertView.
 */
package com.torvonix.android.pad.zdclock.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torvonix.android.pad.zdclock.R;

/**
 * Pages of the first-run guide summary: one full-page image each.
 */
public final class GuideSummaryAdapter extends BaseAdapter {

	private static final int[] PAGES = { R.drawable.guide_summary_1,
			R.drawable.guide_summary_2, R.drawable.guide_summary_3 };

	private final Context context;

	public GuideSummaryAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return PAGES.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is the drawable resource id, boxed to Integer.
		return PAGES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView page = (ImageView) convertView;
		// A recycled view is taken to be an ImageView made here. Only a new one needs its scale
		// type and match-parent size set before the image is swapped in.
		if (page == null) {
			page = new ImageView(context);
			page.setScaleType(ImageView.ScaleType.FIT_XY);
			page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		page.setImageResource(PAGES[position]);
		return page;
	}
}
