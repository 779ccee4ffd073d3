/*
 * Renders a single shared widget with up to three recent clocks and a header holding the current
 * user's name, icon and sex flag. buildRemoteViews picks a layout by device model, fills the clock
 * rows through fillRemindList, then fills the header and sets click intents into MainActivity.
 * Each row index pairs the same position in the five view-id arrays, so those arrays must keep the
 * same length and order. The lifecycle callbacks track enablement in AppSettings and record the
 * widget in Analytics.
 */
package com.torvonix.android.pad.zdclock.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.RemoteViews;

import com.torvonix.android.common.DeviceUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.analytics.Analytics;
import com.torvonix.android.pad.zdclock.util.ImageUtils;
import com.torvonix.android.pad.zdclock.ui.MainActivity;
import com.torvonix.android.pad.zdclock.ui.widget.RemindViewIds;
import com.torvonix.android.pad.zdclock.ui.widget.WidgetUtils;
import com.torvonix.android.zdclock.settings.AppSettings;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.UserInfo;
import com.torvonix.android.zdclock.logic.AccountManager2;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TodayListWidget extends BaseWidget {
	
	/**
	 * Row slots; their length sets how many clocks are fetched and shown.
	 */
	private static final int[] remindLayoutIds = new int[] { R.id.widget_recent_remind_layout_id_1,
			R.id.widget_recent_remind_layout_id_2, R.id.widget_recent_remind_layout_id_3 };
	private static final int[] remindTitleIds = new int[] { R.id.widget_recent_remind_title_id_1,
			R.id.widget_recent_remind_title_id_2, R.id.widget_recent_remind_title_id_3 };
	private static final int[] remindContentIds = new int[] { R.id.widget_recent_remind_content_id_1,
			R.id.widget_recent_remind_content_id_2, R.id.widget_recent_remind_content_id_3 };
	private static final int[] remindTimeIds = new int[] { R.id.widget_recent_remind_time_id_1,
			R.id.widget_recent_remind_time_id_2, R.id.widget_recent_remind_time_id_3 };
	private static final int[] remindIconIds = new int[] { R.id.widget_recent_remind_icon_id_1,
			R.id.widget_recent_remind_icon_id_2, R.id.widget_recent_remind_icon_id_3 };
	/**
	 * Device models that get the alternate layout, matched against DeviceUtils.getModel() by exact
	 * string.
	 */
	private static final List<String> specialDevices = new ArrayList<String>();
	
	/**
	 * Synchronized on the provider instance, so concurrent builds on the same object fill their
	 * views one at a time.
	 */
	private synchronized void fillRemindList(Context context, RemoteViews remoteViews) {
        final int count = remindLayoutIds.length;

        // Asks for the first count recent clocks, starting at 0; a null or empty result shows the
        // no-clock tip instead of rows.
        List<Clock> clocks = LogicFactory.getClockService(context).getRecentClocks(0, count);
        //填充列表部分
        if (clocks != null && !clocks.isEmpty()) {
        	remoteViews.setViewVisibility(R.id.widget_recent_remind_null_clock_text_id, View.GONE);
            final int size = clocks.size();
            // Loops over all slots, not just the returned clocks, so slots beyond the result get
            // hidden; with 2 clocks, slot 3 becomes INVISIBLE and keeps its space.
            for (int i = 0; i < count; i++) {
                // A failure in one row is swallowed, leaving that row as far as it got, and the
                // loop goes on to the next.
                try {
                    if (i < size) {
                        final Clock clock = clocks.get(i);
                        RemindViewIds remindViewIds = new RemindViewIds(remindTimeIds[i], remindTitleIds[i],
                        		remindContentIds[i], remindIconIds[i]);
						WidgetUtils.fillRemindItem(i, remoteViews, context, remindViewIds, clock);
						WidgetUtils.setRemindLayoutClick(context, remoteViews, remindLayoutIds[i], clock);
                        //修改不可用闹钟的样式
                        remoteViews.setViewVisibility(remindLayoutIds[i], View.VISIBLE);
                        // Enabled clocks get opaque white text and an opaque time color. Disabled
                        // ones get the same colors at alpha 0x80, about half opacity, plus a
                        // dedicated icon.
                        if (clock.isEnabled()) {
                            remoteViews.setTextColor(remindTitleIds[i], Color.WHITE);
                            remoteViews.setTextColor(remindContentIds[i], Color.WHITE);
                            remoteViews.setTextColor(remindTimeIds[i], 0xffff583d);
                        } else {
                            remoteViews.setTextColor(remindTitleIds[i], 0x80ffffff);
                            remoteViews.setTextColor(remindContentIds[i], 0x80ffffff);
                            remoteViews.setTextColor(remindTimeIds[i], 0x80ff583d);
                            remoteViews.setImageViewResource(remindIconIds[i], R.drawable.today_list_widget_unenable_icon);
                        }
                    } else {
                    	remoteViews.setViewVisibility(remindLayoutIds[i], View.INVISIBLE);
                    }
                } catch (Exception e) {
                }
			}
        } else {
        	//如果无闹钟显示无闹钟提示，并绑定点击事件
        	remoteViews.setViewVisibility(R.id.widget_recent_remind_null_clock_text_id, View.VISIBLE);
			WidgetUtils.setClickIntent(context, remoteViews, R.id.widget_recent_remind_null_clock_text_id,
					MainActivity.class, 0);
			// With no clocks the rows are GONE, unlike the INVISIBLE used for unfilled slots when
			// some clocks exist.
			for (int remindLayoutId : remindLayoutIds)
				remoteViews.setViewVisibility(remindLayoutId, View.GONE);
        }
	}
	
	@Override
	protected final RemoteViews buildRemoteViews(Context context) {
		int layoutId;
		if (specialDevices.contains(DeviceUtils.getModel()))
        	layoutId = R.layout.widget_recent_remind_special_devices;
        else
        	layoutId = R.layout.widget_recent_remind;
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);
		fillRemindList(context, remoteViews);

        //填充头部部分,包括用户图标,名称和性别标志
        final AccountManager2 accountManager = LogicFactory.getAccountManager(context);
        final UserInfo currentUser = accountManager.getCurrentUser();
        String userName = currentUser.getNickname();
        // An empty nickname is replaced by the app name when logged out and by the user name
        // when logged in; a non-empty nickname is shown as is.
        if (StringUtils.isEmpty(userName) && !accountManager.isLoggedIn())
        	userName = context.getString(R.string.app_name);
        else if (StringUtils.isEmpty(userName) && accountManager.isLoggedIn()) 
            userName = currentUser.getUserName();
        remoteViews.setTextViewText(R.id.user_name, userName);
        final String iconPath = accountManager.getIconPath();
        // The loaded icon is set directly, with no fallback image here.
        Bitmap icon = ImageUtils.loadBitmap(iconPath);
        remoteViews.setImageViewBitmap(R.id.user_icon, icon);
        // Only a sex value of 1 shows the man flag; any other value shows the woman flag.
        if (currentUser.getSex() == 1) {
            remoteViews.setImageViewResource(R.id.user_sex_id, R.drawable.widget_man_flag);
        } else {
            remoteViews.setImageViewResource(R.id.user_sex_id, R.drawable.widget_woman_flag);
        }
		
        // Both the icon and the name open MainActivity with the same widget type number, 0, as the
        // empty-list tip.
        WidgetUtils.setClickIntent(context, remoteViews, R.id.user_icon, MainActivity.class, 0);
		WidgetUtils.setClickIntent(context, remoteViews, R.id.user_name, MainActivity.class, 0);
		return remoteViews;
	}
	
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        AppSettings.getInstance(context).setTodayListWidgetEnabled(false);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        AppSettings.getInstance(context).setTodayListWidgetEnabled(true);
        // Records widget type 0, the same number passed to this widget's click intents.
        Analytics.recordWidget(0, context.getApplicationContext());
    }
}
