/*
 * Syncs the locally stored clock list with a remote server on a background thread and reports
 * progress to a single shared observer. Each run first fetches the server time and the server's
 * last sync time in isNeedToSynchronous. Only when a local or remote change is detected does it
 * post the full clock list through doSynchronousClocks and merge the reply into local storage
 * through handleResult. Progress, success and failure are posted as Messages to a Handler on the
 * main looper, which forwards them to whichever observer is bound when each message is delivered.
 * The static fields mObserver, mContext, mServerTime and isSynchronous are shared by callers and
 * the worker thread, and getInstance must run first so that mContext is set.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torvonix.android.common.DeviceInfo;
import com.torvonix.android.common.ZDWorkdsUUID;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.global.Constant;
import com.torvonix.android.zdclock.logic.IClockLogic;
import com.torvonix.android.zdclock.logic.ISynchronousClocksLogic;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.net.ClockIntermediateLayer;
import com.torvonix.jvm.common.utils.HttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that syncs the local clock list with the sync server on a worker thread and reports
 * progress to one shared observer through a Handler, which delivers on the main thread.
 */
public class SynchronousClocksLogicImpl implements ISynchronousClocksLogic {

    /**
     * Message.what values handled by HandlerImpl; the result or progress code travels in arg1.
     */
    private final static int SYNC_MSG_FAIL = 0;
    private final static int SYNC_MSG_SUCCESS = 1;
    private final static int SYNC_MSG_START = 2;
    private final static int SYNC_MSG_SYNCING = 3;

    /**
     * Overwritten on every getInstance call, so ConfigManager and the JSON converters use the most
     * recently passed context.
     */
    private static Context mContext;
    /**
     * Only one observer exists at a time; binding a new one redirects every message still queued,
     * including those from a run already in progress.
     */
    private static SynchronousClocksObserver mObserver;

    private static final String JSON_CLOCKS_KEY = "clocks";
    private static final String JSON_SREIKES_KEY = "strike";
    private static final String JSON_SYNC_TIME_KEY = "sync_time";
    private static final String JSON_RESULT_CODE_KEY = "result_code";
    private static final String JSON_PM_KEY = "pm";
    private static final String JSON_UUID_KEY = "uuid";
    private static final String JSON_APPVERSION_KEY = "appVersion";
    private static final String JSON_CHANNEL_KEY = "channel";
    private static final String JSON_PLATFORM_KEY = "platform";
    private static final String JSON_USER_ID = "user_id";
    private static final String JSON_SESSION_ID_KEY = "session_id";

    private static final String SYNC_URL = "https://sync.torvonix.com/2/sync";
    private static final String LAST_SYNC_TIME_URL = "https://sync.torvonix.com/2/last_sync_time";
    private static IClockLogic clockLogic;
    private Handler handler;

    private static ISynchronousClocksLogic instance;

    /**
     * Set to true by the start and syncing messages and to false by success or failure, so it
     * stays true from the start of a run until its final outcome is posted.
     */
    private static boolean isSynchronous = false;
    /**
     * Fetched at the start of each run and reused later to stamp clocks with a zero update time,
     * to filter the merge, and as the saved server time.
     */
    private static long mServerTime = 0;

    @SuppressWarnings("all")
    private SynchronousClocksLogicImpl(Context context) {
        clockLogic = ClockLogicImpl.getInstance(context);
        handler = new HandlerImpl();
    }

