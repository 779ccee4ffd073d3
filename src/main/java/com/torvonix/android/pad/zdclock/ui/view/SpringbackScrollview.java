/*
 * A ScrollView that lets its single child be dragged past the top or bottom scroll limit and puts
 * it back on release. All the work happens in onInterceptTouchEvent, which then returns
 * ScrollView's own answer. A drag must first move the finger down by more than threshold px. After
 * that, when the scroll position stays at an edge over successive moves, the child is shifted by
 * half of each move. originalRect holds the child's resting bounds and, while it is not empty,
 * marks that a restore is due on ACTION_UP.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class SpringbackScrollview extends ScrollView {

    private Context context;

    private View child;

    private Rect originalRect = new Rect();

    private float lastY;
    private int lastScrollY = 0;

    private boolean canSpringback = true;
    private boolean atEdge = false;
    
    private int threshold = 100;

    public SpringbackScrollview(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.context = context;

    }

    @Override
    protected void onFinishInflate() {
        // Only the first child is used. With no child, every touch goes straight to ScrollView.
        if (getChildCount() > 0) {
            child = getChildAt(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (child == null) {
            return super.onInterceptTouchEvent(ev);
        } else {
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts with springback off and must enable it again with a large
                // downward move.
                canSpringback = false;
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:

                // deltaY is positive when the finger moves up, and negative when it moves down.
                int deltaY = (int) (lastY - ev.getY());

                // small moves in either direction are ignored
                if (!(deltaY > -threshold && deltaY < 0
                        || deltaY > 0 && deltaY < threshold)) {

                    // Only a downward move larger than threshold turns springback on. It then
                    // stays on for the rest of the gesture, so upward moves can shift the child
                    // too.
                    if (deltaY < -threshold) {
                        canSpringback = true;
                    }

                    if (canSpringback) {

                        // lastY updates only here, so small moves build up against the old lastY.
                        // For example, two downward moves of 60 and 50 px give a deltaY of -110
                        // and pass a threshold of 100.
                        lastY = ev.getY();

                        // childSpace is the largest scrollY, so 0 or childSpace means the view is
                        // at the top or bottom edge.
                        int childSpace = child.getMeasuredHeight()
                                - getHeight();
                        int scrollY = getScrollY();

                        boolean shouldMove;
                        if (scrollY == 0 || scrollY == childSpace) {

                            // The same edge must be seen on two moves in a row. The first sets
                            // atEdge, and the next one returns it as shouldMove.
                            if (lastScrollY == scrollY) {
                                shouldMove = atEdge;
                                atEdge = true;
                            } else {
                                lastScrollY = scrollY;
                                atEdge = false;
                                shouldMove = false;
                            }

                        } else {
                            atEdge = false;
                            shouldMove = false;
                        }

                        if (shouldMove) {
                            // The first qualifying move only records the bounds. Shifting starts
                            // on the next one.
                            if (originalRect.isEmpty()) {
                                originalRect.set(child.getLeft(), child.getTop(),
                                        child.getRight(), child.getBottom());
                            } else {
                                // The child moves half the finger distance. For example, deltaY =
                                // -120 shifts it 60 px down.
                                child.layout(child.getLeft(), child.getTop() - deltaY / 2, child
                                        .getRight(), child.getBottom() - deltaY / 2);
                            }
                        }
                    }
                }

                break;

            case MotionEvent.ACTION_UP:
                // 将content的位置还原
                boolean needLayout = !originalRect.isEmpty();
                if (needLayout) {
                    child.layout(originalRect.left, originalRect.top,
                            originalRect.right, originalRect.bottom);
                    // Clearing the rect means the next gesture records the child's bounds afresh.
                    originalRect.setEmpty();
                }

                break;
            }

            return super.onInterceptTouchEvent(ev);
        }
    }

}
