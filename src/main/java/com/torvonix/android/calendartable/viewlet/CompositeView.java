/*
 * A View that carries one optional Overlay drawn over its own content. setOverlay swaps overlays
 * through the layout helper, and onLayout passes each new set of bounds to that helper. onDraw
 * paints the overlay after the view's own drawing. Touch events go unhandled while an overlay is
 * set.
 */
package com.torvonix.android.calendartable.viewlet;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 
 * 支持自定义 Overlay 的 View，可自定义浮在其上的 Overlay。<br/>
 * 用法与普通 View 类似。
 * 
 */
public class CompositeView extends View {
    /**
     * The helper is tied to this view; setOverlay and onLayout both go through it, so it holds the
     * overlay's attachment and layout state.
     */
    private final LayoutHelper layoutHelper = new LayoutHelper(this);

    private Overlay overlay;

    public CompositeView(Context context) {
        super(context);
    }

    public CompositeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompositeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置盖在上面的浮层。
     * 
     * @param overlay
     *            自定义浮层。
     */
    public final void setOverlay(Overlay overlay) {
        // The previous overlay is detached before it is replaced; on the first call the helper
        // receives null.
        layoutHelper.detachOverlay(this.overlay);
        this.overlay = overlay;
        layoutHelper.attachOverlay(this.overlay);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The overlay is drawn after super.onDraw, so it lands on top of the view's own content.
        super.onDraw(canvas);
        if (overlay != null) {
            overlay.draw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int newLeft, int newTop, int newRight, int newBottom) {
        // Layout goes wholly to the helper with the new bounds; the changed flag is not passed on.
        layoutHelper.onLayout(newLeft, newTop, newRight, newBottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean result;
        if (overlay != null) {
            // 有浮层时不消费触摸事件
            result = false;
        } else {
            result = super.onTouchEvent(event);
        }
        return result;
    }

}
