/*
 * Vertical LinearLayout base for info cards that inflates a card layout into itself, optionally
 * padded by clock_more_info_margin; the InfoCardData and Clock constructor arguments are not
 * stored here.
 */
package com.torvonix.android.pad.zdclock.ui.view.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.info.InfoCardData;

public abstract class AbsInfoCardView extends LinearLayout {

	protected boolean paddingEnabled = true;
	
	public AbsInfoCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setOrientation(VERTICAL);
	}
	
	public AbsInfoCardView(Context context, InfoCardData info) {
		super(context);
		
		setOrientation(VERTICAL);
	}
	
	public AbsInfoCardView(Context context, Clock clock) {
		super(context);
		setOrientation(VERTICAL);
	}
	
	protected final void addLayout(int layoutId) {
		// Inflated with no parent, so the root's layout attributes are not applied. Padding is pad
		// horizontally and half of it vertically: 20 gives 20, 10, 20, 10.
		View view = LayoutInflater.from(getContext()).inflate(layoutId, null);
		if (paddingEnabled) {
			int pad = getContext().getResources().getDimensionPixelSize(R.dimen.clock_more_info_margin);
			view.setPadding(pad, pad / 2, pad, pad / 2);
		}
		addView(view);
	}
}