    /**
     * Bound to the main looper, so observer callbacks always run on the main thread even though
     * most messages are sent from the worker thread.
     */
    class HandlerImpl extends Handler {
        HandlerImpl() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive while no observer is bound are dropped.
            if (mObserver != null) {
                switch (msg.what) {
                    case SYNC_MSG_SUCCESS:
                        mObserver.onFinish(msg.arg1);
                        break;
                    case SYNC_MSG_START:
                        mObserver.onStart();

                        break;
                    case SYNC_MSG_FAIL:
                        mObserver.onFail(msg.arg1);

                        break;
                    case SYNC_MSG_SYNCING:
                        mObserver.onSyncing(msg.arg1);
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Lazily creates the singleton without locking; mContext is overwritten even when the instance
     * already exists.
     */
    static ISynchronousClocksLogic getInstance(Context context) {
        if (instance == null) {
            instance = new SynchronousClocksLogicImpl(context);
        }
        mContext = context;
        return instance;
    }

    public boolean isSynchronousing() {
        return isSynchronous;
    }

    /**
     * Only stores the observer and does not start a sync.
     */
    public void bindSyncObserver(SynchronousClocksObserver synchronousClocksObserver) {
        mObserver = synchronousClocksObserver;
    }

    /**
     * Binding the observer happens before validation, so even a missing session id is reported to
     * it as fail code RESULT_CODE_NOT_LOGGED_IN.
     */
    public void doSynchronousClocksAsync(SynchronousClocksObserver synchronousClocksObserver) {
        mObserver = synchronousClocksObserver;

        if (null == synchronousClocksObserver || null == synchronousClocksObserver.getSessionId()) {
            sendFailMsg(RESULT_CODE_NOT_LOGGED_IN);
            return;
        }

        // 当前已经在同步
        if (isSynchronous) {
            // No second thread is started here; the new observer gets a start message and then the
            // remaining messages of the sync already running.
            sendStartMsg();
        } else {
            sendStartMsg();
            // Each run uses a new plain thread for its network calls, and the main thread only
            // sees Handler messages.
            new Thread() {
                public void run() {
                    List<Clock> clockList = clockLogic.getAllClockListIncludeDelete();
                    // RESULT_CODE_NEED_SYNC means an upload is needed, SUCCESS_CODE_NO_NEED_SYNC means
                    // server and local data already match; any other value is a failure code passed
                    // straight to the observer.
                    int nRetCode = isNeedToSynchronous(clockList);

                    // 可以同步，马上同步
                    if (nRetCode == RESULT_CODE_NEED_SYNC) {
                        String jsonStr = doSynchronousClocks(clockList);

                        nRetCode = handleResult(jsonStr);

                        handleRetCode(nRetCode);

                        // 同步数据一致，更新上次同步时间
                    } else if (nRetCode == SUCCESS_CODE_NO_NEED_SYNC) {
                        // When nothing changed, only the local sync time is refreshed, which also
                        // pushes the next daily auto sync back by a full day.
                        handleLocalSyncTime(System.currentTimeMillis());
                        handleRetCode(nRetCode);
                    } else
                        handleRetCode(nRetCode);
                }
            }.start();
        }
    }

    /**
     * The clock list is read first; the local store is emptied only when this call goes on to
     * upload that list, so a missing session or a sync already running keeps the clocks.
     */
    public void beforeLogoutSyncClocks(SynchronousClocksObserver synchronousClocksObserver) {
        List<Clock> clockList = clockLogic.getAllClockListIncludeDelete();
        mObserver = synchronousClocksObserver;

        if (null == synchronousClocksObserver || null == synchronousClocksObserver.getSessionId()) {
            sendFailMsg(RESULT_CODE_NOT_LOGGED_IN);
            return;
        }

        // 当前已经在同步
        if (isSynchronous) {
            sendStartMsg();
        } else {
            // Emptied on the caller's thread before the worker starts, while the upload uses the
            // list captured above.
            clockLogic.deleteAll();
            sendStartMsg();
            new Thread() {
                public void run() {
                    int nRetCode = isNeedToSynchronous(clockList);

                    // Both stored sync times are reset to 0, so the next account's first check
                    // always answers RESULT_CODE_NEED_SYNC and forces a full sync.
                    handleLocalSyncTime(0);

                    handleSyncTime(0);

                    if (RESULT_CODE_NEED_SYNC == nRetCode) {
                        String jsonStr = doSynchronousClocks(clockList);

                        // Nothing from the reply is stored, because the local store has already
                        // been emptied.
                        nRetCode = handleResultBeforeLogout(jsonStr);

                        handleRetCode(nRetCode);

                    } else
                        handleRetCode(nRetCode);
                }
            }.start();
        }
    }

    /**
     * 处理登出前同步逻辑
     * 
     * @param jsonStr
     * @return
     */
    protected int handleResultBeforeLogout(String jsonStr) {
        // Starts as RESULT_CODE_SERVER_UNAVAILABLE, so a null response or unparsable JSON is
        // reported as a server failure.
        int resultCode = RESULT_CODE_SERVER_UNAVAILABLE;

        if (null != jsonStr) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                if (!jsonObj.isNull(JSON_RESULT_CODE_KEY)) {
                    resultCode = jsonObj.getInt(JSON_RESULT_CODE_KEY);
                }

                // Any result code other than RESULT_CODE_SUCCESS is passed on unchanged and later
                // reported as a failure.
                if (RESULT_CODE_SUCCESS == resultCode) {
                    resultCode = SUCCESS_CODE_NORMAL;
                }
            } catch (JSONException e) {
            }

        }

        return resultCode;
    }

