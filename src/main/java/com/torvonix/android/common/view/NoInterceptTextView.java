/*
 * A TextView that draws its own content string with a separate Paint and wraps it by hand.
 * onMeasure runs layoutLines to size the view from the wrapped text. onDraw repeats the same
 * per-character wrap to split the text into lines, then draws each line at a fixed line height
 * below a top padding. Content, color, size and line spacing come from XML attributes, and
 * setContent requests a new layout.
 */
package com.torvonix.android.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.torvonix.android.common.DimenIds;
import com.torvonix.android.common.StyleableIds;

import java.util.Vector;

public class NoInterceptTextView extends TextView {
	private static final String TAG = NoInterceptTextView.class.getSimpleName();

	private int mWidth = 0;
	private int mHeight = 0;
	private Paint mPaint = null;
	private String mContent = ""; // 文本内容
	private float lineSpacing = 0; // 行距
	private int textColor = Color.BLACK;
	private int textSize = 15;

	public NoInterceptTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = getResources().obtainAttributes(attrs,
				StyleableIds.NoInterceptTextView);
		mContent = a.getString(0);
		if (mContent == null) {
			mContent = "";
		}
		lineSpacing = a.getDimension(3, 0.0f);
		textColor = a.getColor(2, Color.BLACK);
		textSize = a.getDimensionPixelSize(1, 15);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(textColor);
		mPaint.setTextSize(textSize);
	}

	/**
	 * Writes two values, so lines needs at least two slots. lines[0] gets the widest line plus one
	 * space width, capped at maxWidth. lines[1] gets the line count plus half a line, times the
	 * line height.
	 */
	private void layoutLines(int lines[], int maxWidth) {
		final Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
		final int fontLineHeight = (int) Math.ceil(fontMetrics.descent
				- fontMetrics.top);

		final int lineHeight = fontLineHeight + (int) lineSpacing;
		int line = 0;
		int lineWidth = 0;

		int maxLineWidth = 0;
		for (int i = 0; i < mContent.length(); ++i) {
			char c = mContent.charAt(i);
			float[] widths = new float[1];
			String text = String.valueOf(c);
			mPaint.getTextWidths(text, widths);

			if (c == '\n') {
				line++; // next line
				lineWidth = 0;
			} else {
				// Each character's width is rounded up. When a character pushes the line past
				// maxWidth, i is stepped back so that same character opens the next line.
				lineWidth += (int) Math.ceil(widths[0]);
				maxLineWidth = Math.max(lineWidth, maxLineWidth);
				if (lineWidth > maxWidth) {
					line++; // next line
					--i;
					lineWidth = 0; // restart
				} else if (i == mContent.length() - 1) {
					// A last line with no trailing newline is still counted here; text that ends
					// in a newline gets no extra line.
					line++; // insert last line break
				}
			}
		}

		float[] tempWidths = new float[1];
		mPaint.getTextWidths(" ", tempWidths);

		// For example, 3 lines at a line height of 20 give (3 + 0.5) * 20 = 70 pixels of height.
		lines[0] = Math.min(maxLineWidth + (int) tempWidths[0], maxWidth);
		// add the padding
		lines[1] = (int) ((line + .5f) * lineHeight);
	}

	public final void setContent(String content) {
		this.mContent = content;
		requestLayout();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// A zero width draws nothing.
		if (mWidth <= 0) {
			return;
		}
		int padding = getContext().getResources().getDimensionPixelSize(DimenIds.textPaddingTop);

		// 存放折断行文本

		Vector lineTxs = new Vector();
		final Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
		final int fontLineHeight = (int) Math.ceil(fontMetrics.descent
				- fontMetrics.top);

		final int lineHeight = fontLineHeight + (int) lineSpacing;
		// 记录分隔位置
		int line = 0;
		int index = 0;
		int lineWidth = 0;
		for (int i = 0; i < mContent.length(); ++i) {
			char c = mContent.charAt(i);
			float[] widths = new float[1];
			String text = String.valueOf(c);
			mPaint.getTextWidths(text, widths);

			if (c == '\n') {

				line++; // next line
				String tmp = mContent.substring(index, i);

				lineTxs.addElement(tmp);
				index = i + 1;
				lineWidth = 0;
			} else {
				lineWidth += (int) Math.ceil(widths[0]);
				// The same wrap rule as layoutLines, but against mWidth, which onMeasure may have
				// shrunk to the widest line. Setting index = i and stepping i back leaves the
				// overflowing character for the next line.
				if (lineWidth > mWidth) {
					String tmp = mContent.substring(index, i);
					lineTxs.addElement(tmp);
					index = i;
					--i;
					line++; // next line
					lineWidth = 0; // restart
				} else if (i == mContent.length() - 1) {
					line++; // insert last line break
					String tmp = mContent.substring(index, mContent.length());
					lineTxs.addElement(tmp);
				}
			}
		}

		int x = 0;

		for (int i = 0; i < line; ++i) {
			// Text is drawn 2 px from the left edge, with baselines at padding, padding +
			// lineHeight, and so on.
			canvas.drawText((String) lineTxs.elementAt(i), 2, x * lineHeight
					+ padding, mPaint);
			x++;
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		Log.d(TAG, "widthSpecSize" + widthSpecSize);
		float[] tempWidths = new float[1];
		mPaint.getTextWidths(" ", tempWidths);
		mWidth = widthSpecSize;
		// Width is raised to at least six space widths before the text is wrapped.
		mWidth = Math.max(mWidth, (int) tempWidths[0] * 6);
		Log.d(TAG, "widths[0] * 6" + tempWidths[0] * 6);
		mHeight = heightSpecSize;
		int[] lines = new int[2];
		// layout content
		layoutLines(lines, mWidth);

		// calculate width & height
		if (widthSpecMode == MeasureSpec.AT_MOST) {
			// Under AT_MOST the width shrinks to the wrapped text's width; under any other mode
			// the given size is kept.
			mWidth = lines[0];
		}

		// Height follows the wrapped text under AT_MOST or UNSPECIFIED; under EXACTLY the given
		// size is kept.
		if (heightSpecMode == MeasureSpec.AT_MOST
				|| heightSpecMode == MeasureSpec.UNSPECIFIED) {
			mHeight = lines[1];
		}
		Log.d(TAG, "mWidth " + mWidth);
		setMeasuredDimension(mWidth, mHeight);
	}
}
