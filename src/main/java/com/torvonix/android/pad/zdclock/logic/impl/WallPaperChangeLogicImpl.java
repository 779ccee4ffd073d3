/*
 * Picks one of three wallpaper drawables at random, in the variant that matches portrait or
 * landscape, and schedules a repeating wake-up broadcast that asks for a change. The single
 * instance keeps the current choice in mRandomNum. getWallPaperChangeResId first draws a new index
 * that differs from the current one and then maps it, while getWallPaperResId only maps the
 * current index. Setting and cancelling the alarm both build an equal PendingIntent, with the same
 * action and request code 0, so the cancel matches the alarm that was set.
 */
package com.torvonix.android.pad.zdclock.logic.impl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.logic.IWallPaperChangeLogic;
import com.torvonix.android.pad.zdclock.util.ScreenOrientation;

import java.util.Random;

public class WallPaperChangeLogicImpl implements IWallPaperChangeLogic {

    /**
     * Broadcast action carried by the alarm's PendingIntent; receivers filter on it to know when
     * to change the wallpaper.
     */
    public static final String ACTION_NEED_CHANGE_WALL_PAPER = "com.torvonix.android.pad.zdclock.ACTION_NEED_CHANGE_WALL_PAPER";

    private static IWallPaperChangeLogic instance = null;

    private Context mContext;

    private Random mRandom;

    private int mRandomNum;
    /**
     * One minute in milliseconds, used both as the delay before the first alarm and as the repeat
     * interval.
     */
    public static final long GAP_TIME = 60 *1000L;

    private WallPaperChangeLogicImpl(Context context) {
        this.mContext = context;
        mRandom = new Random();
        // The starting index is 0, 1 or 2.
        mRandomNum = mRandom.nextInt(3);
    }

    private PendingIntent getAlarmPendingIntent(){
        Intent intent = new Intent();
        intent.setAction(ACTION_NEED_CHANGE_WALL_PAPER);
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent if one exists, so repeated calls
        // don't create separate alarms.
        return PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private AlarmManager getAlarmManager(){
        return (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Draws again until the value differs from the current one. For example, with current index 1,
     * a draw of 1 repeats and only 0 or 2 is kept.
     */
    private void changeRamdonNum(){
        int temp;
        do{
            temp = mRandom.nextInt(3);
        } while (mRandomNum == temp);
        mRandomNum = temp;
    }

    private long getNextChangeTime(){
        long currentTime = System.currentTimeMillis();
        return currentTime + GAP_TIME;
    }

    public static IWallPaperChangeLogic getInstance(Context context){
        if (instance == null){
            instance = new WallPaperChangeLogicImpl(context);
        }
        return instance;
    }
    @Override
    public void setWallPaperChangeAlarm() {
        AlarmManager alarmMgr = getAlarmManager();
        // RTC_WAKEUP wakes the device to deliver the broadcast. The first one fires GAP_TIME after
        // now and then repeats every GAP_TIME.
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, getNextChangeTime(), GAP_TIME,
                getAlarmPendingIntent() );
    }

    @Override
    public void cancelWallPaperChangeAlarm() {
        getAlarmManager().cancel(getAlarmPendingIntent());
    }

    @Override
    public int getWallPaperChangeResId() {
        changeRamdonNum();
        return getWallPaperResId();
    }

    @Override
    public synchronized int getWallPaperResId() {
        boolean isPortrait = ScreenOrientation.isPortrait(mContext);
        // newId stays 0 only for an index outside 0-2, which nextInt(3) never produces.
        int newId = 0;
        switch (mRandomNum) {
            case 0:
                newId = isPortrait ? R.drawable.wallpaper_a_p : R.drawable.wallpaper_a_l;
                break;
            case 1:
                newId = isPortrait ? R.drawable.wallpaper_b_p : R.drawable.wallpaper_b_l;
                break;
            case 2:
                newId = isPortrait ? R.drawable.wallpaper_c_p : R.drawable.wallpaper_c_l;
                break;
        }
        return newId;
    }

}
