/*
 * Inflates slide_switch_layout into this RelativeLayout and sends its touches to a
 * SlideSwitchTouchListener built with this view. The static helper slides the switch_btn child
 * sideways by 40% of the parent's width over 250 ms. checked and listener are package-private, so
 * other classes in this package can read and set them.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.torvonix.android.pad.zdclock.R;

public class SlideSwitchView extends RelativeLayout {

	boolean checked = false;
	
	SlideSwitchListener listener;

	public SlideSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater.from(getContext()).inflate(R.layout.slide_switch_layout, this);
		
		setOnTouchListener(new SlideSwitchTouchListener(this));
	}

	/** Slides the switch button to the "on" side or back to the start. */
	static void startSwitchAnimation(SlideSwitchView view, boolean on) {
		TranslateAnimation animation;
		if (on) {
			// The x offset runs from 0 to 0.4 of the parent's width when turning on, and back from
			// 0.4 to 0 when turning off. The y offset stays 0.
			animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.4F,
					Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
		} else {
			animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.4F, Animation.RELATIVE_TO_PARENT, 0.0F,
					Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
		}
		animation.setDuration(250L);
		// An animation moves only the drawing, not the view itself, so without fill-after the
		// button would jump back to its start once the 250 ms end.
		animation.setFillAfter(true);
		view.findViewById(R.id.switch_btn).startAnimation(animation);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

}
