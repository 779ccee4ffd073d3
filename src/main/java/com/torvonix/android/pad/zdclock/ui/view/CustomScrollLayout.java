/*
 * Hosts a left pane and a right panel, setting their orientation, weights and margins from the
 * screen orientation, and re-applying them on configuration change. onLayout records the right
 * panel's bounds in local coordinates, and touch interception uses them to decide whether a
 * gesture belongs to this layout. Horizontal drags scroll the layout by half the finger movement.
 * On release, a fast rightward fling reports onViewSelected, a fast leftward fling reports
 * onScrollItemSelected, and anything else animates back to offset 0. addMainList must run before
 * drags, since move handling reads listLayout.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.util.ScreenOrientation;
import com.torvonix.android.pad.zdclock.util.ScreenThemes;

public class CustomScrollLayout extends RelativeLayout {

	private Scroller scroller;
	private float lastX;
	private int touchSlop;
	/**
	 * 0 idle, 1 dragging or animating, 2 gesture began outside the right panel.
	 */
	private int touchState = 0;
	private float downX;
	// 右侧面板在本布局中的范围
	private int xMin, xMax, yMin, yMax;
	private int[] location = new int[2];
	private float downY;
	private boolean touchEnabled = false;
	private boolean scrollNotified = false;
	private VelocityTracker velocityTracker;

	private ScrollItemListener scrollListener;

	private LinearLayout rightPanel;
	private View listLayout;
	
	public CustomScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomScrollLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		final ViewConfiguration configuration = ViewConfiguration
				.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();

		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.scroll_layout, this);
		
		rightPanel = (LinearLayout) findViewById(R.id.right);

		applyLayoutParams();
	}
	
	private void setWeight(final int resId, final float weight){
		View view = findViewById(resId);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		params.weight = weight;
	}
	
	private void applyLayoutParams(){
		final Context context = getContext();
		LinearLayout scrollLayout = (LinearLayout) findViewById(R.id.scroll_container);
		LinearLayout right = rightPanel;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) right.getLayoutParams();
		
		// Portrait stacks the panes vertically with weights 3:2; landscape places them side by
		// side with 2.5:2, each with its own theme margins.
		if(ScreenOrientation.isPortrait(getContext())) {
			scrollLayout.setOrientation(LinearLayout.VERTICAL);
			
			setWeight(R.id.left, 3f);
			setWeight(R.id.right, 2f);
			
			right.setPadding(0, 0, (int)ScreenThemes.getThemeDimension(context, R.attr.list_layout_margin_right_port), 0);
			params.leftMargin = (int)ScreenThemes.getThemeDimension(context, R.attr.list_layout_margin_left_port);
			params.topMargin = (int)ScreenThemes.getThemeDimension(context, R.attr.list_layout_margin_top_port);
			params.bottomMargin = (int)ScreenThemes.getThemeDimension(context, R.attr.list_layout_margin_bottom_port);
	
			right.setLayoutParams(params);
		} else {
			scrollLayout.setOrientation(LinearLayout.HORIZONTAL);
			
			setWeight(R.id.left, 2.5f);
			setWeight(R.id.right, 2f);
			
			right.setPadding(0, 0, (int)ScreenThemes.getThemeDimension(context, R.attr.list_layout_margin_right_land), 0);
			params.leftMargin = (int)ScreenThemes.getThemeDimension(context, R.attr.list_layout_margin_left_land);
			params.topMargin = (int)ScreenThemes.getThemeDimension(context, R.attr.list_layout_margin_top_land);
			params.bottomMargin = (int)ScreenThemes.getThemeDimension(context, R.attr.list_layout_margin_bottom_land);
			
			right.setLayoutParams(params);
		}
	}
	
	/**
	 * Sets listLayout, which onTouchEvent reads on every move, so this must be called before
	 * touches arrive.
	 */
	public final void addMainList() {
		LayoutInflater mInflater = LayoutInflater.from(getContext());
		View view = mInflater.inflate(R.layout.main_list_layout, null);
		rightPanel.addView(view);
		listLayout = findViewById(R.id.list_layout);
	}

	public final void setScrollListener(ScrollItemListener l) {
		this.scrollListener = l;
	}

	public final void snapToPage() {
		// Math.min(0, ...) gives 0 for any child count, so the target is always offset 0. Example:
		// at scrollX 120 the delta is -120, animated over 240 ms.
		final int whichPage = Math.max(0, Math.min(0,
				getChildCount() - 1));
		if (getScrollX() != (whichPage * getWidth())) {
			final int delta = (whichPage * getWidth()) - getScrollX();
			scroller.startScroll(getScrollX(), 0, delta, 0,
					Math.abs(delta) * 2);
			invalidate();
		}
	}
	
	@Override
	public void computeScroll() {
		// Each frame moves to the scroller's position and schedules another frame until the
		// animation ends.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		applyLayoutParams();
		Log.i("tag", "onConfigurationChanged");
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		final float x = ev.getX();

		// Once a drag has started in an enabled gesture, every later move is taken from the
		// children.
		if (action == MotionEvent.ACTION_MOVE && touchState == 1
				&& touchEnabled) {
			return true;
		}

		switch (action) {
		case MotionEvent.ACTION_MOVE:
			final int xDiff = (int) Math.abs(lastX - x);
			if (xDiff > touchSlop) {
				touchState = 1;
			}
			break;

		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// 限制事件处理的范围
			touchEnabled = !((downX < xMin || (downX > xMax && findViewById(R.id.right).isShown()) 
					|| downY < yMin || downY > yMax) && scroller.isFinished());
			lastX = x;
			touchState = touchEnabled ? (scroller.isFinished() ? 0 : 1) : 2;
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (touchEnabled) {
				touchState = 0;
			}
			
			break;
		}
		// States 1 and 2 both intercept, so touches outside the panel also go to onTouchEvent
		// instead of the children.
		return !(touchState == 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Bounds are converted from screen coordinates to this layout's local coordinates,
		// which is what touches use for X/Y.
		final int[] ownLocation = new int[2];
		getLocationOnScreen(ownLocation);
		rightPanel.getLocationOnScreen(location);
		// Example: panel at screen x 500 and this layout at 100 give xMin 400; a width of 300
		// gives xMax 700.
		xMin = location[0] - ownLocation[0];
		xMax = xMin + rightPanel.getWidth();
		yMin = location[1] - ownLocation[1];
		yMax = yMin + rightPanel.getHeight();
		Log.i("tag", "xMin---" + xMin + "             xMax---" + xMax);
		Log.i("tag", "yMin---" + yMin + "             yMax---" + yMax);
		Log.i("tag", "");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		final int action = event.getAction();
		final float x = event.getX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastX = x;
			downX = x;
			// State 2 disables the gesture, and since onTouchEvent returns touchEnabled, its later
			// events are not consumed.
			if (touchState == 2) {
				touchEnabled = false;
			} else {
				touchEnabled = true;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (scrollListener != null && !scrollNotified && listLayout.isShown()) {
				scrollNotified = true;
			}
			
			// This fires on every move past the threshold, not once; with a panel 400 px wide,
			// that means more than 200 px to the right of the down point.
			if (event.getX() - downX > rightPanel.getWidth() / 2 && scrollListener != null){
				scrollListener.onViewSelected(listLayout);
			}
			
			int deltaX = (int) (lastX - x);
			
			lastX = x;
			// Example: a finger moving 40 px left gives scrollBy(20).
			scrollBy(deltaX / 2, 0);
			break;

		case MotionEvent.ACTION_UP:
			scrollNotified = false;

			final VelocityTracker velocityTracker = this.velocityTracker;
			// Velocity is in pixels per second; over 600 with the finger ending right of the down
			// point selects the view, under -600 selects the scroll item, and any other release
			// snaps back.
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			if (velocityX > 600 && downX < event.getX()) {
				if (scrollListener != null){
					scrollListener.onViewSelected(listLayout);
				}
			} else if (velocityX < -600) {
				if (scrollListener != null){
					scrollListener.onScrollItemSelected(this, listLayout);
				}
			} else {
				snapToPage();
			}

			// The tracker is recycled at the end of each gesture, and the next touch obtains a new
			// one.
			if (this.velocityTracker != null) {
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}
			touchState = 0;
			break;

		case MotionEvent.ACTION_CANCEL:
			touchState = 0;
			break;
		}
		return touchEnabled;
	}

}
