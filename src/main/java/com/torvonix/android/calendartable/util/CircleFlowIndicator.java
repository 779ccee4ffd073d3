package com.torvonix.android.calendartable.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

/**
 * A row of dots, one per page of a ViewFlow: the others as grey rings, the current one filled and
 * following the scroll.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {
	/** Milliseconds after the last scroll before the dots fade out; 0 keeps them shown. */
	int fadeDuration = 0;
	Animation fadeAnimation;
	Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			setVisibility(View.GONE);
		}
	};
	private ViewFlow viewFlow;
	/** Page under the current dot, fractional while a page is dragged. */
	float position;
	private FadeOutTask fadeTask;
	private final float radius;
	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 4 * context.getResources().getDisplayMetrics().density;
		activePaint.setColor(0xFFFFFFFF);
		inactivePaint.setColor(0xFF888888);
		inactivePaint.setStyle(Paint.Style.STROKE);
		inactivePaint.setStrokeWidth(radius / 3);
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		requestLayout();
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		this.position = position;
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		setVisibility(View.VISIBLE);
		if (fadeDuration > 0) {
			if (fadeTask == null || !fadeTask.running) {
				fadeTask = new FadeOutTask(this, (byte) 0);
				fadeTask.execute();
			} else {
				fadeTask.resetTicks();
			}
		}
		if (viewFlow != null && viewFlow.getWidth() > 0) {
			position = (float) h / viewFlow.getWidth();
		}
		invalidate();
	}

	private int getCount() {
		return viewFlow != null && viewFlow.adapter != null ? viewFlow.adapter.getCount() : 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getPaddingLeft() + getPaddingRight() + (int) (getCount() * 4 * radius);
		int height = getPaddingTop() + getPaddingBottom() + (int) (3 * radius);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final float step = 4 * radius;
		final float left = getPaddingLeft() + step / 2;
		final float cy = getPaddingTop() + 1.5f * radius;
		for (int i = 0; i < getCount(); i++) {
			canvas.drawCircle(left + i * step, cy, radius, inactivePaint);
		}
		if (getCount() > 0) {
			canvas.drawCircle(left + position * step, cy, radius, activePaint);
		}
	}
}