    /**
     * 处理返回结果
     * 
     * @param jsonStr
     * @return
     */
    protected int handleResult(String jsonStr) {
        int resultCode = RESULT_CODE_SERVER_UNAVAILABLE;

        if (null != jsonStr) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                if (!jsonObj.isNull(JSON_RESULT_CODE_KEY)) {
                    resultCode = jsonObj.getInt(JSON_RESULT_CODE_KEY);
                }

                if (RESULT_CODE_SUCCESS == resultCode) {
                    int syncTime = 0;
                    if (!jsonObj.isNull(JSON_SYNC_TIME_KEY)) {
                        syncTime = jsonObj.getInt(JSON_SYNC_TIME_KEY);
                    }

                    String clocksStr = null;
                    if (!jsonObj.isNull(JSON_CLOCKS_KEY)) {
                        clocksStr = jsonObj.getString(JSON_CLOCKS_KEY);
                    }

                    String strikesStr = null;
                    if (!jsonObj.isNull(JSON_SREIKES_KEY)) {
                        strikesStr = jsonObj.getString(JSON_SREIKES_KEY);
                    }

                    // A missing or zero sync_time leaves the stored last server sync time
                    // untouched.
                    if (syncTime != 0) {
                        handleSyncTime(syncTime);
                    }
                    // Clocks are merged before strikes. A JSONException from the clock merge jumps
                    // to the catch after the sync time has already been saved, and the run then
                    // reports RESULT_CODE_SERVER_UNAVAILABLE.
                    handleClocksStr(clocksStr);
                    handleStrikesStr(strikesStr);

                    // 更新上次同步时间
                    handleLocalSyncTime(System.currentTimeMillis());
                    // Stores this run's server time, which the next isNeedToSynchronous compares
                    // each clock's update time against.
                    handleServerTime(mServerTime);

                    resultCode = SUCCESS_CODE_NORMAL;
                }
            } catch (JSONException e) {
                resultCode = RESULT_CODE_SERVER_UNAVAILABLE;
            }

        }

