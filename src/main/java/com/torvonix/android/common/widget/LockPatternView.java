/*
 * Draws a square grid of dots and turns touch input into an ordered list of dot indices. Touch
 * handling builds the drawing through addHit, which keeps pattern and the selected flags in step;
 * it records the last finger position and calls the listener. onDraw only reads that state
 * together with the feedback and stealth flags. Geometry is recomputed from the current size and
 * padding on every call.
 */
package com.torvonix.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torvonix.android.common.StyleableIds;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of dots (num_row x num_cell, 3 x 3 by default) that the finger joins into a pattern.
 * A touch that starts on a dot starts a drawing; moving over further dots adds each once; lifting
 * the finger hands the cells (Integer indices, row * columns + column, in the order drawn) to the
 * PatternListener. showFeedback(Wrong) shows the last drawing in red until the next touch.
 */
public class LockPatternView extends View {
	private static final int COLOR_DOT = Color.GRAY;
	private static final int COLOR_PATH = 0xff2e7dd7;
	private static final int COLOR_WRONG = 0xffd03030;

	private final int rows;
	private final int columns;
	/**
	 * Parallel to pattern: selected[i] is true exactly when index i is in pattern, so repeats are
	 * rejected in constant time. reset clears both together.
	 */
	private final boolean[] selected;
	private final List<Integer> pattern = new ArrayList<Integer>();
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private PatternListener listener;
	private boolean stealthMode;
	private boolean inProgress;
	private FeedbackType feedback;
	/**
	 * The last touch position, which onDraw uses to extend the line from the final dot to the
	 * finger while inProgress.
	 */
	private float lastX;
	private float lastY;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int r = 3;
		int c = 3;
		if (attrs != null) {
			// Index 0 is read as rows and index 1 as columns. A missing value falls back to 3.
			TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.patternAttrs);
			r = a.getInt(0, 3);
			c = a.getInt(1, 3);
			a.recycle();
		}
		// Clamped to at least 1, so cell sizes never divide by zero and selected is never empty.
		rows = Math.max(1, r);
		columns = Math.max(1, c);
		selected = new boolean[rows * columns];
		pathPaint.setStyle(Paint.Style.STROKE);
		pathPaint.setStrokeCap(Paint.Cap.ROUND);
		pathPaint.setStrokeJoin(Paint.Join.ROUND);
	}

	public void setOnPatternListener(PatternListener listener) {
		this.listener = listener;
	}

	/** Removes the drawing and its feedback, and tells the listener. */
	public void clearPattern() {
		reset();
		if (listener != null) {
			listener.onPatternCleared();
		}
	}

	/** In stealth mode the drawing is not shown, except as wrong feedback. */
	public void setInStealthMode(boolean inStealthMode) {
		stealthMode = inStealthMode;
		invalidate();
	}

	public void showFeedback(FeedbackType type) {
		feedback = type;
		invalidate();
	}

	private void reset() {
		pattern.clear();
		for (int i = 0; i < selected.length; i++) {
			selected[i] = false;
		}
		// Dropping the feedback here is what ends the red Wrong display at the next touch-down.
		feedback = null;
		inProgress = false;
		invalidate();
	}

	private float cellWidth() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) columns;
	}

	private float cellHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) rows;
	}

	private float centerX(int column) {
		return getPaddingLeft() + (column + 0.5f) * cellWidth();
	}

	private float centerY(int row) {
		return getPaddingTop() + (row + 0.5f) * cellHeight();
	}

	private float dotRadius() {
		// One eighth of the smaller cell side. For example, 300x300 with no padding in a 3x3 grid
		// gives 100px cells and a 12.5px radius, drawn at 18.75px when selected.
		return Math.min(cellWidth(), cellHeight()) / 8f;
	}

	/** The index of the dot whose touch circle holds the point, or -1. */
	private int hit(float x, float y) {
		// Truncation picks the column and row. The explicit check below is still needed because
		// casting a value between -1 and 0 gives 0.
		int column = (int) ((x - getPaddingLeft()) / cellWidth());
		int row = (int) ((y - getPaddingTop()) / cellHeight());
		if (x < getPaddingLeft() || y < getPaddingTop() || column >= columns || row >= rows) {
			return -1;
		}
		float dx = x - centerX(column);
		float dy = y - centerY(row);
		// The touch circle is 35% of the smaller cell side, so 100px cells reach 35px from the
		// center. Corners of a cell between dots do not count.
		float reach = Math.min(cellWidth(), cellHeight()) * 0.35f;
		return dx * dx + dy * dy <= reach * reach ? row * columns + column : -1;
	}

	/** Adds the dot under the point if it is not in the drawing yet; true when one was added. */
	private boolean addHit(float x, float y) {
		int cell = hit(x, y);
		if (cell < 0 || selected[cell]) {
			return false;
		}
		selected[cell] = true;
		pattern.add(Integer.valueOf(cell));
		return true;
	}

	private void start() {
		inProgress = true;
		if (listener != null) {
			listener.onPatternStart();
		}
	}

	private void move(float x, float y) {
		// Lets a touch that began off every dot start the drawing once the finger first crosses a
		// dot.
		if (addHit(x, y) && !inProgress) {
			start();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		lastX = event.getX();
		lastY = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Every new touch discards the previous drawing and feedback. Landing off a dot
				// reports a clear rather than a start.
				reset();
				if (addHit(lastX, lastY)) {
					start();
				} else if (listener != null) {
					listener.onPatternCleared();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Batched historical samples are checked in order, so a fast swipe does not skip
				// dots crossed between events.
				for (int i = 0; i < event.getHistorySize(); i++) {
					move(event.getHistoricalX(i), event.getHistoricalY(i));
				}
				move(lastX, lastY);
				break;
			case MotionEvent.ACTION_UP:
				// The lift point can still add a last dot before the drawing is handed over.
				move(lastX, lastY);
				inProgress = false;
				if (!pattern.isEmpty() && listener != null) {
					// A copy is passed, so the listener keeps its list after reset clears pattern
					// on the next touch.
					listener.onPatternDetected(new ArrayList<Integer>(pattern));
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				clearPattern();
				break;
			default:
				// Other actions, such as extra pointers, are not consumed and skip the redraw.
				return false;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// An unspecified side takes the other side's size; the smaller side is then used for both,
		// keeping the view square.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = height;
		}
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			height = width;
		}
		int side = Math.min(width, height);
		setMeasuredDimension(side, side);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		boolean wrong = feedback == FeedbackType.Wrong;
		boolean showPath = !stealthMode || wrong;
		int color = wrong ? COLOR_WRONG : COLOR_PATH;
		float radius = dotRadius();

		if (showPath && !pattern.isEmpty()) {
			Path path = new Path();
			for (int i = 0; i < pattern.size(); i++) {
				int cell = pattern.get(i).intValue();
				// Indices are turned back into positions with columns. For example, cell 5 in a
				// 3-column grid is row 1, column 2.
				float x = centerX(cell % columns);
				float y = centerY(cell / columns);
				if (i == 0) {
					path.moveTo(x, y);
				} else {
					path.lineTo(x, y);
				}
			}
			if (inProgress) {
				path.lineTo(lastX, lastY);
			}
			pathPaint.setColor(color);
			// The alpha is set after the color because setColor also replaces the alpha; this
			// leaves the line half transparent.
			pathPaint.setAlpha(128);
			pathPaint.setStrokeWidth(radius);
			canvas.drawPath(path, pathPaint);
		}

		for (int row = 0; row < rows; row++) {
			for (int column = 0; column < columns; column++) {
				// Selected dots take the path color and a radius 1.5 times larger, unless stealth
				// hides them.
				boolean on = showPath && selected[row * columns + column];
				dotPaint.setColor(on ? color : COLOR_DOT);
				canvas.drawCircle(centerX(column), centerY(row), on ? radius * 1.5f : radius, dotPaint);
			}
		}
	}
}
