/*
 * Lets the user drag a target view sideways inside its parent and reports a swipe when the view is
 * released far enough to one side. onTouchEvent records the target's resting left on the first
 * event and starts a drag on down only while swipe is enabled. On move it places the view, kept
 * within the parent's bounds; on up it calls the listener, animates the view back to its resting
 * left and turns swiping off. target and targetParent must be non-null before the first event
 * arrives.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

/**
 * 触摸控制辅助类
 */
public final class SwipeTouchHelper {

    private View target;
    private View targetParent;
    private SwipeListener listener;
    /**
     * The target's left at the first event; every release snaps the view back to it.
     */
    private int originLeft;
    private boolean originCaptured;

    private boolean swipeEnabled;
    private boolean dismissEnabled;
    

    /**
     * 手指滑动偏移量
     */
    private int touchOffset;

    /**
     * 控件是否正在拖动
     */
    private boolean dragging;
 
   
    public final boolean isSwipeEnabled() {
		return this.swipeEnabled;
	}
    
    
	/**
     * 处理触摸事件
     * 
     * @param context
     * @param event
     */
    public final boolean onTouchEvent(Context context, MotionEvent event) {
        boolean consumed = false;
        

        // Captures the target's resting left once, on the first event.
        if (!originCaptured) {
            originLeft = target.getLeft();
            originCaptured = true;
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	if (this.swipeEnabled) {
        		// Distance from the target's left edge to the finger, kept so the view moves with
        		// the finger instead of jumping its edge under it.
        		touchOffset = (int)event.getX() - target.getLeft();
                dragging = true;
                consumed = true;
        	}
            break;

        case MotionEvent.ACTION_MOVE:
            if (dragging) {
                int targetLeft = (int)event.getX() - touchOffset;
                // Keeps the new left between the parent's left and parent width minus target
                // width; with a parent of 900 and a target of 300, the left is capped at 600.
                if (targetLeft > targetParent.getWidth() - target.getWidth()) {
                    targetLeft = targetParent.getWidth() - target.getWidth();
                } else if(targetLeft < targetParent.getLeft()) {
                	targetLeft = targetParent.getLeft();
                }
                target.layout(targetLeft, target.getTop(), targetLeft
                        + target.getWidth(), target.getBottom());
                target.postInvalidate();
                consumed = true;
            }

            break;

        case MotionEvent.ACTION_UP:
            if (dragging) {
                // If we are large enough, execute dismissing process
            	
            	if(this.dismissEnabled) {
	            	// Back needs dismissEnabled and a left below a third of the width, which is
	            	// under 300 for a width of 900.
	            	if(target.getLeft() < targetParent.getWidth() * 1 / 3) {
	            		if (listener != null) {
	                        listener.onSwipeBack();
	            		}
	            	}
            	}
                 // Forward fires whenever the left passes two thirds, 600 for a width of 900, and
                 // does not check dismissEnabled.
                 if(target.getLeft() > (targetParent.getWidth() * 2) / 3) {
                	if (listener != null) {
                        listener.onSwipeForward();
                	}   
                }

                Log.i("tag", "mTarget.getLeft()" + target.getLeft() );
                Log.i("tag", "mTargetParent.getWidth()" + targetParent.getWidth() );
                dragging = false;
                
                // Swiping stays off after each release, so another drag needs swipeEnabled set to
                // true again.
                swipeEnabled = false;
                // Layout snaps the view home at once, and the animation starts at the dropped
                // offset and slides to zero; a drop at left 500 with origin 0 draws a 500-pixel
                // slide back.
                Animation anim = new TranslateAnimation(target.getLeft() - originLeft, 0.0F, 0.0F, 0.0F);
                anim.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.accelerate_interpolator));
                anim.setDuration(100);
                target.startAnimation(anim);
                target.layout(originLeft, target.getTop(), originLeft + target.getWidth(), target.getBottom());
                consumed = true;
            }
            break;
        }


        return consumed;
    }

}
