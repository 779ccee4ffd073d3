/*
 * Lets the user rotate and crop a picture whose file path arrives in the intent, then returns the
 * clipped file's path. In background mode it instead stores the result as the background setting
 * and reports success or failure through a handler. The intent also sets the clip mode and whether
 * a square frame is used, and background mode always turns the frame off. getLayoutId and
 * getClipRect are the hooks a subclass overrides. navigateToHome closes the settings screens on
 * the activity stack before closing this one.
 */
package com.torvonix.android.pad.zdclock.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.BaseTransparentUIActivity;
import com.torvonix.android.pad.zdclock.ui.common.SettingsFragmentActivity;
import com.torvonix.android.pad.zdclock.ui.view.ClipView;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.util.CommonUtils;

import java.io.File;

public class UserClipPictureActivity extends BaseTransparentUIActivity implements View.OnClickListener {
	ClipView clipView;

	protected boolean needClip = true;

	private final int modeNone = 0;

	private final int modeFixed = 1;
	
	/**
	 * Stays -1 until onCreate reads the mode from the intent.
	 */
	private int clipMode = -1;

	/**
	 * Any exception counts as absent; a null path, for example, throws from the File constructor,
	 * so a missing extra ends in finish.
	 */
	private static boolean fileExists(String filePath) {
		try {
			File file = new File(filePath);
			if (file.exists()) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	private Handler resultHandler = new ClipResultHandler(this);

	protected int getLayoutId() {
		return R.layout.user_clip_picture_layout;
	}
	
	/**
	 * Returns a square frame as wide as getTransparentWidth, placed below the top margin: a margin
	 * of 40 and a width of 600 give Rect(0, 40, 600, 640). The frame view is resized to match.
	 * Without clipping, the frame and shade are hidden, the rotate bar moves to the top, and the
	 * area becomes the full width by the content height.
	 */
	protected Rect getClipRect() {
		Resources resource = getApplicationContext().getResources();
		final int top = resource.getDimensionPixelSize(R.dimen.pic_clip_frame_top_margin);

		int size = getTransparentWidth(this);
		Rect rect = new Rect(0, top, size, top + size);

		View clipView = findViewById(R.id.clip_frame);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)clipView.getLayoutParams();
        params.height = size;
        params.width = size;
        clipView.setLayoutParams(params);

		if(!needClip) {
			clipView.setVisibility(View.INVISIBLE);
			findViewById(R.id.top_shade).setVisibility(View.INVISIBLE);
			LinearLayout layout = (LinearLayout)findViewById(R.id.rotate_layout);
			layout.setBackgroundResource(R.color.transparent);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)layout.getLayoutParams();
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			rect = new Rect(0, 0, getTransparentWidth(this), getContentHeight(this));
		}
		return rect;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
            case R.id.sure: {
                String sourcePath = clipView.clip();
                Intent result = new Intent();
                if (sourcePath != null) {
                    result.putExtra("user_bitmap", sourcePath);
                }

                // In background mode a non-empty path saves background type 0, marks the
                // background as changed and sends message 0; an empty result sends 1. Other modes
                // return the intent, which has no path extra when the clip gave null.
                if (clipMode == ClipView.TYPE_BACKGROUND) {
                    if (CommonUtils.isNotEmpty(sourcePath)) {
                    	ConfigManager settings = ConfigManager.getInstance(getApplicationContext());
                    	settings.setBackgroundType(0);
                    	settings.setBackgroundChanged(true);
                        resultHandler.sendEmptyMessage(0);
                    } else {
                        resultHandler.sendEmptyMessage(1);
                    }
                } else {
                    setResult(RESULT_OK, result);
                    finish();
                }
                break;
            }
            case R.id.cancel:
                finish();
                break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());

		clipView = (ClipView)findViewById(R.id.clipview);
		findViewById(R.id.rotate_left).setOnClickListener(new ClipRotateLeftListener(this));
		findViewById(R.id.rotate_right).setOnClickListener(new ClipRotateRightListener(this));
		findViewById(R.id.sure).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);

		String sourceUri = getIntent().getStringExtra("user_bitmap");
		clipMode = getIntent().getIntExtra("user_bitmap_clip_what", ClipView.TYPE_LOCAL);
		needClip = getIntent().getBooleanExtra("extra_key_clip_view_need_cut", true);

		// Background mode never uses the square frame, whatever the extra says.
		if (clipMode == ClipView.TYPE_BACKGROUND) {
		    needClip = false;
		}
		// Must run after needClip is final, because getClipRect reads it.
		Rect rect = getClipRect();
		if(fileExists(sourceUri)) {
			clipView.loadImage(sourceUri, rect, clipMode);
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// The clip bitmap is released before the base class tears down.
		clipView.recycleBitmap();
		super.onDestroy();
	}

	@Override
	protected final void navigateToHome() {
		// Matching is by substring of the class name, so any class whose name contains either name
		// is also finished.
		for(Activity activity : activityStack) {
			String className = activity.getClass().getName();
			if(className.contains(SettingsFragmentActivity.class.getName())
					|| className.contains("MainBgSettingActivity")) {
				activity.finish();
			}
		}
		finish();
	}
}
