/*
 * Starts the full-screen clock activity when external power is connected or disconnected and the
 * matching setting is on. It does nothing during an incoming call, and it tells the activity which
 * of the two events happened through an int extra.
 */
package com.torvonix.android.pad.zdclock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvonix.android.pad.zdclock.ui.ScreenClockActivity;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.util.CommonUtils;

/**
 * USB 设备插拔导致的充电切换时间的Receiver <br/>
 * 首先判断是否拔入/拔除后续在页面中处理<br/>
 * 调用Activity后传入是拔入与拔出标识
 */
public class UsbReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // This check comes before the settings are read, so an incoming call blocks both actions
        // whatever the settings say.
        if (CommonUtils.isComingCall(context)) {
            return;
        }

        ConfigManager config = ConfigManager.getInstance(context);
        boolean res = false;

        // Connect and disconnect are each gated by their own setting. Any other
        // action leaves res false, and nothing starts.
        if(Intent.ACTION_POWER_CONNECTED.equals(action)) { //插入USB线
            res = config.isWhenPowerConnectedEnabled();
        } else if(Intent.ACTION_POWER_DISCONNECTED.equals(action)) {//取出USB线
            res = config.isWhenPowerDisconnectedEnabled();
        }

        if(res) {
            Intent mAlarmKlaxonService = new Intent(context, ScreenClockActivity.class);
            // NEW_TASK is required to start an activity from a receiver's context, which is not an
            // activity; CLEAR_TOP makes an existing clock screen in that task come to the front
            // instead of being stacked again.
            mAlarmKlaxonService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The extra is 2 for connect and 1 for disconnect; here res is true only for these two
            // actions, so one of the branches always puts the extra.
            if(Intent.ACTION_POWER_CONNECTED.equals(action)) { //插入USB线
                mAlarmKlaxonService.putExtra("USB_STATE_CHANGED", 2);
            }

            else if(Intent.ACTION_POWER_DISCONNECTED.equals(action)) {//拔出来USB
                mAlarmKlaxonService.putExtra("USB_STATE_CHANGED", 1);
            }

            context.startActivity(mAlarmKlaxonService);
        }

    }
}
