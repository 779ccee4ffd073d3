/*
 * Lets the user drag vertically on a designated header view to slide this whole layout between
 * scroll offset 0 and maxScrollOffset, over a ViewFlow of CalendarTableView pages.
 * onInterceptTouchEvent checks whether a press began on touchTarget and takes over the gesture
 * once it moves more than 2 pixels. onTouchEvent then scrolls with clamping, and on release or
 * cancel, settleScroll animates through the Scroller to the nearer end, driven frame by frame by
 * computeScroll. Each scroll change counter-scrolls headerContainer and compares the selected
 * cell's row with headerBottom, which onLayout measures, to show or hide monthHeader and
 * weekHeader.
 */
package com.torvonix.android.calendartable.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.torvonix.android.calendartable.listener.ConditionListener;
import com.torvonix.android.calendartable.listener.MarkerListener;
import com.torvonix.android.calendartable.listener.OnCalendarChangeListener;
import com.torvonix.android.calendartable.util.ViewFlow;

import java.util.Calendar;

public class StretchableCalendarView extends RelativeLayout {
	OnCalendarChangeListener monthListener;
	MarkerListener stateListener;
	
    Context context;
    private FrameLayout weekHeader;
    StretchableCalendarAdapter headerTouchHelper;
    private CalendarViewListener scrollEndListener;
    private CalendarViewObserver headerScrollListener;
    private Scroller scroller;
	private View touchTarget;
	/**
	 * Scratch array reused for screen and window coordinates by touch handling, layout and the
	 * scroll callback.
	 */
	private final int[] locationOnScreen = new int[2];
	private float lastTouchY;
	private int pointerIndex = -1;
	private int pendingIndex = -1;
	private int headerBottom;
	private VelocityTracker velocityTracker;
	private int maxScrollOffset;
	private boolean autoCollapse = true;
	/**
	 * True until the first move of a header drag; it is reset on up and cancel.
	 */
	private boolean firstMove = true;
	private final Rect touchRect = new Rect();
	private FrameLayout headerContainer;
	private View monthHeader;
	private boolean touchingHeader = false;
	private boolean expanded = false;
	/**
	 * Scroll target of the running settle animation. Integer.MIN_VALUE means none, so
	 * onScrollChanged reacts to each arrival only once.
	 */
	private int targetScrollY = Integer.MIN_VALUE;
	boolean initialLayout = true;
	private ViewFlow viewFlow;
	/**
	 * Cached from the first onLayout and not changed afterwards, unlike getCurrentView(), which
	 * asks the ViewFlow each time.
	 */
	private CalendarTableView currentCalendarView;
	ConditionListener pageChangeListener;
    private int weekStart  = Calendar.MONDAY;
	
	public StretchableCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		scroller = new Scroller(this.context);
		headerTouchHelper = new StretchableCalendarAdapter(this);
		
		viewFlow = new ViewFlow(this.context, 1, true);
		
