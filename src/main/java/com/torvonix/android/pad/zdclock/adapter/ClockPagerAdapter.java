/*
 * Splits a flat clock list into ViewPager pages of three, cycling through three shared
 * TripleCellLayout views by page index modulo three.
 */
package com.torvonix.android.pad.zdclock.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.torvonix.android.pad.zdclock.ui.view.TripleCellLayout;

import java.util.List;

public final class ClockPagerAdapter extends PagerAdapter {
	private List<TripleCellLayout> pageViews;
	private List clockList;
	
	public ClockPagerAdapter(List<TripleCellLayout> pageViews, List clockList) {
		this.pageViews = pageViews;
		this.clockList = clockList;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// do none
	}

	@Override
	public int getCount() {
		// Rounds size/3 up: seven clocks give 6/3+1 = 3 pages, and an empty list still yields one
		// page.
		return (clockList.size() - 1) / 3 + 1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		TripleCellLayout layout = pageViews.get(position % 3);
		// destroyItem never detaches pages, so a reused layout may still be attached and must be
		// removed before it is added again.
		if (layout.getParent() != null) {
		    container.removeView(layout);
		}
		
		int size = clockList.size();
		int end = position * 3 + 3;
		// Clamps the last page: with seven clocks, page 2 covers index 6 only.
		end = end <= size ? end : size;
		List subList = clockList.subList(position * 3, end);
		
		layout.setAlarms(subList);
		layout.updateOrientation();
		
		container.addView(layout);
		
		return layout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
