/*
 * A LabeledTimeCtrl variant built from the times_ctrl_simple_style layout, with up and down arrows
 * that step the value wheel by one item. getClickableIds lists the two arrow ids, and onClick
 * handles clicks on them. setHighlightColor recolours marked cells across the whole view tree.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;

import kankan.wheel.widget.time.LabeledTimeCtrl;

/**
 * 简洁样式的时间选择控件
 */
public final class TimeCtrlSimpleStyle extends LabeledTimeCtrl implements View.OnClickListener {

	public TimeCtrlSimpleStyle(Activity activity, int hour, int minute) {
		super(activity, hour, minute);
	}

	@Override
	protected View createContentView() {
		return LayoutInflater.from(getContext()).inflate(R.layout.times_ctrl_simple_style, null);
	}

	public void setHighlightColor(int color) {
		applyColorToCells(this, color);
	}

	/**
	 * Walks the view tree depth first, recursing into every ViewGroup and checking only the
	 * TextViews it reaches.
	 */
	private void applyColorToCells(View v, int color) {
		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			for (int i = 0; i < vg.getChildCount(); i++) {
				applyColorToCells(vg.getChildAt(i), color);
			}
		} else if (v instanceof TextView) {
			TextView tv = (TextView) v;
			// Only TextViews whose tag equals the string "0" get the colour, so untagged TextViews
			// keep their background.
			if (tv.getTag() != null && ((String) tv.getTag()).equals("0"))
				tv.setBackgroundColor(color);
		}
	}

	@Override
	protected int[] getClickableIds() {
		return new int[] { R.id.middle_arrow_up, R.id.middle_arrow_down };
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// The up arrow calls valueWheel.scrollOneItem(true) and the down arrow
		// valueWheel.scrollOneItem(false); ids not listed by getClickableIds() are ignored.
		if (viewId == R.id.middle_arrow_up) {
			valueWheel.scrollOneItem(true);
		} else if (viewId == R.id.middle_arrow_down) {
			valueWheel.scrollOneItem(false);
		}
	}
}
