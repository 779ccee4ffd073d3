/*
 * Draws a splash bitmap behind its children, scaled to fill the whole view with the overflow
 * cropped equally from both sides. onDraw picks the bitmap rectangle that matches the view's
 * aspect ratio and stretches it onto the full view bounds, reusing two Rect fields and a filtered
 * Paint across frames.
 */
package com.torvonix.android.common.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SplashView extends FrameLayout {
    private SplashListener splashListener;
    private boolean pendingDispatch = true;
    private BitmapDrawable splashImage;
    private Paint paint;
    private final Rect srcRect = new Rect();
    private final Rect dstRect = new Rect();

    public SplashView(Context context) {
        super(context);
        initView();
    }

    public SplashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // FrameLayout skips onDraw by default, so without this the bitmap would never be drawn.
        setWillNotDraw(false);
        setDrawingCacheEnabled(false);

        paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setAntiAlias(true);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // pendingDispatch is cleared only on the first dispatch that happens while a listener is
        // set.
        if (pendingDispatch && splashListener != null) {
            pendingDispatch = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (splashImage != null) {
            Bitmap bitmap = splashImage.getBitmap();
            if (bitmap != null) {
                final int viewWidth = getWidth();
                final int viewHeight = getHeight();

                // Also guards the divisions by viewWidth and viewHeight below.
                if (viewWidth == 0 || viewHeight == 0) {
                    // can not draw anything
                    return;
                }

                Rect src = srcRect;
                Rect dst = dstRect;

                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                // Compares bitmap and view aspect ratios by cross-multiplying in long to avoid int
                // overflow. For a 1000x2000 bitmap in a 500x500 view, 500000 <= 1000000, so
                // scaledHeight is 1000, 500 rows are cut from the top and from the bottom, and src
                // is (0,500,1000,1500).
                if ((long) bitmapWidth * viewHeight <= (long) bitmapHeight * viewWidth) {
                    int scaledHeight = viewHeight * bitmapWidth / viewWidth;
                    int delta = bitmapHeight - scaledHeight;
                    int topHeight = delta / 2;
                    int bottomHeight = topHeight;
                    src.set(0, topHeight, bitmapWidth, bitmapHeight - bottomHeight);
                } else {
                    // A 2000x1000 bitmap in the same 500x500 view gives scaledWidth 1000 and src
                    // (500,0,1500,1000).
                    int scaledWidth = viewWidth * bitmapHeight / viewHeight;
                    int delta = bitmapWidth - scaledWidth;
                    int leftWidth = delta / 2;
                    int rightWidth = leftWidth;
                    src.set(leftWidth, 0, bitmapWidth - rightWidth, bitmapHeight);
                }

                int left = 0;
                int top = 0;
                int right = viewWidth;
                int bottom = viewHeight;
                // The destination is always the full view, so src alone decides which part of the
                // bitmap shows.
                dst.set(left, top, right, bottom);

                canvas.drawBitmap(bitmap, src, dst, paint);
            }
        }
    }
}
