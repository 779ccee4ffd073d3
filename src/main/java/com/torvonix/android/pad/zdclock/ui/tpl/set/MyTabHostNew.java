/*
 * View that inflates the newer tab layout and keeps references to its tab strip, its ViewPager
 * content area and its slide-line container. Both constructors take an AttributeSet, save the
 * context and then call initViews.
 */
package com.torvonix.android.pad.zdclock.ui.tpl.set;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torvonix.android.pad.zdclock.R;

public class MyTabHostNew extends FrameLayout {

	private Context context;
	private LayoutInflater inflater;

	// tab
	private LinearLayout tabWidget;
	/**
	 * Support-library ViewPager that holds the pages of tab content.
	 */
	private ViewPager tabContent;

	// slide
	private LinearLayout slideContainer;

	public MyTabHostNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public MyTabHostNew(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	/**
	 * Runs from each constructor after the context is stored, because the inflater is created from
	 * it; the views are found after inflating into this frame.
	 */
	private void initViews() {
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.setpage_tabhost_new, this);
		tabWidget = (LinearLayout) findViewById(R.id.tab_widget);
		tabContent = (ViewPager) findViewById(R.id.tab_content);
		slideContainer = (LinearLayout) findViewById(R.id.slideContainer);
	}
}
