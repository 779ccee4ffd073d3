/*
 * Builds a row of equal-width text buttons from a string array named in layout attributes, keeps
 * one of them highlighted, and reports clicks by index. Each button's tag holds its position, so
 * onClick reads the index back from the tag, moves the highlight through selectButton, and then
 * notifies the IndexCallback. Buttons are built only when the array has at least two labels, and
 * the first one is selected right after building.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.StyleableIds;

public class GroupButton extends LinearLayout implements View.OnClickListener {
	
	/**
	 * Width and height of -1 (match parent) with weight 1 give every button an equal share of the
	 * row; this one instance is shared by all buttons.
	 */
	private static final LayoutParams buttonParams = new LayoutParams(-1, -1, 1.0f);

	/**
	 * -1 means nothing is selected yet, so selectButton skips restoring a previous button.
	 */
	private int selectedIndex = -1;
	private String[] labels;
	private IndexCallback listener;
	
	public GroupButton(Context context) {
		super(context);
	}
	
	public GroupButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.GROUP_BUTTON);
		int arrayId = array.getResourceId(0, 0);
		// A resource id of 0 means the attribute was absent, which leaves the group empty.
		if (arrayId > 0) {
			labels = context.getResources().getStringArray(arrayId);
			buildButtons();
		}
	}
	
	private static void styleButton(TextView button) {
		button.setBackgroundResource(R.drawable.ring_tab_button_bg);
		button.setTextColor(Color.BLACK);
	}
	
	private void buildButtons() {
		if (labels != null) {
			int buttonCount = labels.length;
			// A single label builds nothing, so getSelectedIndex keeps returning -1.
			if (buttonCount > 1) {
				setGravity(Gravity.CENTER);
				for (int i=0; i<buttonCount; i++) {
					TextView button = (TextView) LayoutInflater.from(getContext()).inflate(
							R.layout.group_button_item_layout, null);
					button.setText(labels[i]);
					// The tag is the child index that onClick passes to selectButton; it matches
					// getChildAt because buttons are added in order and no other children are
					// added.
					button.setTag(i);
					button.setGravity(Gravity.CENTER);
					button.setOnClickListener(this);
					styleButton(button);
					addView(button, buttonParams);
				}
				
				selectButton(0);
			}
		}
	}
	
	public final int getSelectedIndex() {
		return selectedIndex;
	}
	
	/**
	 * Restores the default style on the previously selected button before highlighting the new
	 * one; index must name an existing child, since getChildAt returns null outside the child
	 * range.
	 */
	public final void selectButton(int index) {
		if (selectedIndex >= 0) {
			TextView preSelected = (TextView) getChildAt(selectedIndex);
			styleButton(preSelected);
		}
		
		TextView selected = (TextView) getChildAt(index);
		selected.setBackgroundResource(R.drawable.ring_tab_selected);
		selectedIndex = index;
	}
	
	public final void setOnSelectListener(IndexCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		selectButton(index);
		
		if (listener != null) {
			listener.onIndexChanged(index);
		}
	}

}
