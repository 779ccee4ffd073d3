/*
 * Tells whether a service class is running by scanning the system's running services and comparing
 * fully qualified class names.
 */
package com.torvonix.android.common;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;

import java.util.List;

public class ServiceUtils {

    public static boolean isRunning(Context context, Class<? extends Service> serviceClass){
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE sets no cap on how many services are listed, so no running entry is
        // left out of the scan.
        final List<ActivityManager.RunningServiceInfo> serviceInfos = activityManager.getRunningServices(Integer.MAX_VALUE);
        for(ActivityManager.RunningServiceInfo info : serviceInfos){
            if(info.service.getClassName().equals(serviceClass.getName())){
                return true;
            }
        }
        return false;
    }
}
