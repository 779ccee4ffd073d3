/*
 * Year and month picker built on YYMMCtrl, with its own content layout and four arrow buttons that
 * move the year or month wheel by one item. getClickableIds lists the arrow ids, and onClick
 * matches a view's id against them. setTagColor walks the whole view tree and sets the background
 * of every TextView tagged with the string "0".
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;

import kankan.wheel.widget.time.YYMMCtrl;

public class YYMMCtrlSimpleStyle extends YYMMCtrl {

	private void applyTagColor(View v, int color) {
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			
			for (int i=0; i<group.getChildCount(); i++) {
				applyTagColor(group.getChildAt(i), color);
			}
		} else if (v instanceof TextView) {
			// Any non-null tag on a TextView in this tree must be a String, because it is cast
			// before the comparison.
			if (v.getTag() != null && ((String) v.getTag()).equals("0")) {
				((TextView) v).setBackgroundColor(color);
			}
		}
	}
	
	public YYMMCtrlSimpleStyle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public YYMMCtrlSimpleStyle(Context context, int yearText, int monthText) {
		super(context, yearText, monthText, 1902);
	}

	@Override
	protected final View createContentView() {
		return  LayoutInflater.from(getContext()).inflate(R.layout.yymm_ctrl_simple_style, null);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		// Clicks from views other than the four arrows do nothing.
		if (id == R.id.yy_arrow_up) {
			yearWheel.scrollOneItem(true);
		} else if (id == R.id.yy_arrow_down) {
			yearWheel.scrollOneItem(false);
		} else if (id == R.id.mm_arrow_up) {
			monthWheel.scrollOneItem(true);
		} else if (id == R.id.mm_arrow_down) {
			monthWheel.scrollOneItem(false);
		}
	}
	
	public final void setTagColor(int color) {
		applyTagColor(this, color);
	}

	@Override
	protected final int[] getClickableIds() {
		return new int[] { R.id.yy_arrow_up, R.id.yy_arrow_down, R.id.mm_arrow_up, R.id.mm_arrow_down };
	}
}
