/*
 * Shows a slide-up panel of delay choices for one clock over a dimming mask. bind() asks the clock
 * service for the clock's delay items and adds one text row per item, each wired to a
 * DelayTimeClickListener that holds this view and that item. show() and hide() run paired 300 ms
 * animations: the panel slides vertically while the mask fades. Clicks on the mask and on the
 * cancel button go to listeners that also hold this view. Call bind() before show(); otherwise the
 * panel opens with whatever rows were there before.
 */
package com.torvonix.android.pad.zdclock.ui.alarm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.logic.ClockService;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.DelayItem;

import java.util.List;

public class DelayPageView extends RelativeLayout {
	/**
	 * Slide-in has no fill-after because its end state is the normal layout position. Slide-out
	 * keeps fill-after so the panel stays off-screen once it ends.
	 */
	private Animation slideInAnimation;
	private Animation slideOutAnimation;
	private Animation fadeInAnimation;
	private Animation fadeOutAnimation;
	private LinearLayout timeListWrapper;
	private View mainView;
	private View maskView;

	private Clock clock = null;
	private LayoutInflater inflater;
	/**
	 * Package-visible so the click listeners created below can reach it.
	 */
	DelayListener listener;

	public DelayPageView(Context context) {
		// Both constructors pass the application context up, so getContext() and the inflater
		// built from it use that context and not the one given here.
		super(context.getApplicationContext());
		init();
	}

	public DelayPageView(Context context, AttributeSet attrs) {
		super(context.getApplicationContext(), attrs);
		init();
	}

	private void init() {
		inflater = LayoutInflater.from(getContext());

		inflater.inflate(R.layout.delay_page, this);
		mainView = findViewById(R.id.delaypage_main);
		maskView = findViewById(R.id.delaypage_mask);

		timeListWrapper = (LinearLayout) findViewById(R.id.delay_time_list_wrapper);
		maskView.setOnClickListener(new MaskClickListener(this));
		findViewById(R.id.delay_cancle_btn).setOnClickListener(
				new CancelClickListener(this));

		// Y goes from 1.0 to 0 of the panel's own height, so the panel starts one full height
		// below its place and rises into it.
		slideInAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 1f,
				Animation.RELATIVE_TO_SELF, 0f);
		slideInAnimation.setDuration(300);
		slideInAnimation.setInterpolator(AnimationUtils.loadInterpolator(
				getContext(), android.R.anim.accelerate_decelerate_interpolator));

		// The mask stops at 0.7 alpha rather than 1, and fill-after holds it there while the panel
		// is open.
		fadeInAnimation = new AlphaAnimation(0f, 0.7f);
		fadeInAnimation.setDuration(300);
		fadeInAnimation.setFillAfter(true);

		// The reverse of the slide-in, from 0 to one own height downward, with a plain accelerate
		// curve instead of accelerate-decelerate.
		slideOutAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1f);
		slideOutAnimation.setDuration(300);
		slideOutAnimation
				.setInterpolator(AnimationUtils.loadInterpolator(getContext(),
						android.R.anim.accelerate_interpolator));
		slideOutAnimation.setFillAfter(true);

		fadeOutAnimation = new AlphaAnimation(0.7f, 0f);
		fadeOutAnimation.setDuration(300);
		fadeOutAnimation.setFillAfter(true);
		// Only the fade-out gets an end listener. Since both exit animations last 300 ms, its end
		// also marks the end of the slide-out.
		fadeOutAnimation.setAnimationListener(new AnimationEndListener(this));
	}

	/**
	 * Only a GONE or INVISIBLE view animates, so repeated calls while open do not restart the
	 * entrance.
	 */
	public final void show() {
		boolean willShow = getVisibility() == GONE
				|| getVisibility() == INVISIBLE;
		if (willShow) {
			mainView.startAnimation(slideInAnimation);
			maskView.startAnimation(fadeInAnimation);
			setVisibility(VISIBLE);
		}
	}

	/**
	 * A null clock still replaces the listener but leaves the existing rows in place.
	 */
	public final void bind(Clock clock, DelayListener listener) {
		this.clock = clock;
		this.listener = listener;
		if (this.clock != null) {
			// Old rows are cleared first so that rebinding replaces the list instead of appending
			// a second copy.
			timeListWrapper.removeAllViews();
			ClockService logic = LogicFactory.getClockService(getContext());
			List<DelayItem> items = logic.getDelayItems(this.clock);
			for (DelayItem item : items) {
				// Inflated with a null parent, so the row layout's own root layout params are
				// dropped and addView uses defaults.
				View timeItemView = inflater.inflate(
						R.layout.delay_time_item, null);
				TextView textview = (TextView) timeItemView
						.findViewById(R.id.content);
				textview.setText(item.getText());
				textview.setOnClickListener(new DelayTimeClickListener(this,
						item));
				timeListWrapper.addView(timeItemView);
			}
		}
	}

	/**
	 * Starts the exit animations but does not change visibility itself. The view stays VISIBLE
	 * while the animations run.
	 */
	public final void hide() {
		boolean willHide = getVisibility() == VISIBLE;
		if (willHide) {
			mainView.startAnimation(slideOutAnimation);
			maskView.startAnimation(fadeOutAnimation);
		}
	}

	/**
	 * Because hide() leaves visibility alone, this still returns true during the slide-out.
	 */
	public final boolean isShowing() {
		return getVisibility() == VISIBLE;
	}
}
