/*
 * Full-screen variant of the picture clipper: it uses its own layout, turns off transparency, and
 * sets the clip area to the screen width by the content height, anchored at the top-left corner.
 */
package com.torvonix.android.pad.zdclock.ui.user;

import android.graphics.Rect;

import com.torvonix.android.common.DeviceUtils;
import com.torvonix.android.pad.zdclock.R;

public class FullScreenClipPictureActivity extends UserClipPictureActivity {
	
	@Override
	protected final int getLayoutId() {
		return R.layout.full_screen_clip_picture_layout;
	}
	

	@Override
	protected final boolean isTransparent() {
		return false;
	}
	
	@Override
	protected final Rect getClipRect() {
		int[] screen = DeviceUtils.getScreenSize(this);
		return new Rect(0, 0, screen[0], getContentHeight(this));
	}
}
