/*
 * Sends a basic-info report through DataReportUtils unless one already succeeded today. A report
 * counts as done only when the first cell of the returned data is "an". The success callback then
 * stores the current time in ConfigManager, and hasReported compares that time with today.
 */
package com.torvonix.android.pad.zdclock.logic.impl;

import android.content.Context;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.pad.zdclock.util.DataReportUtils;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.jvm.common.net.IDataSender;

public class ReportLogic {

    private static ReportLogic instance;

    private static Context mContext;

    /**
     * Only the context from the first call is kept; contexts passed in later calls are ignored.
     */
    public synchronized static ReportLogic getInstance(Context context) {
        if (instance == null) {
            instance = new ReportLogic();
            mContext = context;
        }
        return instance;
    }

    public void doReport() {
        if (!hasReported()) {
            DataReportUtils.reportBasicInfo(mContext, new IDataSender.OnSuccessListener() {
                @Override
                public void onSuccess(String[][] data, String url) {
                    if ("an".equals(data[0][0])) {
                        reportSucccess();
                    }
                }
            }, null);
        }
    }

    private boolean hasReported() {
        long last = ConfigManager.getInstance(mContext).getLastReportDate();
        
        return TimeUtils.isToday(last);
    }

    private void reportSucccess() {
        ConfigManager.getInstance(mContext).setLastReportDate(System.currentTimeMillis());
    }
}
