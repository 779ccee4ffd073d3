/*
 * Turns telephony broadcasts into calls on PhoneStateHelper. An outgoing-call action maps to
 * onOutgoingCall; any other action is resolved by asking TelephonyManager for the current call
 * state, not by reading intent extras.
 */
package com.torvonix.android.pad.zdclock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.torvonix.android.pad.zdclock.logic.manager.PhoneStateHelper;

public class PhoneStatReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //保存context 到 PhoneStateHelper
        PhoneStateHelper.init(context);

        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {    //去电
            PhoneStateHelper.onOutgoingCall();
            Log.i("PhoneStatReceiver", "outgoing");
        } else {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Ringing and off-hook both map to onCallActive, so the helper gets a single active
            // signal for incoming and answered calls; any other state value is ignored.
            switch (tm.getCallState()) {
            case TelephonyManager.CALL_STATE_IDLE:    //待机
                Log.i("PhoneStatReceiver", "idling");
                PhoneStateHelper.onIdle();
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:    //接听
                Log.i("PhoneStatReceiver", "hooking");
                PhoneStateHelper.onCallActive();
                break;
            case TelephonyManager.CALL_STATE_RINGING:   //来电
                Log.i("PhoneStatReceiver", "ringing");
                PhoneStateHelper.onCallActive();
                break;
            }
        }
    }
    
}
