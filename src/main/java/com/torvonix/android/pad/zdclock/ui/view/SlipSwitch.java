/*
 * Draws a two-state switch from bitmaps: a background, the on and off labels, and a thumb placed
 * from the finger position while dragging, or else from the checked state. onTouch records the
 * down and current x, marks dragging on move, and on release sets checked from the last drag
 * direction. It reports to the listener only when the state changed. onClick flips checked only
 * when clickable, a flag onTouch sets on each release. onTouch returns false, so the view's own
 * touch handling still runs and fires the click.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.StyleAttrs;

/**
 * Slip Switch
 */

public class SlipSwitch extends View implements OnClickListener, OnTouchListener {

	private Bitmap onBitmap;
	private Bitmap offBitmap;
	private Bitmap thumbBitmap;

	private boolean checked = false;

	/** 是否可预点击 */
	private boolean clickable = false;

	/** 是否在拖动 */
	private boolean dragging = false;

	/** 是否向右移动 */
	private boolean movingRight = false;

	private Rect onRect;
	private Rect offRect;

	private SlipSwitchListener listener;

	private float downX;

	private float currentX;

	private float textSize;

	public SlipSwitch(Context context) {
		super(context);
		init();
	}

	public SlipSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, StyleAttrs.SlipSwitch);
		// Attribute index 0 is read as a pixel dimension, with a default of 21 px.
		textSize = a.getDimensionPixelOffset(0, 21);
		a.recycle();

		init();
	}

	private void init() {
		setOnTouchListener(this);
		setOnClickListener(this);

		onBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.switch_bg);
		offBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.switch_bg);
		thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.switch_btn);

		// The thumb's box at the right end of the track. For example, a 100 px background and a 40
		// px thumb give a left edge of 60, while offRect starts at 0.
		onRect = new Rect(offBitmap.getWidth() - thumbBitmap.getWidth(), 0, offBitmap.getWidth(), thumbBitmap.getHeight());
		offRect = new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight());
	}

	public final void setOnSwitchListener(SlipSwitchListener listener) {
		this.listener = listener;
	}

	public final void setChecked(boolean checked) {
		this.checked = checked;
		if (this.checked) {
			// currentX is read only while dragging, so the resting thumb position comes from
			// onRect or offRect, not from this value.
			currentX = onBitmap.getWidth() / 2;
		}
		invalidate();
	}

	public void onClick(View v) {
		// clickable is false right after a release that changed the state and was reported, so
		// that gesture's click does not undo it.
		if (clickable) {
			checked = !checked;

			if (listener != null) {
				listener.onSwitchChanged(this, checked);
			}

			invalidate();
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Matrix matrix = new Matrix();
		Paint p = new Paint(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		p.setTextSize(textSize);
		p.setColor(checked ? Color.WHITE : Color.GRAY);
		p.setTextAlign(Align.CENTER);
		FontMetrics fontMetrics = p.getFontMetrics();
		float textHeight = fontMetrics.bottom - fontMetrics.top;

		float top = thumbBitmap.getHeight();
		// Centres the text height inside the thumb height. For example, with a 40 px thumb and 24
		// px of text, h = 40 - 8 = 32. Taking away fontMetrics.bottom then gives the baseline ty.
		float h = top - (top - textHeight) / 2;
		// Integer arithmetic. A 100 px track with a 40 px thumb gives ox = 60*2/3 = 40 and nx = 40
		// + 20 = 60. The "on" text is centred at ox and the "off" text at nx.
		float ox = (offBitmap.getWidth() - thumbBitmap.getWidth()) * 2 / 3;
		float nx = thumbBitmap.getWidth() + ox / 2;
		float ty = h - fontMetrics.bottom;

		if (!checked) {
			canvas.drawBitmap(offBitmap, matrix, p);
		} else {
			canvas.drawBitmap(onBitmap, matrix, p);
		}

		canvas.drawText(getResources().getString(R.string.switch_off), nx, ty,
				p);
		canvas.drawText(getResources().getString(R.string.switch_on), ox, ty,
				p);

		float moveBit = 0;

		// While dragging, the thumb is centred under the finger. A finger past the right edge pins
		// the thumb to the end of the track.
		if (dragging) {

			if (currentX > onBitmap.getWidth()) {
				moveBit = onBitmap.getWidth() - thumbBitmap.getWidth();
			} else {
				moveBit = currentX - thumbBitmap.getWidth() / 2;
			}

		} else if (checked) {
			moveBit = onRect.left;
		} else {
			moveBit = offRect.left;
		}

		// Keeps the thumb within 0 to (track width - thumb width) in every case, including a
		// finger left of the start.
		if (moveBit < 0) {
			moveBit = 0;
		} else if (moveBit > onBitmap.getWidth() - thumbBitmap.getWidth()) {
			moveBit = onBitmap.getWidth() - thumbBitmap.getWidth();
		}

		canvas.drawBitmap(thumbBitmap, moveBit, 0, p);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored, so the view always takes the size of the background
		// bitmap.
		setMeasuredDimension(onBitmap.getWidth(), onBitmap.getHeight());
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press outside the bitmap's bounds returns before invalidate, and the gesture is
			// not tracked.
			if (event.getX() > onBitmap.getWidth()
					|| event.getY() > onBitmap.getHeight()) {
				return false;
			}
			this.downX = event.getX();
			currentX = downX;

			break;
		case MotionEvent.ACTION_MOVE:

			this.currentX = event.getX();
			this.dragging = true;

			// Direction is measured from the down point, not from the previous move event.
			if ((event.getX() - downX) > 0) {
				movingRight = true;
			} else {
				movingRight = false;
			}

			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:

			this.dragging = false;

			boolean oldCheckState = this.checked;

			// movingRight is not reset on down, so a release with no move reuses the direction of
			// the last drag.
			if (movingRight) {
				this.checked = true;
			} else if (!movingRight) {
				this.checked = false;
			}

			if (listener != null && oldCheckState != this.checked) {
				listener.onSwitchChanged(this, this.checked);
				clickable = false;
			} else {
				clickable = true;
			}

			break;
		}

		invalidate();

		return false;
	}

}
