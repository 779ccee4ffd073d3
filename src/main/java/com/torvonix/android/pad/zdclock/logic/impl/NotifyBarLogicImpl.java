/*
 * Builds and clears two status-bar notifications: the alarm summary under id 1000 and the update
 * prompt under id 1001. checkShowAlarmNotify reads the user's notify type from ConfigManager and
 * passes it to showMissAndTodayAlarm. That method gets today's missed and upcoming counts from the
 * clock logic, clears the notification or goes on, picks one clock to feature, and fills a custom
 * RemoteViews layout. The small icon reflects the combined count. A single lazily created instance
 * holds the context and clock logic used by every call.
 */
package com.torvonix.android.pad.zdclock.logic.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RemoteViews;

import com.torvonix.android.common.update.UpdateModel;
import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.logic.INotifyBarLogic;
import com.torvonix.android.pad.zdclock.ui.MainActivity;
import com.torvonix.android.pad.zdclock.ui.common.UpdateActivity;
import com.torvonix.android.pad.zdclock.util.ClockUtils;
import com.torvonix.android.pad.zdclock.util.IconUtils;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.logic.IClockLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.logic.impl.exception.NoClockInOneMonthException;
import com.torvonix.android.zdclock.model.AlarmSummary;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.util.Logger;
import com.torvonix.android.zdclock.util.NotifyBarUtils;
import com.torvonix.android.zdclock.util.VersionUtils;

import java.util.List;

public class NotifyBarLogicImpl implements INotifyBarLogic {

    public static final int NOTIFY_TYPE_SHOW_TODAY = 0;
    public static final int NOTIFY_TYPE_ALL_TIME = 1;

    /**
     * Created on the first getInstance call and kept afterwards, so the context passed then serves
     * all later calls.
     */
    private static INotifyBarLogic instance;

    private IClockLogic mClockLogic;
    private Context mContext;

    private NotifyBarLogicImpl(Context context) {
        mClockLogic = LogicFactory.getClockLogic(context);
        mContext = context;
    }

    public static INotifyBarLogic getInstance(Context context) {
        if (instance == null) {
            instance = new NotifyBarLogicImpl(context);
        }
        return instance;
    }

    /**
     * Counts 0 to 9 each have their own drawable. Anything else, above 9 or negative, falls to
     * notify_icon_9_more. For example, 3 upcoming plus 8 missed gives 11, which gets the 9_more
     * icon.
     */
    private int getNotifyBarIcon(int alarmSize) {
        int resId;
        switch (alarmSize) {
            case 0:
                resId = R.drawable.notify_icon_0;
                break;
            case 1:
                resId = R.drawable.notify_icon_1;
                break;
            case 2:
                resId = R.drawable.notify_icon_2;
                break;
            case 3:
                resId = R.drawable.notify_icon_3;
                break;
            case 4:
                resId = R.drawable.notify_icon_4;
                break;
            case 5:
                resId = R.drawable.notify_icon_5;
                break;
            case 6:
                resId = R.drawable.notify_icon_6;
                break;
            case 7:
                resId = R.drawable.notify_icon_7;
                break;
            case 8:
                resId = R.drawable.notify_icon_8;
                break;
            case 9:
                resId = R.drawable.notify_icon_9;
                break;
            default:
                resId = R.drawable.notify_icon_9_more;
                break;
        }
        return resId;
    }

    @Override
    public void checkShowAlarmNotify() {
        int notifyType = ConfigManager.getInstance(mContext).getNotifyType();
        showMissAndTodayAlarm(notifyType);
    }

    public void showMissAndTodayAlarm(int notifyType) {
        // With no clocks at all, the notification is removed whatever the notify type.
        if (mClockLogic.getClockCount() == 0) {
            clearAlarmNotify();
            return;
        }

        AlarmSummary as = mClockLogic.getTodayAlarmSummary();
        int missCount = as.getMissCount();
        Logger.i("missCount is " + missCount);

        int nextCount = as.getNextCount();
        // This sum decides the "today" case below and picks the small icon at the end.
        int notifySize = nextCount + missCount;

        // notifyType is matched against the three values ConfigManager reports. A value that
        // matches none of them skips every check, and the notification is shown.
        ConfigManager cm = ConfigManager.getInstance(mContext);
        int typeToday = cm.getNotifyTypeTodayValue();
        int typeNever = cm.getNotifyTypeNeverValue();
        int typeShowWhenHasClock = cm.getNotifyTypeAllTimeValue();

        if (notifyType == typeNever) {
            clearAlarmNotify();
            return;
        } else if (notifyType == typeToday) {
            if (notifySize == 0) {
                clearAlarmNotify();
                return;
            }
        } else if (notifyType == typeShowWhenHasClock) {
            List<Clock> list = mClockLogic.getClockList();
            boolean allDisable = true;
            for (Clock clock : list) {
                if (clock.isEnabled()) {
                    allDisable = false;
                    break;
                }
            }

            if (list.size() == 0 || allDisable) {
                clearAlarmNotify();
                return;
            }
        }

        Intent notifyIntent = new Intent(mContext, MainActivity.class);
        notifyIntent.putExtra("enterMain_from", "ne");
        // NEW_TASK is set because the launch starts from a context that need not be an Activity.
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);

