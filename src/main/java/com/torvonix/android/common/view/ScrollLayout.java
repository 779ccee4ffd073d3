/*
 * Lays out its children side by side as horizontal pages, lets the finger drag between them, and
 * settles on a page when the finger lifts. onInterceptTouchEvent decides, from touch slop and a
 * mostly horizontal direction, when a gesture becomes a drag. onTouchEvent then scrolls with the
 * finger within 0 and maxScrollX and, on release, flings or snaps to a page through the Scroller
 * that computeScroll steps each frame. Only the first pageLimit children take part in layout,
 * snapping and the scroll bounds, and touches on visible views in pageViews are never intercepted.
 */
package com.torvonix.android.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.torvonix.android.common.StyleableIds;

import java.util.ArrayList;
import java.util.List;

public class ScrollLayout extends ViewGroup {
    /**
     * Velocity of a fling is measured in pixels per second. This is the minimum
     * velocity (in pixels per second) of a fling gesture that will result in
     * changing screens.
     */
    private int flingVelocityThreshold = 1000;

    // Limits of scrolling towards left/right.
    // These are set so that scrolling is not restricted in either direction from startup.
    private int leftLimit = Integer.MAX_VALUE;
    private int rightLimit = Integer.MIN_VALUE;

    // position of the last motion event
    private float lastTouchX;
    private float lastTouchY;
    /**
     * X of the last ACTION_DOWN seen by onInterceptTouchEvent; it is the point the scroll limits
     * are checked against.
     */
    private int downX;
    /**
     * 1 when the first accepted move went right (deltaX below 0), otherwise 0; it holds until
     * firstMove is reset on up or cancel.
     */
    private int scrollDirection;
    /**
     * Stays true until a move in onTouchEvent passes the slop while being mostly horizontal.
     */
    private boolean firstMove = true;
    private Scroller scroller;
    /**
     * One of the TOUCH_STATE constants; FAULT is set only by onTouchEvent, and the next
     * ACTION_DOWN in onInterceptTouchEvent replaces it.
     */
    private int touchState = TOUCH_STATE_REST;
    /**
     * pageLimit caps how many children are laid out and snapped to; maxScrollX is the left edge of
     * the last laid-out page, set in onLayout.
     */
    private int startPage, pageLimit, currentPage, previousPage, maxScrollX;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;
    private static final int TOUCH_STATE_FAULT = 2;

    private List pageChangeListeners = new ArrayList(3);

    /**
     * Cleared after the first layout, so the jump to currentPage happens once.
     */
    private boolean needsInitialScroll = true;
    /**
     * Views whose touches onInterceptTouchEvent leaves to them.
     */
    private List pageViews = new ArrayList(3);
    /**
     * When true, a down outside the current page claims the whole gesture.
     */
    private boolean interceptEnabled = true;

