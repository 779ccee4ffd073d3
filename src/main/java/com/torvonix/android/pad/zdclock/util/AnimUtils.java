/*
 * Runs show and hide animations on views and builds slide animations. The show and hide methods
 * attach a listener that sets the view's visibility when the animation starts and detaches the
 * animation when it ends. The resource-id overloads only load an animation and pass it on. The
 * slide presets move the view by fractions of its own size over 500 ms and keep the final
 * position.
 */
package com.torvonix.android.pad.zdclock.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

public class AnimUtils {
	
	/**
	 * Visibility becomes INVISIBLE at the start of the animation, not the end. The listener
	 * replaces any listener already set on hideAnim, so if one Animation object is shared, only
	 * the last view's listener remains.
	 */
	public static void hideViewAnim(final View view,final Animation hideAnim){
		hideAnim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				view.setVisibility(View.INVISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				view.clearAnimation();
			}
		});
		view.startAnimation(hideAnim);
	}
	public static void hideViewAnim(Context context,View view,int hideAnimResId){
		Animation hideAnim = AnimationUtils.loadAnimation(context,hideAnimResId);
		hideViewAnim(view, hideAnim);
	}
	
	public static void showViewAnim(Context context,View view,int showAnimResId){
		Animation animation = AnimationUtils.loadAnimation(context,showAnimResId);
		showViewAnim(view, animation);
	}
	
	public static void showViewAnim(final View view,final Animation showAnimation){
		showAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				view.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				view.clearAnimation();
			}
		});
		view.startAnimation(showAnimation);
	}
	
	/**
	 * RELATIVE_TO_SELF makes each value a fraction of the view's own width or height: going from
	 * 0.0 to 1.0 in X moves the view one full width to the right. With fill-after true, the view
	 * stays drawn at the end position.
	 */
	public static TranslateAnimation translateAnimationSettings(float pFromXValue,float pToXValue,float pFromYValue, float pToYValue, long pDurationMillis,boolean pFillAfter) {
		TranslateAnimation animation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF,
				pFromXValue,
				TranslateAnimation.RELATIVE_TO_SELF,
				pToXValue,
				TranslateAnimation.RELATIVE_TO_SELF,
				pFromYValue,
				TranslateAnimation.RELATIVE_TO_SELF,
				pToYValue);
		animation.setDuration(pDurationMillis);
		animation.setFillAfter(pFillAfter);
		return animation;
	}
	
	public static AlphaAnimation trandslateAnimationSettings(float pFromXValue,float pToXValue, float pFromYValue, float pToYValue, long pDurationMillis,boolean pFillAfter) {
		AlphaAnimation animation = new AlphaAnimation(pToYValue,pToYValue);
		animation.setDuration(pDurationMillis);
		animation.setFillAfter(pFillAfter);
		return animation;
	}
	
	/**
	 * Slides the view from its place to one width to the right over 500 ms and holds it there.
	 */
	public static Animation hideTranslateAnimation() {
		return translateAnimationSettings(0.0f, 1.0f, 0.0f, 0.0f, 500, true);
	}

	/**
	 * Slides the view in from one width to the right back to its own place.
	 */
	public static Animation showTranslateAnimation() {
		return translateAnimationSettings(1.0f, 0.0f, 0.0f, 0.0f, 500, true);
	}
	
	public static Animation showTranslatDeAnimation() {
		return translateAnimationSettings(1.0f, 0.0f, 0.0f, 0.0f, 500, true);
	}
}
