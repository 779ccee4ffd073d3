/*
 * Pages one child view horizontally and draws the page being left from a bitmap snapshot, so a
 * single live view is enough. onInterceptTouchEvent takes a gesture once it moves sideways past
 * the touch slop, and the gesture detector then passes its events to a PagerGestureListener built
 * on this pager. prepareScroll snapshots currentView into cacheBitmap and pushes the view one
 * width aside, and startSlide and finishDrag animate it with the Scroller. dispatchDraw advances
 * that animation each frame and paints the snapshot into the strip the child leaves free. When the
 * slide ends, it changes currentPage by the slide direction and requests a layout that puts the
 * child back at the origin, and touches are ignored until that layout runs.
 */
package com.torvonix.android.calendartable.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Scroller;

import com.torvonix.android.calendartable.util.TouchGestureDetector;
import com.torvonix.android.calendartable.util.ViewUtils;

public class DrawingCachePager extends ViewGroup {

	private TouchGestureDetector gestureDetector;

	private PagerGestureListener gestureListener;
	Scroller scroller;
	/**
	 * Valid pages run from 0 to pageCount - 1; prepareScroll refuses any move outside that range.
	 */
	int currentPage = 0;
	int pageCount = 1;
	View currentView;

	Bitmap cacheBitmap;
	Canvas cacheCanvas;

	PageDrawListener drawListener;

	private PageScrollListener scrollListener;

	private int scrollDirection = 0;
	boolean scrolling = false;
	/**
	 * While set, dispatchDraw draws the snapshot beside the offset child instead of only the
	 * child.
	 */
	boolean cachePending = false;
	/**
	 * Set when a finished slide requests layout and cleared in onLayout; while it is set,
	 * onInterceptTouchEvent ignores gestures.
	 */
	private boolean layoutPending = false;
	private int touchSlop;
	int downX;
	private int downY;
	boolean dragging;
	private final Rect clipSrc = new Rect();

	private final Rect clipDst = new Rect();