    public ScrollLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);

        // Attribute 0 is the start page (default 0) and attribute 1 is the page limit (default 6).
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.dividerAttrs);
        startPage = typedArray.getInt(0, 0);
        pageLimit = typedArray.getInt(1, 6);
        // The start page is capped at pageLimit here; the first layout clamps it to the laid-out pages.
        currentPage = (startPage > pageLimit) ? pageLimit : startPage;
        // The smallest horizontal travel, in pixels, that can start a drag.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Walks the registered page-change listeners for the given page.
     *
     * @param index
     */
    private void notifyPageSelected(int index) {
        for (Object onPageChangeListener : pageChangeListeners) {
            getChildAt(index);
            int previous = previousPage;
        }

    }

    /*
     * Returns true if the touch position defined by x,y is in the view
     */
    private static boolean isPointInView(View view, int x, int y) {
        // Compares raw screen coordinates against the view's on-screen bounds; both edges are
        // inclusive.
        int[] screenLocationOfView = new int[2];
        view.getLocationOnScreen(screenLocationOfView);
        final int screenX = screenLocationOfView[0];
        final int screenY = screenLocationOfView[1];
        final int width = view.getWidth();
        final int height = view.getHeight();

        return x >= screenX && x <= (screenX + width) && y >= screenY && y <= (screenY + height);
    }

    /**
     * Smoothly scrolls to the specified page index.
     * @param index
     */
    private void snapToPage(int index) {
        int pageCount = getChildCount();
        // Example: with 8 children and pageLimit 6, index 9 clamps to 5. newX sums the widths of
        // the pages before index, so with 480-wide pages, index 2 gives 960.
        int pageIndex = pageLimit < pageCount ? pageLimit : pageCount;
        int newX = 0;
        index = Math.max(0, Math.min(index, pageIndex - 1));
        for (int i = 0; i < index; i++) {
            newX += getChildAt(i).getMeasuredWidth();
        }

        if (getScrollX() != newX) {
            int delta = newX - getScrollX();
            // A 300 ms scroll from the current x; invalidate leads to computeScroll, which steps
            // it.
            scroller.startScroll(getScrollX(), 0, delta, 0, 300);
            invalidate();
        }

        // Check if active view will be changing in response to this scroll
        if (currentPage != index) {
            // currentPage changes here, before the scroll has finished.
            currentPage = index;
            notifyPageSelected(currentPage);
        }
    }

    /**
     * Override this for scrolling control.
     */
    @Override
    public void computeScroll() {
        // While the Scroller is running, each frame applies its position and posts another
        // invalidate; the loop stops when computeScrollOffset returns false.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        boolean intercept = false;
        boolean hitView = false;

        // Once a gesture has left the rest state, every move is intercepted without hit-testing.
        if ((action == MotionEvent.ACTION_MOVE) && (touchState != TOUCH_STATE_REST)) {
            intercept = true;
        } else {
            final float x = event.getX();
            final float y = event.getY();

            // Any visible view in pageViews that contains the raw touch point stops the scan.
            for (Object contentView : pageViews) {
                final View v = (View) contentView;
                hitView = (v != null) && (v.getVisibility() == View.VISIBLE) && isPointInView(v, (int) event.getRawX(), (int) event.getRawY());
                if (hitView) {
                    break;
                }
            }
            // Touches on one of the registered views are left to that view
            if (hitView) {
                return false;
            }
            int xDiff, yDiff;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchX = x;
                    lastTouchY = y;
                    downX = (int) x;
                    // A down while the Scroller is still moving starts in the scrolling state, so
                    // the finger takes over the running scroll.
                    touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                    // With intercepting enabled, a down outside the current page, or with no child
                    // at currentPage, claims the gesture at once.
                    if (interceptEnabled && (getChildAt(currentPage) == null || !isPointInView(getChildAt(currentPage), (int) event.getRawX(), (int) event.getRawY()))) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // xDiff is positive when the finger moves left. A drag needs at least
                    // touchSlop of horizontal travel and no more vertical than horizontal; e.g. 20
                    // px left and 5 px up with a slop of 8 starts scrolling.
                    xDiff = (int) (lastTouchX - x);
                    yDiff = (int) (lastTouchY - y);
                    int distance = Math.abs(xDiff);
                    int yDistance = Math.abs(yDiff);
                    if (distance >= touchSlop && yDistance <= distance) {
                        // A rightward move is refused when downX lies past leftLimit, a leftward
                        // one when it lies before rightLimit. Travel exactly equal to touchSlop
                        // passes the first check but not the strict one below, so the state is
                        // left unchanged.
                        if ((xDiff < 0 && downX > leftLimit) || (xDiff > 0 && downX < rightLimit)) {
                            touchState = TOUCH_STATE_REST;
                        } else if (Math.abs(xDiff) > touchSlop) {
                            touchState = TOUCH_STATE_SCROLLING;
                        }
                    } else {
                        touchState = TOUCH_STATE_REST;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Release the drag.
                    touchState = TOUCH_STATE_REST;
                    // firstMove is reset here so onTouchEvent decides direction afresh on the next
                    // gesture.
                    firstMove = true;
                    break;
            }

            // The only time          we want to intercept motion events is if we are in the
            // drag mode.
            intercept = touchState != TOUCH_STATE_REST;
        }

        return intercept;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = 0;
        // Every child that is not gone is measured at this view's exact size, except that a child
        // asking for more height than the view gets exactly that height.
        final int width = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
        final int height = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
        int childHeight;

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                ViewGroup.LayoutParams params = child.getLayoutParams();

                if (params.height > getHeight()) {
                    childHeight = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
                    measureChild(child, width, childHeight);
                } else {
                    measureChild(child, width, height);
                }
            }
        }
        // Only the first min(child count, pageLimit) children are positioned; any beyond are
        // measured but not laid out.
        int pageIndex = getChildCount();
        if (pageLimit < pageIndex) {
            pageIndex = pageLimit;
        }
        int childWidth = 0;
        for (int i = 0; i < pageIndex; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
        // Example: three visible 480-wide pages give childLeft 1440 and maxScrollX 960, the left
        // edge of the last page.
        maxScrollX = childLeft - childWidth;
        // On the first layout, jump straight to the current page
        if (needsInitialScroll) {
            // Example: a start page of 4 with three pages clamps to 2, and the view scrolls to
            // 960.
            currentPage = Math.max(0, Math.min(currentPage, pageIndex - 1));
            int newX = 0;
            for (int i = 0; i < currentPage; i++) {
                newX += getChildAt(i).getMeasuredWidth();
            }
            scrollTo(newX, 0);
            needsInitialScroll = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final float x = ev.getX();
        final float y = ev.getY();
        // lastTouchX is updated only on down and on moves that are not clamped at an edge, so
        // deltaX can span several events.
        int deltaX = (int) (lastTouchX - x);

        // The tracker is obtained lazily and recycled after a successful release.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Stops any snap in progress so the finger takes over at the current position.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouchX = x;
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // The first move fixes the direction. If it is short of the slop or mostly
                // vertical, the event is dropped and firstMove stays true, so the next move tries
                // again.
                if (firstMove) {
                    scrollDirection = (deltaX < 0) ? 1 : 0;
                    int yDiff = (int) (lastTouchY - y);
                    int distance = Math.abs(deltaX);
                    int yDistance = Math.abs(yDiff);
                    if (distance >= touchSlop && yDistance <= distance) {
                        firstMove = false;
                    } else {
                        touchState = TOUCH_STATE_REST;
                        break;
                    }
                }

                // If scrolling is blocked in the current scroll direction,
                // mark the gesture as faulted
                if ((scrollDirection == 1 && downX > leftLimit) ||
                        (scrollDirection == 0 && downX < rightLimit)) {
                    touchState = TOUCH_STATE_FAULT;
                    break;
                }
                int scrollX = getScrollX();
                int newScrollX = scrollX + deltaX;
                // The scroll is clamped to 0..maxScrollX. Example: scrollX 30 and deltaX -50 give
                // -20, so scrollBy(-30) lands at 0. These paths return false without updating
                // lastTouchX.
                if (newScrollX <= 0) {
                    scrollBy(-scrollX, 0);
                    return false;
                }
                if (newScrollX >= maxScrollX) {
                    scrollBy(maxScrollX - scrollX, 0);
                    return false;
                }
                lastTouchX = x;
                lastTouchY = y;
                scrollBy(deltaX, 0);
                break;
            case MotionEvent.ACTION_CANCEL:
                touchState = TOUCH_STATE_REST;
                firstMove = true;
                break;
            case MotionEvent.ACTION_UP:
                firstMove = true;
                // A faulted gesture ends without any snap or page change.
                if (touchState != TOUCH_STATE_FAULT) {
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    // Velocity is in pixels per second; a positive value means the finger moved
                    // right.
                    velocityTracker.computeCurrentVelocity(1000);
                    int xVelocity = (int) velocityTracker.getXVelocity();
                    int pageCount;
                    int nowPage;
                    // nowPage is the previous page, floored at 0; nextPage is the following
                    // laid-out page, or 0 past the last one.
                    if ((nowPage = currentPage - 1) < 0) {
                        nowPage = 0;
                    }
                    pageCount = getChildCount();
                    if (pageLimit < pageCount) {
                        pageCount = pageLimit;
                    }
                    int nextPage;
                    if ((nextPage = currentPage + 1) >= pageCount) {
                        nextPage = 0;
                    }
                    // Beyond 1000 px/s, a rightward fling goes back a page and a leftward one goes
                    // forward; snapToPage clamps the target to the laid-out pages.
                    if (xVelocity > flingVelocityThreshold && currentPage > 0) {
                        // Fling hard enough to move left
                        previousPage = currentPage;
                        snapToPage(currentPage - 1);
                    } else if (xVelocity < -flingVelocityThreshold && currentPage < getChildCount() - 1) {
                        // Fling hard enough to move right
                        previousPage = currentPage;
                        snapToPage(currentPage + 1);
                    } else if (touchState == TOUCH_STATE_SCROLLING && getScrollX() == getChildAt(nowPage).getLeft()) {
                        currentPage = nowPage;
                        notifyPageSelected(nowPage);
                    } else if (touchState == TOUCH_STATE_SCROLLING && getScrollX() + getWidth() == getChildAt(nextPage).getRight()) {
                        currentPage = nextPage;
                        notifyPageSelected(nextPage);
                    } else {
                        // Otherwise the nearest half decides. Example: with 480-wide pages,
                        // currentPage 1 and a view 480 wide, nowX below 240 snaps back, nowX above
                        // 720 snaps forward, and anything between returns to page 1. getChildAt
                        // returns null outside the child range.
                        int nowX = getScrollX();
                        int previous = currentPage - 1;
                        int next = currentPage + 1;
                        View view = getChildAt(previous);
                        View nextView = getChildAt(next);
                        if ((view != null) && (nowX < view.getLeft() + view.getWidth() / 2)) {
                            snapToPage(previous);
                        } else if ((nextView != null) && (nowX + getWidth() > nextView.getLeft() + nextView.getWidth() / 2)) {
                            snapToPage(next);
                        } else {
                            snapToPage(currentPage);
                        }
                    }
                    if (this.velocityTracker != null) {
                        this.velocityTracker.recycle();
                        this.velocityTracker = null;
                    }
                    touchState = TOUCH_STATE_REST;
                } else {
                    return false;
                }
                break;
        }

        // Every event not returned early above is consumed.
        return true;
    }
}
