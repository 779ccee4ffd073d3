/*
 * Base activity that, after each content view is added, narrows the content area to a fixed
 * centred width with a gray background. It then clears or dims the area around it according to an
 * intent extra. Static helpers expose that width, which BaseUIActivity.addToBaseContainer also
 * uses, and a content height.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.torvonix.android.common.DeviceUtils;
import com.torvonix.android.pad.zdclock.R;

public abstract class BaseTransparentUIActivity extends BaseUIActivity {
    @Override
    public final void setContentView(View view) {
        super.setContentView(view);

        if (isTransparent()) {
        	android.widget.RelativeLayout.LayoutParams flp = new RelativeLayout.LayoutParams(
        			getResources().getDimensionPixelSize(R.dimen.transparent_activity_width), RelativeLayout.LayoutParams.MATCH_PARENT);
        	flp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            getContentLayout().setLayoutParams(flp);
            getContentLayout().setBackgroundResource(R.drawable.gray_bg);
            
            boolean needSetBgTransparent = getIntent().getBooleanExtra("extra_key_need_set_bg_transparent", false);
            RelativeLayout rl = (RelativeLayout)findViewById(R.id.base_container);
            // The extra defaults to false, which gives the translucent backdrop; true makes it
            // fully transparent.
            rl.setBackgroundResource(needSetBgTransparent ? R.color.transparent : R.color.translucent6_background);
        }
    }
    
    public static int getTransparentWidth(Context context) {
    	return context.getResources().getDimensionPixelSize(R.dimen.transparent_activity_width);
    }
    
    public static int getContentHeight(Activity activity) {
    	int[] screenSize = DeviceUtils.getScreenSize(activity);
    	// The smaller screen dimension is taken as the height and the title-bar height is
    	// subtracted twice, e.g. 1280x800 with a 60 px bar gives 800 - 60 - 60 = 680.
    	int screenHeight = Math.min(screenSize[0], screenSize[1]);
    	int titleHeight = activity.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
    	int tapHeight = titleHeight;
    	return screenHeight - titleHeight - tapHeight;
    }

    /**
     * Subclasses that return false keep the full-width base layout and its backgrounds.
     */
    protected boolean isTransparent() {
        return true;
    }
}