	private void initView() {
		gestureListener = new PagerGestureListener(this);
		gestureDetector = new TouchGestureDetector(getContext(), gestureListener);
		scroller = new Scroller(getContext());
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

		// The cache is one display width wide and one display height high; anything larger falls
		// outside the cached image.
		cacheBitmap = Bitmap.createBitmap(((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth(),
				((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight(),
				Bitmap.Config.ARGB_8888);
		cacheCanvas = new Canvas(cacheBitmap);

	}

	public DrawingCachePager(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView();
	}

	public DrawingCachePager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * 确保当前视图超出当前控件位置一个页面大小。
	 * 
	 * @param direction
	 *            1为左，-1为右，0为消除
	 */
	final void startSlide(int direction) {
		if (!scroller.isFinished())
			return;

		final int start = currentView.getLeft();
		final int w = getWidth();
		int end;

		// Directions 1 and -1 slide the child back to left 0, and dispatchDraw then counts that as
		// a page change. Any other value slides it fully out on the side it already leans to, and
		// the page stays.
		switch (direction) {
		case 1:
		case -1:
			end = 0;
			break;
		default:
			end = start > 0 ? w : -w;
			break;
		}

		// dispatchDraw reads this when the Scroller finishes to decide how currentPage moves.
		scrollDirection = direction;

		cachePending = true;
		scrolling = true;

		// Duration is 1.5 ms per pixel travelled: a 400 px slide takes 600 ms.
		scroller.startScroll(start, 0, end - start, 0, (int) (1.5f * Math.abs(end - start)));
		invalidate();
	}

	// Redraws the cache if asked and moves the content one page aside; false if there is no page in that direction.
	static boolean prepareScroll(DrawingCachePager pager, int direction, boolean redraw) {
		int newPos;
		if (direction == -1) {
			newPos = pager.currentPage - 1;
		} else {
			newPos = pager.currentPage + 1;
		}

		// Direction -1 targets the previous page and any other value the next one. Nothing changes
		// and false is returned when the target is outside 0..pageCount-1.
		if (newPos >= 0 && newPos < pager.pageCount) {
			Log.e("DrawingCachePager", "--- prepare scroll: newPos=" + newPos);
			if (redraw) {
				// Clears the snapshot to fully transparent before redrawing. When onDrawCache
				// returns false, the pager draws currentView into the cache itself.
				pager.cacheBitmap.eraseColor(0x00FFFFFF);
				pager.isHardwareAccelerated();
				if (pager.drawListener != null) {
					PageDrawListener listener = pager.drawListener;
					View view = pager.currentView;
					Canvas canvas = pager.cacheCanvas;
					if (!listener.onDrawCache()) {
						pager.currentView.draw(pager.cacheCanvas);
					}
				} else {
					pager.currentView.draw(pager.cacheCanvas);
				}
			}
			pager.cachePending = true;
			if (pager.drawListener != null) {
				PageDrawListener listener = pager.drawListener;
				View view = pager.currentView;
				int page = pager.currentPage;
				pager.currentView.invalidate();
			}
			int width = pager.getWidth();
			// Content goes one width left for -1 and one width right otherwise, and the snapshot
			// then fills the whole vacated width.
			pager.offsetContent(direction == -1 ? -width : width);
			return true;
		}
		return false;
	}

	final void notifyScroll() {
		if (this.scrollListener != null) {
			int left = this.currentView.getLeft();
			this.currentView.getWidth();

			if (left >= 0 && left <= 0) {
				switch (this.scrollDirection) {
				}
			}
			PageScrollListener scrollListenerLocal = this.scrollListener;

			View currentViewLocal = this.currentView;
			int currentPageLocal = this.currentPage;
		}
	}

	final void offsetContent(int newContentLeft) {
		// offsetLeftAndRight is relative, so the absolute target is turned into a delta; for
		// example, from left 120 to target 0 the delta is -120.
		int delta = newContentLeft - this.currentView.getLeft();
		this.currentView.offsetLeftAndRight(delta);
	}

	// After a drag, completes the page change or slides the page back out.
	static void finishDrag(DrawingCachePager pager) {
		if (pager.scroller.isFinished()) {
			// Acts only when no slide is running. With width 400 and half 200, a left of -150
			// picks -1 and slides in to 0, while -250 picks 0 and slides back out to -400.
			int left = pager.currentView.getLeft();
			int half = pager.getWidth() / 2;
			pager.startSlide(left > -half && left < 0 ? -1 : left > 0 && left < half ? 1 : 0);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Until a child and a cache bitmap exist, drawing falls back to ViewGroup's default.
		if (this.currentView == null || this.cacheBitmap == null) {
			super.dispatchDraw(canvas);
			return;
		}

		long draw = getDrawingTime();

		if (!this.cachePending) {
			drawChild(canvas, this.currentView, draw);
		} else {
			boolean posChanged = false;

			if (this.scroller.computeScrollOffset()) {
				// While the Scroller runs, each frame moves the child to the current x and
				// invalidates again to get the next frame.
				offsetContent(this.scroller.getCurrX());

				invalidate();
				notifyScroll();
			} else if (this.scrolling) {
				this.scrolling = false;

				switch (this.scrollDirection) {
				case -1:
					posChanged = true;
					this.currentPage -= 1;

					break;
				case 1:
					posChanged = true;
					this.currentPage += 1;

					break;
				default:
					if (this.drawListener != null) {
						PageDrawListener drawListenerLocal = this.drawListener;
						View currentViewLocal = this.currentView;
						int currentPageLocal = this.currentPage;
					}
					break;
				}

				Log.e("DrawingCachePager", "--- onScrollFinished: newPos=" + this.currentPage);

				this.cachePending = false;

				if (posChanged && this.scrollListener != null) {
					PageScrollListener scrollListenerLocal = this.scrollListener;
					View currentViewLocal = this.currentView;
					int currentPageLocal = this.currentPage;
				}

				// onLayout puts the child back at the origin, and layoutPending blocks touches
				// until that has happened.
				requestLayout();
				this.layoutPending = true;
			}

			Rect src = this.clipSrc;
			Rect dst = this.clipDst;
			int h = getHeight();
			int w = getWidth();

			int left = this.currentView.getLeft();
			int right = this.currentView.getRight();
			// The snapshot fills the strip the child leaves free. For w=400 and left=150, the
			// destination is 0..150 and the source is 250..400 of the bitmap; when left is 0 or
			// less, the strip to the right of the child shows the bitmap's left part.
			if (left > 0) {
				dst.set(0, 0, left, h);
				src.set(w - dst.width(), 0, w, h);
			} else {
				dst.set(right, 0, w, h);
				src.set(0, 0, dst.width(), h);
			}

			canvas.drawBitmap(this.cacheBitmap, src, dst, null);
			// The clip limits the live child to its own visible span so it does not draw over the
			// snapshot strip.
			canvas.save();
			if (left > 0)
				canvas.clipRect(left, 0, w, h);
			else {
				canvas.clipRect(0, 0, right, h);
			}

			drawChild(canvas, this.currentView, draw);
			canvas.restore();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		boolean intercept = false;
		// During a slide or before the follow-up layout, gestures are neither intercepted nor
		// tracked.
		if (this.layoutPending || this.scrolling) {
			intercept = this.dragging = false;
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (!this.dragging) {
					this.gestureDetector.onTouchEvent(event);
				}
				break;
			case MotionEvent.ACTION_DOWN:
				this.dragging = false;
				this.downX = ((int) event.getX());
				this.downY = ((int) event.getY());

				this.gestureDetector.onTouchEvent(event);

				break;
			case MotionEvent.ACTION_MOVE:
				int dx = Math.abs((int) (event.getX() - this.downX));
				int dy = Math.abs((int) (event.getY() - this.downY));
				// Movement that is mainly vertical or still within the touch slop stays with the
				// children and goes only to the detector. The first clearly horizontal move sets
				// dragging, so the pager intercepts and later events reach onTouchEvent.
				if (dx < Math.abs(dy) || dx <= this.touchSlop) {
					this.gestureDetector.onTouchEvent(event);
				} else {
					this.dragging = true;
				}

			}

			intercept = this.dragging;
		}

		return intercept;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (this.currentView != null) {
			// The child always fills the pager, which also clears any horizontal offset left from
			// a slide.
			this.currentView.layout(0, 0, r - l, b - t);
		}
		this.layoutPending = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (this.currentView == null) {
			setMeasuredDimension(0, 0);
		} else {
			measureChild(this.currentView, widthMeasureSpec, heightMeasureSpec);
			setMeasuredDimension(this.currentView.getMeasuredWidth(), this.currentView.getMeasuredHeight());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (this.dragging) {
			this.gestureDetector.onTouchEvent(event);
		}
		// When not dragging, false is returned so the event is not consumed here.
		return this.dragging;
	}
}
