package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torvonix.android.common.utils.BitmapDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shows a picture under a clip rect: the picture first covers the rect, centred; a drag moves it
 * and rotate turns it by quarter turns. clip() saves what lies in the rect.
 */
public class ClipView extends View {
	/** A picture for an avatar or a clock, picked from the gallery. */
	public static final int TYPE_LOCAL = 0;
	/** A picture for an avatar or a clock, from a file (a camera shot). */
	public static final int TYPE_FILE = 1;
	/** A picture for the main background. */
	public static final int TYPE_BACKGROUND = 2;

	/**
	 * Bitmap filtering smooths the scaled picture both on screen and in the file clip() writes.
	 */
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
	private final Matrix matrix = new Matrix();
	private Bitmap bitmap;
	private Rect clipRect;
	private int type = TYPE_LOCAL;
	private float lastX;
	private float lastY;

	public ClipView(Context context) {
		super(context);
	}

	public ClipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Decodes the picture, no larger than about twice the rect, and fits it to the rect.
	 */
	public void loadImage(String path, Rect clipRect, int type) {
		this.clipRect = clipRect;
		this.type = type;
		// The old picture is freed before decoding, so two full pictures are never held at once.
		recycleBitmap();
		bitmap = BitmapDecoder.decodeFile(path, clipRect.width(), clipRect.height());
		fit();
	}

	/** Turns the picture by degrees (a multiple of 90) and fits it to the rect again. */
	public void rotate(int degrees) {
		if (bitmap == null) {
			return;
		}
		Matrix turn = new Matrix();
		turn.postRotate(degrees);
		// createBitmap can return the source itself when the turn changes nothing, e.g. 0 or 360
		// degrees. Recycling it then would free the picture still in use, hence the identity
		// check.
		Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), turn, true);
		if (turned != bitmap) {
			bitmap.recycle();
			bitmap = turned;
		}
		// Any earlier drag is discarded: after a turn the picture is centred again.
		fit();
	}

	/**
	 * Writes the part of the picture inside the rect to a PNG file in the app's files folder
	 * (one file per type) and returns its path; null with no picture or when it cannot be
	 * written.
	 */
	public String clip() {
		if (bitmap == null || clipRect == null || clipRect.isEmpty()) {
			return null;
		}
		Bitmap clipped = Bitmap.createBitmap(clipRect.width(), clipRect.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(clipped);
		// The canvas is shifted so the rect's top-left lands at (0,0). With rect left 40 and top
		// 100, a pixel drawn at (40,100) becomes (0,0). Drawing with the same matrix as onDraw
		// makes the file match the screen.
		canvas.translate(-clipRect.left, -clipRect.top);
		canvas.drawBitmap(bitmap, matrix, paint);
		// One file per type, so a new clip of the same type replaces the previous one.
		File file = new File(getContext().getFilesDir(), "clip_" + type + ".png");
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			clipped.compress(Bitmap.CompressFormat.PNG, 100, out);
			return file.getPath();
		} catch (IOException e) {
			return null;
		} finally {
			// The pixels are in the file by now, so the clipped copy is freed on every path.
			clipped.recycle();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public void recycleBitmap() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	/** Scales the picture to cover the rect and centres it there. */
	private void fit() {
		matrix.reset();
		if (bitmap != null && clipRect != null) {
			// Math.max makes the picture cover the rect in both directions. A 300x300 rect and a
			// 600x400 picture give 0.5 and 0.75; 0.75 is taken, giving 450x300 that overhangs 75
			// on each side.
			float scale = Math.max(clipRect.width() / (float) bitmap.getWidth(),
					clipRect.height() / (float) bitmap.getHeight());
			matrix.postScale(scale, scale);
			// Centres the scaled picture. With the rect at 0,0 in the example above: 150 - 450/2 =
			// -75 across and 150 - 300/2 = 0 down.
			matrix.postTranslate(clipRect.exactCenterX() - bitmap.getWidth() * scale / 2,
					clipRect.exactCenterY() - bitmap.getHeight() * scale / 2);
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			// Returning true on the down event is what brings the following move events here.
			return true;
		case MotionEvent.ACTION_MOVE:
			// The drag is added in screen pixels after the fit. Nothing keeps the picture covering
			// the rect, so parts of the clip can be empty.
			matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			lastX = event.getX();
			lastY = event.getY();
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, matrix, paint);
		}
	}
}