        return resultCode;
    }

    /**
     * 判断是否需要同步
     * 
     * @return
     */
    private int isNeedToSynchronous(List<Clock> clockList) {
        int resultCode = RESULT_CODE_SERVER_UNAVAILABLE;
        String jsonStr = null;
        Map<String, String> map = getParamsForLastSyncTime();
        // A missing observer or session id yields no parameters, so the check stops before any
        // network call.
        if (null == map) {
            return RESULT_CODE_NOT_LOGGED_IN;
        }

        long syncTime = 0;

        sendSyncingMsg(SYNCING_CODE_GET_SERVER_TIME);
        // Must come first because getParams and handleClocksStr later read mServerTime.
        mServerTime = HttpUtils.getServerTime();

        // A zero server time is treated as a network failure and reported as
        // RESULT_CODE_SERVER_UNAVAILABLE.
        if (0 == mServerTime) {
            return resultCode;
        }

        try {

            sendSyncingMsg(SYNCING_CODE_GET_LAST_TIME);
            jsonStr = HttpUtils.getStrByPost(LAST_SYNC_TIME_URL, map);

            if (null == jsonStr)
                return resultCode;

            JSONObject jsonObj = new JSONObject(jsonStr);
            if (!jsonObj.isNull(JSON_RESULT_CODE_KEY)) {
                resultCode = jsonObj.getInt(JSON_RESULT_CODE_KEY);
            }

            if (RESULT_CODE_SUCCESS == resultCode) {
                if (!jsonObj.isNull(JSON_SYNC_TIME_KEY)) {
                    syncTime = jsonObj.getLong(JSON_SYNC_TIME_KEY);
                }

                // Example: a stored 2000 against a server 1800 means no newer remote change, so
                // the clocks are checked one by one. A server value of 2500, or either value being
                // 0, returns RESULT_CODE_NEED_SYNC at once.
                long lastSyncTime = ConfigManager.getInstance(mContext).getLastSyncServerTime();

                if (0 != lastSyncTime && 0 != syncTime && lastSyncTime >= syncTime) {
                    long serverTime = ConfigManager.getInstance(mContext).getServerTime();

                    int size = clockList.size();
                    for (int i = 0; i < size; i++) {

                        long updateTime = clockList.get(i).getUpdateTime();

                        // A clock with update time 0 or newer than the last sync marks a local
                        // change; for example 1500 against a stored 1000 returns RESULT_CODE_NEED_SYNC.
                        if (0 == updateTime || 0 == serverTime || updateTime > serverTime) {
                            return RESULT_CODE_NEED_SYNC;
                        }
                    }
                    // Reached only when the list is empty or every clock's update time is nonzero
                    // and at most the stored server time.
                    return SUCCESS_CODE_NO_NEED_SYNC;

                } else
                    return RESULT_CODE_NEED_SYNC;
            }
        } catch (JSONException e) {
            resultCode = RESULT_CODE_SERVER_UNAVAILABLE;
        }
        // A non-success result code from the server is returned as is.
        return resultCode;
    }

    /**
     * 同步闹钟信息
     * 
     * @param clockList
     * @return
     */
    private String doSynchronousClocks(List<Clock> clockList) {
        String jsonStr = null;
        Map<String, String> map = getParams(clockList);
        // Returning null here makes handleResult report RESULT_CODE_SERVER_UNAVAILABLE.
        if (null == map) {
            return jsonStr;
        }

        sendSyncingMsg(SYNCING_CODE_GET_SERVER_DATA);
        // Posts the parameters gzip-compressed and returns the raw reply body for handleResult to
        // parse.
        jsonStr = HttpUtils.postGzip(SYNC_URL, map);

        return jsonStr;
    }

    /**
     * 获取同步请求参数
     * 
     * @return
     */
    private Map<String, String> getParams(List<Clock> clockList) {
        String strikeJson = null;
        String clocksJson = null;
        Map<String, String> params = null;

        if (null == mObserver || null == mObserver.getSessionId()) {
            return null;
        }
        sendSyncingMsg(SYNCING_CODE_COMBINATION_LOCAL_DATA);

        // 为避免以前的数据时间出错，遍历列表，如果闹钟时间是0，设置成服务器时间
        int size = clockList.size();
        // Stamps clocks that have a zero update time both in the list and in storage, so later
        // checks stop counting them as locally changed.
        for (Clock clock : clockList) {
            if (0 == clock.getUpdateTime()) {
                clock.setUpdateTime(mServerTime);
                clockLogic.updateClockUpdateTime(clock.getId(), mServerTime);
            }
        }
        // Strike template clocks are removed from the caller's list and sent separately under the
        // strike key. If several match, only the last one converted is kept.
        for (int i = 0; i < size; i++) {
            if (Constant.TPL_STRIKE == clockList.get(i).getTid()) {
                strikeJson = ClockIntermediateLayer.toStrikeJsonStr(mContext, clockList.get(i));
                clockList.remove(i);
                size--;
            }
        }
        clocksJson = ClockIntermediateLayer.toCompleteClocksJsonStr(mContext, clockList);

        if (null == clocksJson) {
            // The clocks parameter is always sent, as an empty JSON array when conversion returns
            // null.
            clocksJson = "[]";
        }

        params = new HashMap<String, String>();
        params.put(JSON_PM_KEY, DeviceInfo.getModel());
        params.put(JSON_UUID_KEY, ZDWorkdsUUID.getUUIDNoNULL(mContext));
        params.put(JSON_APPVERSION_KEY, DeviceInfo.getVersionName(mContext));
        params.put(JSON_CHANNEL_KEY, mObserver.getChannel());
        // The platform is always sent as the fixed value "0".
        params.put(JSON_PLATFORM_KEY, "0");
        params.put(JSON_USER_ID, mObserver.getUserId());
        params.put(JSON_SESSION_ID_KEY, mObserver.getSessionId());
        params.put(JSON_CLOCKS_KEY, clocksJson);
        if (null != strikeJson) {
            params.put(JSON_SREIKES_KEY, strikeJson);
        }

        return params;
    }

    /**
     * 获取上次同步时间请求参数
     * 
     * @return
     */
    private Map<String, String> getParamsForLastSyncTime() {
        Map<String, String> params = null;

        if (null == mObserver || null == mObserver.getSessionId()) {
            return null;
        }

        // Same identifying fields as getParams, without any clock data.
        params = new HashMap<String, String>();
        params.put(JSON_PM_KEY, DeviceInfo.getModel());
        params.put(JSON_UUID_KEY, ZDWorkdsUUID.getUUIDNoNULL(mContext));
        params.put(JSON_APPVERSION_KEY, DeviceInfo.getVersionName(mContext));
        params.put(JSON_CHANNEL_KEY, mObserver.getChannel());
        params.put(JSON_PLATFORM_KEY, "0");
        params.put(JSON_USER_ID, mObserver.getUserId());
        params.put(JSON_SESSION_ID_KEY, mObserver.getSessionId());

        return params;
    }

    /**
     * 处理返回的报时字符串
     * 
     * @param strikesStr
     */
    private void handleStrikesStr(String strikesStr) {
        // Strikes are ignored when no observer is bound, and conversion errors are swallowed so
        // they never fail the sync.
        if (null == mObserver || null == strikesStr) {
            return;
        }

        try {
            ClockIntermediateLayer.toStrike(mContext, strikesStr);
        } catch (JSONException e) {

        }
    }

    /**
     * 处理返回的闹钟字符串
     * 
     * @param clocksStr
     * @throws JSONException
     */
    @SuppressWarnings("unused")
    private void handleClocksStr(String clocksStr) throws JSONException {
        if (null == mObserver || null == clocksStr) {
            return;
        }

        // 将得到的字符串转换成闹钟数据
        List<Clock> clockList = ClockIntermediateLayer.toCompleteClocks(mContext, clocksStr);
        // Runs before the local list is read, so the merge below only compares against clocks that
        // remain after this call.
        clockLogic.deleteAllBeforeUpdateTime(mServerTime);
        List<Clock> clockListModify = clockLogic.getAllClockListIncludeDelete();
        int sizeModify = 0;
        int size = clockList.size();
        long updataTimeModify = 0;
        sizeModify = clockListModify.size();
        Clock clock = null;
        Clock clockModify = null;
        for (int i = 0; i < size; i++) {
            clock = clockList.get(i);
            // Server clocks with status 1 are stamped with this run's server time before the
            // comparison.
            if (clock.getStatus() == 1) {
                clock.setUpdateTime(mServerTime);
            }
            for (int j = 0; j < sizeModify; j++) {
                clockModify = clockListModify.get(j);
                if (clock.getUid().equals(clockModify.getUid())) {
                    updataTimeModify = clockModify.getUpdateTime();
                    // A matching local clock wins when its update time is 0 or later than the
                    // server copy's. For example, a local 3000 against a server 2500 keeps the
                    // local clock.
                    if (0 == updataTimeModify || updataTimeModify > clock.getUpdateTime()) {
                        // 本地修改较新，替换服务器返回的闹钟
                        clockList.set(i, clockModify);
                    }
                }
            }
        }

        // Writes the merged list, mixing server and kept local clocks, back to storage.
        clockLogic.addClockListWithoutVerify(clockList);
    }

    /**
     * 保存上次同步的服务器时间
     * 
     * @param syncTime
     */
    private void handleSyncTime(int syncTime) {
        // Receives the int that handleResult reads from sync_time, or 0 when clearing before
        // logout.
        ConfigManager.getInstance(mContext).setLastSyncServerTime(syncTime);
    }

    /**
     * Only the two success codes become a success message; every other code, including codes
     * returned by the server, is reported through onFail.
     */
    protected void handleRetCode(int nRetCode) {
        switch (nRetCode) {
            case SUCCESS_CODE_NORMAL:
            case SUCCESS_CODE_NO_NEED_SYNC:
                sendSuccessMsg(nRetCode);
                break;
            default:
                sendFailMsg(nRetCode);
                break;
        }
    }

    /**
     * 保存上次同步本地时间
     * 
     * @param time
     */
    private void handleLocalSyncTime(long time) {
        ConfigManager.getInstance(mContext).setLastSyncLocalTime(time);
    }

    /**
     * 保存服务器时间到本地
     * 
     * @param serverTime
     */
    private void handleServerTime(long serverTime) {
        ConfigManager.getInstance(mContext).setServerTime(serverTime);
    }

    /**
     * 发送开始同步信息
     */
    private void sendStartMsg() {
        // Start and syncing messages set the flag and success and failure clear it, each before
        // the message is queued.
        isSynchronous = true;
        Message msg = handler.obtainMessage();
        msg.what = SYNC_MSG_START;
        handler.sendMessage(msg);
    }

    /**
     * 发送成功信息
     */
    private void sendSuccessMsg(int resultCode) {
        isSynchronous = false;
        Message msg = handler.obtainMessage();
        msg.what = SYNC_MSG_SUCCESS;
        msg.arg1 = resultCode;
        handler.sendMessage(msg);
    }

    /**
     * 发送失败信息
     */
    private void sendFailMsg(int resultCode) {
        isSynchronous = false;
        Message msg = handler.obtainMessage();
        msg.what = SYNC_MSG_FAIL;
        msg.arg1 = resultCode;
        handler.sendMessage(msg);
    }

    /**
     * 发送同步中信息
     */
    private void sendSyncingMsg(int resultCode) {
        isSynchronous = true;
        Message msg = handler.obtainMessage();
        msg.what = SYNC_MSG_SYNCING;
        msg.arg1 = resultCode;
        handler.sendMessage(msg);
    }

    /**
     * Relies on mContext having been set by an earlier getInstance call.
     */
    public void doAutoSynchronousClocksAsync(SynchronousClocksObserver observer) {
        ConfigManager cm = ConfigManager.getInstance(mContext);
        // 24 * 3600 * 1000 is 86,400,000 ms, one day. After a logout reset, the stored local time
        // is 0, so the check passes at once if auto sync is enabled.
        if (cm.isNeedAutoSync() && System.currentTimeMillis() - cm.getLastSyncLocalTime() >= 24 * 3600 * 1000) {
            doSynchronousClocksAsync(observer);
        }
    }
}
