/*
 * Draws one white cell per page, colors the current page's cell with the tab bar selected color,
 * and moves that color as the page changes.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.torvonix.android.pad.zdclock.R;

public class PageBar extends LinearLayout {
	
	private int currentPage;
	
	private static final LayoutParams cellParams = new LayoutParams(-1, -1, 1.0f);

	public PageBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public final void setPageCount(int pageCount) {
		// With zero or one page the bar is hidden, and its old cells and current page are left as
		// they were.
		if (pageCount <= 1) {
			setVisibility(View.INVISIBLE);
			return;
		}
		
		removeAllViews();
		for (int i=0; i<pageCount; i++) {
			View page = new View(getContext());
			page.setBackgroundColor(Color.WHITE);
			
			addView(page, cellParams);
		}
		
		// Each rebuild resets the highlight to the first cell.
		currentPage = 0;
		getChildAt(0).setBackgroundColor(getResources().getColor(R.color.tab_bar_selected_color));
		setVisibility(View.VISIBLE);
	}
	
	/**
	 * Returns early when the page is already current; position must be below the cell count, since
	 * getChildAt returns null beyond it.
	 */
	public final void selectPage(int position) {
		if (position == currentPage) {
			return;
		}
		
		getChildAt(currentPage).setBackgroundColor(Color.WHITE);
		getChildAt(position).setBackgroundColor(getResources().getColor(R.color.tab_bar_selected_color));
		
		currentPage = position;
	}

}
