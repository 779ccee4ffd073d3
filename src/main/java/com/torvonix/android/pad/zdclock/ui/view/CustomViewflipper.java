/*
 * Extends ViewFlipper so horizontal gestures can change pages and report each change. Every touch
 * event goes to a GestureDetector driven by FlipGestureListener before it reaches the children.
 * showNext and showPrevious set slide animations for the direction and keep currentIndex in step,
 * wrapping it around the child count. Each page change is reported to the AdPageListener when one
 * is set.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import com.torvonix.android.pad.zdclock.R;

public class CustomViewflipper extends ViewFlipper {
    private GestureDetector gestureDetector;

    private AdPageListener flipListener;
    int currentIndex = 0;

    private boolean flipLocked = false;

    public CustomViewflipper(Context context) {
        super(context);
        initGestureDetector();
    }

    public CustomViewflipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }

    /**
     * Lets the gesture listener mark the current touch as consumed, so dispatchTouchEvent holds
     * back its ACTION_UP from the children.
     */
    static boolean markTouchHandled(CustomViewflipper viewflipper) {
        viewflipper.touchHandled = true;
        return true;
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(new FlipGestureListener(this));
    }

    /**
     * Only sets the flag, and isFlipLocked exposes it. This class reads it nowhere else.
     */
    public final void lockFlip() {
        flipLocked = true;
    }

    public final void setFlipListener(AdPageListener flipListener) {
        this.flipListener = flipListener;
    }

    public final boolean isFlipLocked() {
        return flipLocked;
    }

    boolean touchHandled = false;

    /**
     * The flag resets on each ACTION_DOWN, so one gesture's handling never carries over to the
     * next. Returning true claims the whole event stream whatever the children return.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            touchHandled = false;
        }
        gestureDetector.onTouchEvent(ev);
        // An ACTION_UP already consumed by the gesture listener is not passed on.
        if (action == MotionEvent.ACTION_UP) {
            if (!touchHandled) {
                super.dispatchTouchEvent(ev);
            }
        } else {
            super.dispatchTouchEvent(ev);
        }
        return true;
    }

    @Override
    public void showNext() {
        setInAnimation(getContext(), R.anim.in_righttoleft);
        setOutAnimation(getContext(), R.anim.out_righttoleft);
        super.showNext();
        // With three children, moving forward from index 2 gives 3, which wraps to 0.
        currentIndex++;
        if (currentIndex >= getChildCount()) {
            currentIndex = 0;
        }
        if (flipListener != null && getCurrentView() != null) {
            flipListener.onPageChanged(getCurrentView(), currentIndex);
        }
    }

    @Override
    public void showPrevious() {
        setInAnimation(getContext(), R.anim.in_lefttoright);
        setOutAnimation(getContext(), R.anim.out_lefttoright);
        super.showPrevious();
        // Moving back from index 0 gives -1, which wraps to the last child, so with three children
        // it becomes 2.
        currentIndex--;
        if (currentIndex < 0) {
            currentIndex = getChildCount() - 1;
        }
        if (flipListener != null) {
            flipListener.onPageChanged(getCurrentView(), currentIndex);
        }
    }
}
