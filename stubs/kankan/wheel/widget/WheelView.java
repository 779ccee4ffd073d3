package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Scroller;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Stand-in for the android-wheel library's WheelView, which no registry serves. A vertical
 * picker: about five rows of its adapter are drawn with the current one centred; dragging and
 * flinging move the rows and they snap to one; change listeners hear each new current item,
 * scroll listeners the start and the settling of a move; a cyclic wheel wraps round. Members keep
 * the names its callers use.
 */
public class WheelView extends View {

	private static final int VISIBLE_ROWS = 5;
	private static final int SNAP_MILLIS = 200;

	private WheelViewAdapter adapter;
	private int current;
	private boolean cyclic;
	private int normalColor = 0xff808080;
	private int currentColor = 0xff000000;
	private final List<OnWheelChangedListener> changeListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollListeners = new ArrayList<OnWheelScrollListener>();

	/** Pixels the rows stand off their places; above 0 earlier rows come towards the centre. */
	private int offset;
	private boolean moving;
	private int itemHeight;
	private int rowWidth = -1;
	private View[] rows = new View[VISIBLE_ROWS + 2];
	private View measureRow;
	private final Scroller scroller;
	private int lastScrollY;
	private final GestureDetector gestures;

	private final Runnable animation = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			if (scrollRows(y - lastScrollY)) {
				scroller.forceFinished(true);
			}
			lastScrollY = y;
			if (more && !scroller.isFinished()) {
				postOnAnimation(this);
			} else if (offset != 0) {
				snap();
			} else {
				finishMoving();
			}
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				startMoving();
				scrollRows((int) -dy);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				startMoving();
				lastScrollY = 0;
				scroller.fling(0, 0, 0, (int) vy, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				postOnAnimation(animation);
				return true;
			}
		});
		gestures.setIsLongpressEnabled(false);
	}

	/** Sets the adapter; the current index stays, cut to the new row count. */
	public void setViewAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		rows = new View[VISIBLE_ROWS + 2];
		measureRow = null;
		itemHeight = 0;
		rowWidth = -1;
		int n = count();
		if (n > 0 && current >= n) {
			current = n - 1;
		}
		requestLayout();
		invalidate();
	}

	public WheelViewAdapter getViewAdapter() {
		return adapter;
	}

	/** Sets the current index: wrapped on a cyclic wheel, else cut to the rows. */
	public void setCurrentItem(int index) {
		int n = count();
		if (n > 0) {
			// A non-cyclic wheel clamps an out-of-range index here, while the library's WheelView
			// ignores it and keeps the current item.
			index = cyclic ? ((index % n) + n) % n : Math.max(0, Math.min(n - 1, index));
		} else {
			// With no adapter or no rows the index is still taken, a negative one as 0, while the
			// library's WheelView returns without change.
			index = Math.max(0, index);
		}
		if (index == current) {
			return;
		}
		int old = current;
		current = index;
		invalidate();
		for (OnWheelChangedListener listener : changeListeners) {
			listener.onChanged(this, old, index);
		}
	}

	public int getCurrentItem() {
		return current;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/** Text colours of the other rows and of the current row. */
	public void setTextColors(int normalColor, int currentColor) {
		this.normalColor = normalColor;
		this.currentColor = currentColor;
		invalidate();
	}

	/** Top shadow colours: this wheel draws no shadows. */
	public void setTopShadowColors(int[] colors) {
	}

	/** Bottom shadow colours: this wheel draws no shadows. */
	public void setBottomShadowColors(int[] colors) {
	}

	/** Drops the built-in background: this wheel draws none. */
	public void removeWheelBackground() {
	}

	/** Drops the centre frame: this wheel draws none. */
	public void removeCenterFrame() {
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changeListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollListeners.add(listener);
	}

	/** Moves one row: to the next one if next, else to the previous one. */
	public void scrollOneItem(boolean next) {
		if (!isEnabled() || count() == 0) {
			return;
		}
		startMoving();
		setCurrentItem(current + (next ? 1 : -1));
		finishMoving();
	}

	/** A tick at a notable row. */
	public void playClickSound() {
		playSoundEffect(SoundEffectConstants.CLICK);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || count() == 0) {
			return false;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		gestures.onTouchEvent(event);
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& scroller.isFinished()) {
			if (offset != 0) {
				snap();
			} else {
				finishMoving();
			}
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		if (rowWidth < 0) {
			rowWidth = 0;
			for (int i = 0; i < count(); i++) {
				measureRow = adapter.getItem(i, measureRow);
				measureRow.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
				rowWidth = Math.max(rowWidth, measureRow.getMeasuredWidth());
			}
		}
		int width = Math.max(rowWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
		setMeasuredDimension(resolveSize(width, widthSpec),
				resolveSize(itemHeight() * VISIBLE_ROWS, heightSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int n = count();
		if (n == 0) {
			return;
		}
		int h = itemHeight();
		int top = (getHeight() - h) / 2 + offset;
		int half = rows.length / 2;
		for (int i = -half; i <= half; i++) {
			int index = current + i;
			if (cyclic) {
				index = ((index % n) + n) % n;
			} else if (index < 0 || index >= n) {
				continue;
			}
			View row = adapter.getItem(index, rows[i + half]);
			rows[i + half] = row;
			if (row instanceof TextView) {
				int color = i == 0 ? currentColor : normalColor;
				((TextView) row).setTextColor(isEnabled() ? color : (color & 0xffffff) | 0x60000000);
			}
			row.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			row.layout(0, 0, getWidth(), h);
			canvas.save();
			canvas.translate(0, top + i * h);
			row.draw(canvas);
			canvas.restore();
		}
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int itemHeight() {
		if (itemHeight == 0 && count() > 0) {
			View row = adapter.getItem(0, null);
			row.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			itemHeight = row.getMeasuredHeight();
		}
		return itemHeight > 0 ? itemHeight : (int) (40 * getResources().getDisplayMetrics().density);
	}

	/**
	 * Moves the rows by dy pixels and makes the row nearest the centre the current one. Returns
	 * true when a wheel that is not cyclic is held at its first or last row.
	 */
	private boolean scrollRows(int dy) {
		int n = count();
		if (n == 0) {
			return true;
		}
		int h = itemHeight();
		offset += dy;
		int steps = Math.round((float) offset / h);
		int target = current - steps;
		boolean held = false;
		if (!cyclic) {
			target = Math.max(0, Math.min(n - 1, target));
			steps = current - target;
		}
		offset -= steps * h;
		if (!cyclic && target == 0 && offset > h / 2) {
			offset = h / 2;
			held = true;
		}
		if (!cyclic && target == n - 1 && offset < -h / 2) {
			offset = -h / 2;
			held = true;
		}
		setCurrentItem(target);
		invalidate();
		return held;
	}

	private void snap() {
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, -offset, SNAP_MILLIS);
		postOnAnimation(animation);
	}

	private void startMoving() {
		if (!moving) {
			moving = true;
			for (OnWheelScrollListener listener : scrollListeners) {
				listener.onScrollingStarted();
			}
		}
	}

	private void finishMoving() {
		if (moving) {
			moving = false;
			for (OnWheelScrollListener listener : scrollListeners) {
				listener.onScrollingFinished();
			}
		}
	}
}