        String emptyMsg = null;
        String content = null;
        Clock showClock = null;
        Bitmap icon;

        // When nothing is left today but some alarms were missed, the first missed clock is
        // featured. This relies on the miss list holding at least one clock whenever missCount is
        // above 0. Otherwise the next due clock is featured.
        if (nextCount == 0 && missCount > 0) {
            List<Clock> missList = mClockLogic.getMissPageStyleClockList();
            showClock = missList.get(0);
        } else {
            try {
                showClock = mClockLogic.getNextPageAlarmClock(false);
            } catch (NoClockInOneMonthException e) {
                emptyMsg = mContext.getString(R.string.str_none_clock_in_one_month);
            }
        }

        // If the clock is null, whether it was returned that way or left null by the exception,
        // the text is str_no_alarm and the icon is the app icon.
        if (showClock == null) {
            emptyMsg = mContext.getString(R.string.str_no_alarm);
            icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon);
        } else {
            icon = IconUtils.getSmallIconBitmap(mContext, showClock);
            content = showClock.getTitle();
        }

        StringBuilder countInfo = new StringBuilder();
        if (nextCount > 0) {
            countInfo.append(mContext.getString(R.string.str_notify_text_today, nextCount));
        }
        if (missCount > 0) {
            countInfo.append(mContext.getString(R.string.str_notify_text_miss, missCount));
        }

        RemoteViews rv = new RemoteViews(mContext.getPackageName(), R.layout.notify_view);
        rv.setTextViewText(R.id.time_now, getTimeNow());

        // A featured clock shows its icon, title and next alarm time, with the empty icon hidden.
        if (content != null) {
            rv.setImageViewBitmap(R.id.icon, icon);
            rv.setViewVisibility(R.id.icon, View.VISIBLE);
            rv.setViewVisibility(R.id.empty_icon, View.GONE);

            rv.setTextViewText(R.id.content, content);
            rv.setTextViewText(R.id.alarm_time, ClockUtils.getClockNextAlarmTimeStr(mContext, showClock));
            rv.setViewVisibility(R.id.alarm_time, View.VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, keeps the icon's space in the layout, so the text does not
            // shift when the empty icon appears.
            rv.setViewVisibility(R.id.icon, View.INVISIBLE);
            rv.setViewVisibility(R.id.empty_icon, View.VISIBLE);

            rv.setTextViewText(R.id.content, emptyMsg);
            rv.setViewVisibility(R.id.alarm_time, View.GONE);
        }
        String title = mContext.getString(R.string.str_notify_title);
        // Uses id 1000, the same id clearAlarmNotify passes, and an icon picked from notifySize.
        NotifyBarUtils.show(mContext, title,
                rv,
                notifyIntent,
                1000, getNotifyBarIcon(notifySize));
    }

    /**
     * Starts from the first string TimeUtils returns. When the lunar option is on in
     * ConfigManager, it appends a space, the lunar label and the second string.
     */
    private String getTimeNow() {
        String[] t = TimeUtils.getNowDateStringWithWeek(mContext);
        StringBuilder timeInfo = new StringBuilder();
        timeInfo.append(t[0]);

        if (ConfigManager.getInstance(mContext).isShowLunar()) {
            timeInfo.append(" " + mContext.getString(R.string.str_date_type_lunar));
            timeInfo.append(t[1]);
        }

        return timeInfo.toString();
    }

    public void clearAlarmNotify() {
        NotifyBarUtils.clear(mContext, 1000);
    }

    /**
     * Opens UpdateActivity with the UpdateModel as an extra. The title names the new version, and
     * the content names both the installed and the new version. Id 1001 matches the one
     * clearAutoUpdateTip passes.
     */
    public void showAutoUpdateTip(UpdateModel um) {
        Intent notifyIntent = new Intent(mContext, UpdateActivity.class);
        notifyIntent.putExtra("UpdateModel", um);
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);

        String title = mContext.getString(R.string.str_update_new_version, um.getVersionName());
        String content = mContext.getString(R.string.str_update_notify_content,
                VersionUtils.getVersionName(mContext),
                um.getVersionName());
        NotifyBarUtils.showOnetime(mContext, title,
                content,
                notifyIntent, 1001, R.drawable.update);
    }

    public void clearAutoUpdateTip() {
        NotifyBarUtils.clear(mContext, 1001);
    }
}
