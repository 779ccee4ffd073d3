/*
 * Helpers for view geometry and for tiling background and foreground bitmaps. isViewContains and
 * getLocationInAncestor write into the static scratch objects RECT and POSITION, so calls made at
 * the same time share them. The tiling helpers call mutate on a BitmapDrawable before changing its
 * tile mode, so other users of the same drawable keep their state; drawables of other kinds are
 * left alone.
 */
package com.torvonix.android.calendartable.util;

import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class ViewUtils {
	public static Rect RECT = new Rect();
	private static float[] POSITION = new float[2];

	public static boolean isViewContains(View view, int x, int y) {
		// x and y are compared with the view's visible rectangle in global (screen) coordinates.
		view.getGlobalVisibleRect(RECT);
		return RECT.contains(x, y);
	}

	public static void getLocationInAncestor(View view, ViewParent ancestor, int[] location) {
		if (location == null || location.length < 2) {
			throw new IllegalArgumentException("location must be an array of "
					+ "two integers");
		}
		
		float[] position = POSITION;
		position[1] = 0.0f;
		position[0] = 0.0f;
		
		// Adds each view's left and top on the way up and subtracts each parent's scroll. It stops
		// at ancestor or at the first parent that is not a View, and ancestor's own offset is not
		// included. For example, a view at left 10 in a parent at left 20 scrolled by 5 under
		// ancestor gives 10 - 5 + 20 = 25.
		position[0] += view.getLeft();
		position[1] += view.getTop();
		
		ViewParent viewParent = view.getParent();
		
		while (viewParent != ancestor && viewParent instanceof View) {
			View tmpView = (View) viewParent;
			position[0] -= tmpView.getScrollX();
			position[1] -= tmpView.getScrollY();
			
			position[0] += tmpView.getLeft();
			position[1] += tmpView.getTop();
			
			viewParent = tmpView.getParent();
		}
		
		// Adding 0.5 rounds each coordinate to the nearest pixel.
		location[0] = (int) (position[0] + 0.5f);
		location[1] = (int) (position[1] + 0.5f); 
	}
	
	public static void fixBackgroundRepeat(View view) {
		fixBackgroundTileMode(view, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	}

	public static void fixBackgroundTileMode(View view, Shader.TileMode tileModeX, Shader.TileMode tileModeY) {
		Drawable bg = view.getBackground();
		if (bg instanceof BitmapDrawable) {
			BitmapDrawable bmp = (BitmapDrawable) bg;
			bmp.mutate(); // make sure that we aren't sharing state anymore
			bmp.setTileModeXY(tileModeX, tileModeY);
		}
	}
	
	/**
	 * 使前景图片平铺重复
	 */
	public static void fixForegroundRepeat(FrameLayout layout) {
		// Only a BitmapDrawable foreground is changed. It is mutated first for the same reason as
		// the background.
		Drawable fg = layout.getForeground();
		if (fg instanceof BitmapDrawable) {
			BitmapDrawable bmp = (BitmapDrawable) fg;
			bmp.mutate();
			bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		}
	}
}
