/*
 * Hosts a ViewPager and a PageBar inflated from program_layout and keeps three TripleCellLayout
 * pages. loadPage hides the pager and shows the progress bar, then starts a LoadProgramListTask
 * for the requested page. When a page is selected, the page bar highlight moves to it, and every
 * ProgramItemView in all three pages is set to show its details.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.torvonix.android.pad.zdclock.R;

import java.util.ArrayList;

public class ProgramPageLayout extends LinearLayout implements ViewPager.OnPageChangeListener {
	
	PageBar pageBar;
	/**
	 * Raw list of the three pages; onPageSelected casts it to TripleCellLayout and every child of
	 * each page to ProgramItemView, so only those types may be placed in it.
	 */
	ArrayList pageViews;
	ViewPager pager;
	
	public ProgramPageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// The layout must be inflated into this view before the findViewById calls, or pager and
		// pageBar would be null.
		LayoutInflater.from(getContext()).inflate(R.layout.program_layout, this);
		pager = (ViewPager) findViewById(R.id.view_pager);
		pager.setOnPageChangeListener(this);
		
		pageBar = (PageBar) findViewById(R.id.page_bar);
		
		TripleCellLayout view1 = new TripleCellLayout(getContext());
		TripleCellLayout view2 = new TripleCellLayout(getContext());
		TripleCellLayout view3 = new TripleCellLayout(getContext());
		
		pageViews = new ArrayList();
		pageViews.add(view1);
		pageViews.add(view2);
		pageViews.add(view3);
		
	}
	
	public final void loadPage(int pageIndex) {
		// The pager is hidden and the progress bar shown before the task starts, so the old page
		// is not visible while loading.
		pager.setVisibility(View.INVISIBLE);
		findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
		
		new LoadProgramListTask(this).execute(pageIndex);
	}

	@Override
	public void onPageScrollStateChanged(int temp) {		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int page) {
		// pageBar comes from findViewById in the constructor and is checked for null before use.
		if (pageBar != null && pageBar.getChildCount() >= page) {
			pageBar.selectPage(page);
		}
		
		for (TripleCellLayout pageView : (ArrayList<TripleCellLayout>) pageViews) {
			int chldCount = pageView.getChildCount();
			for (int i=0; i<chldCount; i++) {
				ProgramItemView itemView = (ProgramItemView) pageView.getChildAt(i);
				itemView.setDetailVisible(true);
			}
		}
	}
}
