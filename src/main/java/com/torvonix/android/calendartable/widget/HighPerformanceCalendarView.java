/*
 * A single View that divides its area into a rowCount by columnCount grid. onSizeChanged turns the
 * view size into cumulative column and row offsets, and onDraw walks every cell, deriving its
 * width and height from neighbouring offsets.
 */
package com.torvonix.android.calendartable.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class HighPerformanceCalendarView extends View {
	/**
	 * Static, so every instance reuses these two Rect objects while drawing instead of allocating
	 * new ones per frame.
	 */
	private static final Rect drawingRect = new Rect();
	private static final Rect cellRect = new Rect();
	
	private int rowCount = 6;
	private int columnCount = 7;
	
	/**
	 * Sized count+1 from the initial counts; offset k is where cell k starts, and the last entry
	 * equals the full size.
	 */
	private int[] rowOffsets = new int[rowCount + 1];
	private int[] columnOffsets = new int[columnCount + 1];
	
	private DrawListener drawer;
	
	public HighPerformanceCalendarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HighPerformanceCalendarView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	protected void onDraw(Canvas canvas) {
		getDrawingRect(drawingRect);
		
		Rect r = cellRect;
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < columnCount; j++) {
				// Each cell is measured in its own coordinates from 0,0. Until onSizeChanged has
				// run, all offsets are zero, so every cell is empty.
				r.left = 0;
				r.right = columnOffsets[j + 1] - columnOffsets[j];
				r.top = 0;
				r.bottom = rowOffsets[i + 1] - rowOffsets[i];

				canvas.translate(-r.left, -r.top);
				DrawListener cellDrawer = drawer;
				canvas.translate(r.left, r.top);
			}
		}
	}
	
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Integer division leaves w % columnCount pixels over. Half of them, rounded down
		// (rightMargin), widen the first column, and the rest (leftMargin) widen the last. For w =
		// 100 this gives cellWidth 14, remainder 2 and offsets 0, 15, 29, 43, 57, 71, 85, 100.
		int cellWidth = w / columnCount;
		int rightMargin = w % columnCount / 2;
		int leftMargin = w % columnCount - rightMargin;
		
		columnOffsets[0] = 0;
		columnOffsets[1] = columnOffsets[0] + cellWidth + rightMargin;
		for (int i = 2; i < columnCount; i++) {
			columnOffsets[i] = columnOffsets[i - 1] + cellWidth;
		}
		columnOffsets[columnCount] = columnOffsets[columnCount - 1] + cellWidth + leftMargin;
		
		// Rows use the same split: for h = 500 and six rows, cellHeight is 83 with remainder 2,
		// giving offsets 0, 84, 167, 250, 333, 416, 500.
		int cellHeight = h / rowCount;
		int topMargin = h % rowCount / 2;
		int bottomMargin = h % rowCount - topMargin;
		
		rowOffsets[0] = 0;
		rowOffsets[1] = rowOffsets[0] + cellHeight + topMargin;
		for (int i = 2; i < rowCount; i++) {
			rowOffsets[i] = rowOffsets[i - 1] + cellHeight;
		}
		rowOffsets[rowCount] = rowOffsets[rowCount - 1] + cellHeight + bottomMargin;
	}
}
