/*
 * Base activity that places subclass layouts under a shared title bar showing the title text, an
 * optional icon and the current date on the right. onCreate installs the base layout and inflates
 * the title bar into base_body. The overridden setContentView then adds each subclass layout to
 * that same RelativeLayout below the title bar, so subclasses must call super.onCreate before
 * setContentView. While the activity is started, a date-changed receiver refreshes the right-hand
 * date, with the lunar date appended when the config asks for it.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.global.ConfigManager;

@Deprecated
public class BaseCustomerTitleActivity extends BaseActivity {
    private BroadcastReceiver mDateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // super.setContentView bypasses this class's override, which would try to add the layout
        // into base_body before base_body exists.
        super.setContentView(R.layout.base);

        ViewGroup vg = (ViewGroup) findViewById(R.id.base_body);
        getLayoutInflater().inflate(R.layout.app_title, vg);

        // Re-applies the activity title so the override below also copies it into the title bar's
        // text view.
        setTitle(getTitle());
    }

    public void setContentView(int layoutResID) {
        // The view is inflated without a parent and then added with params that place it below
        // app_title_layout and fill the rest of the container.
        View v = getLayoutInflater().inflate(layoutResID, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.app_title_layout);

        getContainterLayout().addView(v, params);
    }

    protected void setTitleIcon(int resId) {
        ImageView icon = (ImageView) findViewById(R.id.title_icon);
        if (icon != null) {
            // The icon is made visible whenever an image is set.
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(resId);
        }
    }

    protected void setTitleIcon(Bitmap bitmap) {
        ImageView icon = (ImageView) findViewById(R.id.title_icon);
        if (icon != null) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageBitmap(bitmap);
        }
    }
    
    protected Drawable getTitleIcon() {
    	ImageView icon = (ImageView) findViewById(R.id.title_icon);
    	return icon.getDrawable();
    }

    /**
     * Sets the window title and the title bar's left text. If the layout has no such view, only
     * the window title changes.
     */
    public void setTitle(CharSequence title) {
        super.setTitle(title);

        TextView tv = (TextView) findViewById(R.id.title_left_content);
        if (tv != null) {
            tv.setText(title);
        }
    }

    /**
     * Ids of zero or less are ignored. Activity.setTitle(int) resolves the text and calls
     * setTitle(CharSequence), so the title bar is updated as well.
     */
    public void setTitle(int titleId) {
        if (titleId > 0) {
            super.setTitle(titleId);
        }
    }

    private TextView getRightTitleTextView() {
        return (TextView) findViewById(R.id.title_right_content);
    }

    protected final void setRightTitle(String content) {
        TextView tv = getRightTitleTextView();
        if (tv != null) {
            tv.setText(content);
        }
    }

    protected final void setRightTitleVisible(boolean isVisible) {
        TextView tv = getRightTitleTextView();
        if (tv != null) {
            tv.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Fills in the date right away, because the receiver only fires when the date changes.
        initCurrentDate();
        registerDateChangedReceiver();
    }

    @Override
    protected void onPause() {
        // The receiver registered in onStart is removed here.
        unRegisterDateChangedReceiver();

        super.onPause();
    }

    private void registerDateChangedReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DATE_CHANGED);

        // A new receiver is created on each registration, and the field holds the one to
        // unregister.
        mDateReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                initCurrentDate();
            }
        };

        registerReceiver(mDateReceiver, filter);
    }

    private void unRegisterDateChangedReceiver() {
        // The null check and reset keep a second call from unregistering the same receiver twice.
        if (mDateReceiver != null) {
            unregisterReceiver(mDateReceiver);
            mDateReceiver = null;
        }
    }

    private void initCurrentDate() {
        setRightTitle(getCurrentDate());
    }

    protected final String getCurrentDate() {
        // The first element is always shown. The second is appended after a space only when lunar
        // display is on, giving t[0] + " " + t[1].
        String[] t = TimeUtils.getNowDateStringWithWeek(this);

        StringBuilder titleInfo = new StringBuilder();
        titleInfo.append(t[0]);
        // 如果设置了显示农历，则记得同时显示当前农历日期
        if (ConfigManager.getInstance(this).isShowLunar()) {
            titleInfo.append(" ");
            titleInfo.append(t[1]);
        }

        return titleInfo.toString();
    }

    protected RelativeLayout getContainterLayout() {
        return (RelativeLayout) findViewById(R.id.base_body);
    }
    
    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it to the
     * whole title bar.
     */
    public final void setTitleVisibility(int isVisibility) {
    	findViewById(R.id.app_title_layout).setVisibility(isVisibility);
    }
}