		RelativeLayout.LayoutParams viewFlowParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);
		// placed below the view carrying the header row id
		viewFlowParams.addRule(RelativeLayout.BELOW, 13286058);
		addView(viewFlow, viewFlowParams);
		
		viewFlow.a(new StretchableCalendarListener(this));
		viewFlow.c();
		viewFlow.a(new StretchableScaleFunction(this));
		viewFlow.a(new DecelerateInterpolator());
		pageChangeListener = null;
		viewFlow.a(new StretchableCalendarCallback(this));
	}
	
    private void updateHeaderVisibility(boolean visible) {
		// Showing both headers reselects the current page's selected date on the cached page view.
		if (visible && monthHeader.getVisibility() != View.VISIBLE) {
			monthHeader.setVisibility(View.VISIBLE);
			weekHeader.setVisibility(View.VISIBLE);
			
			currentCalendarView.selectDateWithScroll(getCurrentView().getCalendarModel().getSelectedDate());
		} else if (!visible && monthHeader.getVisibility() != View.INVISIBLE) {
			monthHeader.setVisibility(View.INVISIBLE);
			weekHeader.setVisibility(View.INVISIBLE);
			
			// Hiding moves the cached page's selected date into the current page's month when the
			// two differ, keeping its year.
			Calendar todayInCurrentView = (Calendar) currentCalendarView.getCalendarModel().getSelectedDate().clone();
			int currentMonth = getCurrentView().getCalendarModel().getSelectedDate().get(Calendar.MONTH);
			
			if (todayInCurrentView.get(Calendar.MONTH) != currentMonth) {
				int day = todayInCurrentView.get(Calendar.DAY_OF_MONTH);
				
				// The day is set to 1 before the month changes so that a lenient Calendar cannot
				// roll over, as the 31st would in a 30-day month. If the old day was below 10, the
				// date then becomes the month's last day. So 5 March with a February page gives 1
				// February and then the last day of February, while 20 March stays at 1 February.
				todayInCurrentView.set(Calendar.DAY_OF_MONTH, 1);
				todayInCurrentView.set(Calendar.MONTH, currentMonth);
				// forces the calendar to recompute its fields
				todayInCurrentView.getTimeInMillis();
				if (day < 10) {
					todayInCurrentView.set(Calendar.DAY_OF_MONTH, todayInCurrentView.getActualMaximum(Calendar.DAY_OF_MONTH));
				}
				
				todayInCurrentView.getTimeInMillis();
			}
			
			getCurrentView().selectDateWithScroll(todayInCurrentView);
		}
	}
    
    private void settleScroll() {
		// Settles to the nearer end, and exactly half goes back to 0. With maxScrollOffset 300,
		// scrollY 160 animates +140 to 300 over 700 ms, while 150 animates to 0. When already at
		// an end, no animation starts.
		if (getScrollY()  > maxScrollOffset / 2) {
			int scrollY = getScrollY();
			if (scrollY != maxScrollOffset) {
				// Recorded so that onScrollChanged can tell when the animation reaches its end.
				targetScrollY = maxScrollOffset;
				scroller.startScroll(0, scrollY, 0, maxScrollOffset - scrollY, 700);
				invalidate();
			} else if (scrollEndListener != null) {
				getCurrentView();
			}
			expanded = true;
        } else {
        	int scrollY = getScrollY();
        	if (scrollY != 0) {
        		targetScrollY = 0;
        		scroller.startScroll(0, scrollY, 0, -scrollY, 700);
        		invalidate();
        	} else if (scrollEndListener != null) {
				getCurrentView();
			}
			expanded = false;
        }
	}
	
    public final CalendarTableView getCurrentView() {
    	return (CalendarTableView) viewFlow.getSelectedView();
    }

	@Override
	public void computeScroll() {
		// Each step scrolls to the Scroller's position and posts another invalidate, so
		// computeScroll keeps being called until the animation finishes; every scrollTo also
		// triggers onScrollChanged.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Without a touchTarget no gesture is intercepted, and the children get every event.
		if (touchTarget == null) {
			return false;
		}
		
		boolean intercepted = false;
        View target = touchTarget;
        View view = target;
        Rect rect = touchRect;
        final int i = event.getAction();
        int j;
        
        switch (i)
        {
	        case MotionEvent.ACTION_DOWN:
	        	lastTouchY = event.getY();
	        	if (!scroller.isFinished()) {
					viewFlow.a(true);
				}
	        	// Only the first press of a gesture tests whether it landed inside touchTarget, by
	        	// comparing raw screen coordinates with the target's on-screen bounds.
	        	if (firstMove) {
	        		float x = event.getRawX();
	        		float y = event.getRawY();
	        		
	        		int location[] = locationOnScreen;
	        		view.getLocationOnScreen(location);
	        		j = location[0];
	        		int k = location[1];
	        		rect.set(j, k, j + view.getWidth(), k + view.getHeight());
	        		if (rect.contains((int) x, (int) y)) {
	        			touchingHeader = true;
	        		}
	        	}
	        	break;
	        	
	        case MotionEvent.ACTION_UP:
	        	viewFlow.a(false);
	        	break;
	        	
	        case MotionEvent.ACTION_MOVE:
	        	// Movement is measured from the down point, because lastTouchY is not updated
	        	// here. More than 2 pixels in either direction on a header press takes the rest of
	        	// the gesture for onTouchEvent.
	        	j = (int) (event.getY() - lastTouchY);
	        	if (touchingHeader && Math.abs(j) > 2) {
	        		intercepted = true;
	        	}
	        	break;
        }
        
        return intercepted;
	}
	
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (currentCalendarView == null) {
			currentCalendarView = getCurrentView();
		}
		// headerBottom is the window y of the bottom edge of the cached page's header row, which
		// is the line onScrollChanged compares against; that page must have built its header.
		View target = currentCalendarView.getHeaderRow();
		target.getLocationInWindow(locationOnScreen);
        headerBottom = locationOnScreen[1] + target.getHeight();
	}
	
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
        // Scrolling headerContainer by the opposite delta cancels this layout's scroll for its
        // contents, so they stay in place on screen.
        headerContainer.scrollBy(oldl - l, oldt - t);
        if (headerScrollListener != null) {
			CalendarViewObserver observer = headerScrollListener;
		}
        
        ((View)getCurrentView().getTodayView().getParent()).getLocationInWindow(locationOnScreen);
        // The y used is that of the row view holding the selected cell. When that row's top is
        // above headerBottom the headers show; otherwise they hide.
        int y = locationOnScreen[1];
        
        if (y < headerBottom) {
			updateHeaderVisibility(true);
		} else if (y >= headerBottom) {
			updateHeaderVisibility(false);
		}
        
        // Reaching the settle target resets the sentinel, so this branch runs once per animation.
        if (t == targetScrollY) {
			targetScrollY = Integer.MIN_VALUE;
			if (scrollEndListener != null) {
				getCurrentView();
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Gestures not started on the header fall through to the default handling.
		if (touchTarget == null || !touchingHeader)
        {
    		return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
        velocityTracker.addMovement(event);
        
        int i = event.getAction();
        float f = event.getY();
        
        switch (i)
        {
	        case MotionEvent.ACTION_DOWN:
	        	lastTouchY = f;
	        	break;
	        	
	        case MotionEvent.ACTION_MOVE:
	        	// The delta is positive when the finger moves up, which scrolls the content up.
	        	int j = (int) (lastTouchY - f);
	        	if (firstMove) {
		        	if (scrollEndListener != null) {
						getCurrentView();
					}
	        		firstMove = false;
				}
	        	
	        	int scrollY = getScrollY();
	        	int finalScrollY = scrollY + j;
	        	// The scroll is clamped to 0 to maxScrollOffset. With max 300, scrollY 280 and j
	        	// 40, the target 320 is cut to a scroll of 20. lastTouchY is not advanced at the
	        	// limits, so later deltas still count from the last in-range point.
	        	if (finalScrollY <= 0) {
					scrollBy(0, -scrollY);
					return false;
				} else if (finalScrollY >= maxScrollOffset) {
					scrollBy(0, maxScrollOffset - scrollY);
					return false;
				} else {
					lastTouchY = f;
					scrollBy(0, j);
					break;
				}
	        	
	        case MotionEvent.ACTION_UP:
	        	// Velocity is computed in pixels per second before the tracker is recycled;
	        	// settling then picks the nearer end by position alone.
	        	velocityTracker.computeCurrentVelocity(1000);
	        	settleScroll();
	        	if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
	        	firstMove = true;
	        	touchingHeader = false;
	        	viewFlow.a(false);
	        	break;
	        	
	        // A cancelled gesture settles the same way and clears the drag flags.
	        case MotionEvent.ACTION_CANCEL:
	        	settleScroll();
	        	firstMove = true;
	        	touchingHeader = false;
	        	break;
        }
        
        return true;
	}

}
