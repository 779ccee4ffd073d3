/*
 * A row of text tabs with a thin colored indicator under the selected tab. Tab views get ids 1, 2,
 * 3 and so on, each equal to its position plus one. buildTabs places each tab to the right of the
 * one before it by id and aligns the indicator to tab 1. Clicking a different tab reports a
 * statistics event, dims the old title, moves the indicator to the new tab, and plays a slide from
 * the old position, with a TabAnimationListener told the clicked view and position.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.StyleableIds;
import com.torvonix.android.pad.zdclock.util.ScreenThemes;
import com.torvonix.android.pad.zdclock.util.DensityUtil;
import com.torvonix.android.pad.zdclock.util.StatReporter;

public class TabGroup extends RelativeLayout implements View.OnClickListener {
	private String[] tabTitles;
	private View indicator;
	TabSwitchListener tabListener;
	/**
	 * Id of the selected tab view, starting at 1; its position is selectedId - 1.
	 */
	int selectedId;

	public TabGroup(Context context, String[] titles) {
		super(context);
		tabTitles = titles;
		buildTabs();
	}
	
	public TabGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.TAB_GROUP);
		int titleId = array.getResourceId(0, 0);
		array.recycle();
		
		if (titleId > 0) {
			tabTitles = context.getResources().getStringArray(titleId);
			buildTabs();
		}
	}
	
	private void buildTabs() {
		int tabId = 1;
		for (String title : tabTitles) {
			// Each tab is a fixed 100 px wide and as tall as the group.
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(100, LayoutParams.MATCH_PARENT);
			TextView tv = new TextView(getContext());
			tv.setText(title);
			tv.setId(tabId);
			// Only the first tab starts in the selected title color; the others start in the
			// dimmed color that onClick also applies.
			tv.setTextColor(Color.parseColor(tabId==1? "#FFFEFE" : "#8C8B8B"));
			int size = (int) ScreenThemes.getThemeDimension(getContext(), R.attr.hot_area_title_text_size);
			tv.setTextSize(DensityUtil.pxToDp(getContext(), size));
			tv.setOnClickListener(this);
			tv.setGravity(Gravity.CENTER);
			tv.setBackgroundResource(R.drawable.tab_group_selector);
			
			tabId++;
			// After the increment, tabId > 2 means this is the second tab or a later one, so it is
			// placed right of the view whose id is one lower.
			if (tabId > 2) {
				p.addRule(RelativeLayout.RIGHT_OF, tv.getId() - 1);
			}
			
			addView(tv, p);
		}
		
		indicator = new View(getContext());
		// The indicator is 3 px high; the alignment rules below stretch it between the selected
		// tab's left and right edges.
		RelativeLayout.LayoutParams ip = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 3);
		indicator.setBackgroundColor(Color.parseColor("#3EB8E9"));
		selectedId = 1;
		int ruleId = selectedId;
		// Aligning left, right and bottom to the selected tab puts the indicator along that tab's
		// lower edge.
		ip.addRule(RelativeLayout.ALIGN_LEFT, ruleId);
		ip.addRule(RelativeLayout.ALIGN_BOTTOM, ruleId);
		ip.addRule(RelativeLayout.ALIGN_RIGHT, ruleId);
		addView(indicator, ip);
	}
	
	public final void setOnTabListener(TabSwitchListener listener) {
		tabListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (selectedId != v.getId()) {//切换别的tab，那么先执行本tab的取消选择动作
			int fromIndex = selectedId - 1;
			int position = v.getId() - 1;
			
			switch (position) {
			case 0: StatReporter.reportEvent("achm");break;
			case 1: StatReporter.reportEvent("acht");break;
			case 2: StatReporter.reportEvent("achv");break;
			}
			
			TextView tv = (TextView) findViewById(selectedId);
			tv.setTextColor(Color.parseColor("#8C8B8B"));
			
			// This equals v.getId(), so selectedId always matches the clicked view's id.
			selectedId = position + 1;
			RelativeLayout.LayoutParams ip = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
			int ruleId = selectedId;
			ip.addRule(RelativeLayout.ALIGN_LEFT, ruleId);
			ip.addRule(RelativeLayout.ALIGN_BOTTOM, ruleId);
			ip.addRule(RelativeLayout.ALIGN_RIGHT, ruleId);
			// The new rules are applied before the animation, so the slide starts offset from the
			// new place and ends there.
			indicator.setLayoutParams(ip);
			
			// The animation starts (fromIndex - position) indicator widths away and moves to 0, so
			// it seems to travel from the old tab; going from tab 0 to tab 2 starts two widths to
			// the left and lasts 2 * 30 = 60 ms.
			Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f * (fromIndex - position), Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
			anim.setDuration(Math.abs(fromIndex - position) * 30);
			anim.setAnimationListener(new TabAnimationListener(this, v, position));
			indicator.startAnimation(anim);
		}
	}
}
