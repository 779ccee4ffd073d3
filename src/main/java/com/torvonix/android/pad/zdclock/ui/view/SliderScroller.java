/*
 * Lets a user drag a view sideways inside its parent and snaps it back to its start position on
 * release. Two touch paths cooperate. A touch listener on the target marks when the finger lands
 * on it, and the host forwards its own touch events to dispatchTouchEvent, which moves the view
 * and decides the outcome. On release, the target's left edge is compared with one third and two
 * thirds of the parent's width to fire the left or right callback, and then the view animates
 * back.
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
 * 滑块控件
 */
public class SliderScroller {
    // 滑块初始左边位置，作为绝对参考点
    private int beginX;

    // 监听器
    private OnSliderEndListener mListener;

    // 手指在滑块上的触碰与滑块左边之间的距离 
    private int tempX;

    /**
     * isTouchTarget is set by the target's listener. isDropping is set only when an ACTION_DOWN
     * arrives here while isTouchTarget is true. hasDelay enables the left-point callback.
     */
    private boolean isDropping = false, hasDelay = false, isTouchTarget = false;

    private View mTarget, mTargetParent;

    /**
     * @param target
     *                用户要移动的view
     */
    public SliderScroller(View target, boolean has) {

        // The parent is read once here, so the target must already be attached to a parent when
        // the slider is built.
        hasDelay = has;
        this.mTarget = target;
        mTargetParent = (View) this.mTarget.getParent();

        this.mTarget.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isTouchTarget = true;
                    if (mListener != null) {
                        mListener.onSliderStart(mTarget);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    isTouchTarget = false;
                    break;
                default:
                    break;
                }

                // Returning false leaves the target's own touch handling unchanged. The listener
                // only records whether the touch started on the target.
                return false;
            }
        });

    }

    public interface OnSliderEndListener {
        public void onSliderCatchLeftPoint(View v);

        public void onSliderCatchRightPoint(View v);

        public void onSliderStart(View v);

        public void onReset(View v);
    }

    /**
     * The host must forward its events here after the target's listener has seen the same
     * ACTION_DOWN; otherwise isTouchTarget is still false and no drag starts. Returns true only
     * for events that belong to a drag.
     */
    public boolean dispatchTouchEvent(Context context, MotionEvent event) {

        // The start position is captured on the first call after layout. A value of 0 counts as
        // not yet captured, so a target whose left edge is 0 is read again on every call.
        if (beginX == 0) {
            beginX = mTarget.getLeft();
        }

        boolean handled = false;

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:

            if (isTouchTarget) {

                // tempX keeps the finger's offset from the target's left edge. For example, a
                // touch at x=120 on a target whose left is 80 gives 40, and moving to x=200 later
                // puts the left edge at 160.
                tempX = (int) event.getX() - mTarget.getLeft();
                this.isDropping = true;
                handled = true;
            }

            break;

        case MotionEvent.ACTION_UP:
            if (isDropping) {
                // The thresholds use integer division. With a parent 300 wide, a left edge below
                // 100 fires the left callback, but only when hasDelay is true. A left edge above
                // 200 fires the right callback.
                if (hasDelay && mTarget.getLeft() < mTargetParent.getWidth() * 1 / 3) {
                    if (mListener != null) {
                        mListener.onSliderCatchLeftPoint(mTarget);
                    }
                }

                if (mTarget.getLeft() > mTargetParent.getWidth() * 2 / 3) {
                    if (mListener != null) {
                        mListener.onSliderCatchRightPoint(mTarget);
                    }
                }

                Log.i("tag", "mTarget.getLeft()" + mTarget.getLeft());
                Log.i("tag", "mTargetParent.getWidth()" + mTargetParent.getWidth());

                isDropping = false;
                isTouchTarget = false;

                // The view is moved back to beginX at once, and a 100 ms translation drawn from
                // its old offset to zero makes it appear to slide back.
                Animation anima = new TranslateAnimation(mTarget.getLeft() - beginX, 0, 0, 0);
                anima.setInterpolator(AnimationUtils.loadInterpolator(context,
                        android.R.anim.accelerate_interpolator));
                anima.setDuration(100);
                mTarget.startAnimation(anima);

                mTarget.layout(beginX, mTarget.getTop(),
                        beginX + mTarget.getWidth(), mTarget.getBottom());

                if (mListener != null) {
                    mListener.onReset(mTarget);
                }

                handled = true;
            }
            break;

        case MotionEvent.ACTION_MOVE:

            if (isDropping) {
                int currentX = (int) event.getX();
                int ml = currentX - tempX;
                // The new left edge is clamped between the parent's left and the parent's width
                // minus the target's width, so the target cannot be dragged past either end.
                if (ml > mTargetParent.getWidth() - mTarget.getWidth()) {
                    ml = mTargetParent.getWidth() - mTarget.getWidth();
                } else if (ml < mTargetParent.getLeft()) {
                    ml = mTargetParent.getLeft();
                }
                mTarget.layout(ml, mTarget.getTop(),
                        mTarget.getWidth() + ml, mTarget.getBottom());
                mTarget.postInvalidate();
                handled = true;
            }
            break;
        default:
            break;
        }

        return handled;
    }

    public void setOnEndListener(OnSliderEndListener l) {
        mListener = l;
    }

    /**
     * Reflects the target listener's flag, which is true from ACTION_DOWN on the target until
     * ACTION_UP.
     */
    public boolean isSliding() {
        return isTouchTarget;
    }
}
