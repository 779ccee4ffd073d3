/*
 * Shows a title bar with left text and a date line on the right. While its window is visible, it
 * listens for date changes through TitleReceiver, and it stops listening once the window is
 * hidden.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.pad.zdclock.R;

public class CustomTitleView extends RelativeLayout {
    /**
     * Set only while the window is visible and null otherwise, which lets
     * onWindowVisibilityChanged skip unregistering when nothing is registered.
     */
    private BroadcastReceiver dateReceiver;

    public CustomTitleView(Context context) {
        super(context);
        initView();
    }

    public CustomTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.custom_title, this);
    }

    final void refreshDate() {
        // The text comes from TimeUtils, with the weekday and without the lunar date. If the
        // right-hand view is absent, nothing is set.
        String strDate = TimeUtils.getNowDateStringWithWeekWithoutLunar(getContext());
        TextView date = getRightContent();
        
        if (null != date) {
            date.setText(strDate);
        }
    }

    private TextView getRightContent() {
        return (TextView) findViewById(R.id.custom_title_right_content);
    }

    public final TextView getLeftContent() {
        return (TextView) findViewById(R.id.custom_title_left_content);
    }

    public final void setLeftText(String text) {
        TextView leftContent = getLeftContent();
        
        if (leftContent != null) {
            leftContent.setText(text);
        }
    }

    public final void hideRightContent() {
        // Unlike setLeftText, this does not check for a missing view, so it throws if
        // custom_title_right_content is absent.
        getRightContent().setVisibility(View.GONE);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        
        if (visibility == View.VISIBLE) {
            // Refreshes first, so a date that changed while hidden shows at once, then registers
            // for later changes.
            refreshDate();
        
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_DATE_CHANGED);
            dateReceiver = new TitleReceiver(this);
            getContext().registerReceiver(dateReceiver, filter);
        } else {
            if (dateReceiver != null) {
                // Unregistering and clearing the field together stop a later hide from
                // unregistering twice.
                getContext().unregisterReceiver(dateReceiver);
                dateReceiver = null;
            }
        }
    }
}
