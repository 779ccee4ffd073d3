/*
 * Sends cached report records on a schedule. The constructor creates a cache directory for the
 * app's package and a shared-preferences store for the last report time. setup starts a daemon
 * timer (first run after one minute, then every four hours) and a connectivity receiver, and both
 * call report; cancel stops them. For each listed action, report reads the last 24 hours of
 * records and packs them into key/value rows. It uses the action's RawPackListener if one is
 * registered, or else per-key counts. It puts the action name row first and hands the rows to
 * HttpDataSender. Only a successful send clears that action's cache and records the report time.
 */
package com.torvonix.android.common.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.torvonix.android.common.FileUtils;
import com.torvonix.android.common.utils.NetworkUtils;
import com.torvonix.android.common.utils.SDCardUtils;
import com.torvonix.jvm.common.net.HttpDataSender;
import com.torvonix.jvm.common.net.IDataSender;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public final class ReportManager {
    /** 一分钟后首次上报 */
    private final static long FIRST_START = 60 * 1000;
    /** 四小时发送一次 */
    private final static long FREQUENCE = 4 * 60 * 60 * 1000;

    private final static String ROOT_DIR = "/.torvonix/";
    private final static String ACTION_NAME_KEY = "an";

    /** 是否为调试模式，如果调试模式将把上报结果写SD卡 */
    private static boolean DEBUG = false;

    private Timer mTimer;
    private BroadcastReceiver mNetChangedReceiver;
    private String mReportUrl;
    private Context mContext;
    private String[] mActionList;
    private PrefeManager mPrefeManager;
    private CacheManager mCacheManager;

    /**
     * Per-action packers used by report; an action with no packer falls back to
     * toSimpleReportData.
     */
    private Map<String, RawPackListener> mRawDataPackListener = new HashMap<String, RawPackListener>();

    public ReportManager(final Context context, String reportUrl, String[] actionList) {
        if (actionList == null) {
            throw new RuntimeException("action list is null");
        }

        mContext = context;
        mReportUrl = reportUrl;
        mActionList = actionList;
        // For example, package "com.example.app" gives "/.torvonix/com.example.app", which
        // SDCardUtils.getPath then resolves.
        String cachePath = packageStr2Dir(mContext.getPackageName());
        mCacheManager = new CacheManager(SDCardUtils.getPath(cachePath));
        mPrefeManager = new PrefeManager(context);
    }

    public Context getContext() {
        return mContext;
    }

    private String packageStr2Dir(String packageStr) {
        return ROOT_DIR.concat(packageStr);
    }

    /**
     * Replaces the list that report walks; null makes report send nothing.
     */
    public void setCacheActionList(String[] actionList) {
        mActionList = actionList;
    }

    /**
     * Both triggers pass true, so even though the timer fires every four hours, no send happens
     * within 24 hours of the last successful report.
     */
    public void setup() {
        //定时器，到时时执行上报
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                report(true);
            }
        };

        mTimer = new Timer(true);
        mTimer.schedule(task, FIRST_START, FREQUENCE);

        //监听网络变化
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        mNetChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Sends only when the connectivity change leaves a network available.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    report(true);
                }
            }
        };
        
        mContext.registerReceiver(mNetChangedReceiver, filter);
    }
    
    /**
     * 测试上报
     * 
     * @param isCheckTime 是否检查上次上报时间，如果上一次上报时间距现在时间不足24小时都不上报数据
     */
    public void test(boolean isCheckTime) {
        // DEBUG is static, so once set it stays on for every instance, and every later successful
        // send also writes debug info.
        DEBUG = true;
        report(isCheckTime);
    }
    
    /**
     * Synchronized so that concurrent writers on this instance append one at a time.
     */
    public synchronized void writeCache(RawReportData cache) {
        if (cache == null) {
            throw new NullPointerException("cache can't null");
        }
        mCacheManager.write(cache);
    }
    
    public void clear(String action) {
        mCacheManager.clear(action);
    }

    /**
     * 上传报告，会处理本地保存的数据
     */
    private void report(boolean isCheckTime) {
        if (isCheckTime) {
            long t = mPrefeManager.getLastReportTime();
            long cur = System.currentTimeMillis();
            // For example, with the last report at T, a check at T+23h gives a difference below
            // 86,400,000 ms, so nothing is sent. An unset time reads as 0, so the first check
            // passes.
            if ((cur - t) <= 1000 * 60 * 60 * 24) {
                return;
            }
        }
        if (mActionList != null) {
            for (final String action : mActionList) {
                // The cutoff is 24 hours before now. Older records are skipped but stay in the
                // file until a successful send clears it.
                final Map<String, List<RawReportData>> dataList = mCacheManager.getDatas(System.currentTimeMillis() - 1000 * 60 * 60 * 24, action);
                
                RawPackListener listener = mRawDataPackListener.get(action);
                String[][] result;
                if (listener == null) {
                    result = toSimpleReportData(dataList);
                } else {
                    result = listener.onPack(action, dataList);
                }
                
                // A packer that returns null skips this action. The default path always yields an
                // array, because getDatas never returns null.
                if (result != null) {
                    // Row 0 holds the action name under "an", and the packed rows follow; for
                    // example, two keys give three rows.
                    String dist[][] = new String[result.length + 1][2];
                    dist[0] = new String[]{ACTION_NAME_KEY, action};
                    System.arraycopy(result, 0, dist, 1, result.length);
                    IDataSender.OnFailListener onFailed = new IDataSender.OnFailListener() {
                        
                        @Override
                        public void onFail(String[][] data, String url) {
                        }
                    };
                    IDataSender.OnSuccessListener onSucc = new IDataSender.OnSuccessListener() {
                        @Override
                        public void onSuccess(String[][] data, String url) {
                            // Clears only this action's file. The last report time is shared,
                            // though, so success for any one action holds back every action at the
                            // next time check.
                            mCacheManager.clear(action);
                            mPrefeManager.setLastReportTime(System.currentTimeMillis());
                            if (DEBUG) {
                                writeDebugInfo(url);
                            }
                        }
                    };
                    send(dist, onSucc, onFailed);
                }
                
            }
        }
    }

    private void writeDebugInfo(String url) {
        String dir = SDCardUtils.getPath(ROOT_DIR);
        try {
            SDCardUtils.makeSureDirExist(dir);
            FileUtils.writeString(dir.concat("debug.info"), url, true);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SDCardUtils.SDCardNotFoundExcetpion e) {
            e.printStackTrace();
        }
    }

    private void send(String[][] data, IDataSender.OnSuccessListener onSucc, IDataSender.OnFailListener onFail) {
        HttpDataSender sender = HttpDataSender.getInstance(mReportUrl);
        sender.put(data, onSucc, onFail);
    }

    /**
     * 释放资源
     */
    public final void cancel() {
        // The null checks make a second call, or a call before setup, do nothing.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mNetChangedReceiver != null) {
            mContext.unregisterReceiver(mNetChangedReceiver);
            mNetChangedReceiver = null;
        }
    }
    
    /**
     * For example, buildReportData(3, 0, 5) gives "3$0$5"; null or no arguments give "".
     */
    public static String buildReportData(Integer... cnts) {
        StringBuilder re = new StringBuilder();
        if (cnts != null) {
            for (int i = 0; i < cnts.length; i++) {
                if (i > 0) {
                    re.append("$");
                }
                re.append(cnts[i]);
            }
        }
        return re.toString();
    }
    
    /**
     * For each wanted value, counts the records whose value is exactly equal. For example, values
     * ("a","b") over records a, a, c give [2, 0]. Null inputs give null, and a null wanted value
     * stays 0.
     */
    public static Integer[] count(List<RawReportData> datas, String... values) {
        Integer[] ret = null;
        if (datas != null && values != null) {
            ret = new Integer[values.length];
            Arrays.fill(ret, 0);
            for (RawReportData raw : datas) {
                for (int i = 0; i < values.length; i++) {
                    String value = values[i];
                    if (value != null && value.equals(raw.getValue())) {
                        ret[i]++;
                    }
                }
            }
        }
        return ret;
    }
    
    /**
     * Gives one {key, count} row per map key, in the map's key-set order; for example, {"x": three
     * records} gives [["x", "3"]].
     */
    public static String[][] toSimpleReportData(Map<String, List<RawReportData>> datas) {
        String[][] ret = null;
        if (datas != null) {
            Object[] keys = datas.keySet().toArray();
            ret = new String[keys.length][2];
            for (int i = 0; i < keys.length; i++) {
                String key = keys[i].toString();
                List<RawReportData> list = datas.get(key);
                int size = list != null? list.size() : 0;
                ret[i] = new String[] { keys[i].toString(), String.valueOf(size) };
            }
        }
        return ret;
    }
    

    /**
     * A null listener is ignored, so a packer already registered can't be removed this way.
     */
    public void setDataRawPackListener(String actionName, RawPackListener listener) {
        if (listener != null) {
            mRawDataPackListener.put(actionName, listener);
        }
    }

    public interface RawPackListener {
        String[][] onPack(String action, Map<String, List<RawReportData>> datas);
    }
    
    public interface BasicDataObserver {
        String[][] onDataUp(String actionName);
    }
    
    private class PrefeManager {
        private final static String REPF_KEY_LAST_REPORT_TIME = "last_report_time";
        private SharedPreferences sp;

        private PrefeManager(Context context) {
            sp = PreferenceManager.getDefaultSharedPreferences(context);
        }

        public long getLastReportTime() {
            // Returns 0 when no report has ever succeeded, which makes the 24-hour check pass.
            return sp.getLong(REPF_KEY_LAST_REPORT_TIME, 0);
        }

        private void setLastReportTime(long time) {
            // commit writes synchronously, so the new time is stored before the success callback
            // returns.
            sp.edit().putLong(REPF_KEY_LAST_REPORT_TIME, time).commit();
        }
    }
}
