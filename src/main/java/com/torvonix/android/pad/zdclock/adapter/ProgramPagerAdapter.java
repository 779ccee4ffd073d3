/*
 * Shows a list of programs three per page in a pager, reusing a small fixed set of PagerItem views
 * for the pages.
 */
package com.torvonix.android.pad.zdclock.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.torvonix.android.pad.zdclock.ui.view.PagerItem;
import com.torvonix.android.zdclock.model.Program;

import java.util.List;

public class ProgramPagerAdapter extends PagerAdapter{
	//有用数据来源
	private List<Program> programs;
	
	//容器
	private List<PagerItem> views;
	
	//最大容器数
	private static final int PROGRAM_MAX_COUNT_IN_PAGE=3;
	
	
	public ProgramPagerAdapter(List<PagerItem> views,
			List<Program> programs) {
		super();
		this.views = views;
		this.programs = programs;
	}
	
	public void setProgramList(List<Program> programs){
		this.programs=programs;
	}

	@Override
	public int getCount() {
		// Integer division rounds up here: 7 programs give (6 / 3) + 1 = 3 pages, and an empty
		// list gives (-1 / 3) + 1 = 1 page, because Java truncates -1 / 3 to 0.
		return ((programs.size() - 1) / PROGRAM_MAX_COUNT_IN_PAGE) + 1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Views are reused by position mod 3, so page 3 takes page 0's view. The view is taken out
		// of the container before it is refilled and added back.
		PagerItem layout = views.get(position % PROGRAM_MAX_COUNT_IN_PAGE);
		if (layout.getParent() != null) {
			container.removeView(layout);
		}
		layout.setContent(getProgramsByPosition(position));
		layout.reSetLayoutFrame();
		container.addView(layout);
		return layout;
	}
	
	private List<Program> getProgramsByPosition(int position){
		int end=PROGRAM_MAX_COUNT_IN_PAGE*position+PROGRAM_MAX_COUNT_IN_PAGE;
		// The end is clamped to the list size, so page 2 of 7 programs is subList(6, 7).
		return programs.subList(PROGRAM_MAX_COUNT_IN_PAGE*position,end<=programs.size()?end:programs.size());
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
