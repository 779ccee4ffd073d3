/*
 * Converts alarm clocks and the hourly strike setting between local model objects and the JSON
 * strings used for sync. Outbound, the uid is filled and some loop types and data lists are
 * rewritten into the exchange form. The clock's own toJSON output is then extended with media,
 * snooze and display keys. Inbound, the JSON is parsed into a Clock, the extra keys are read with
 * defaults into default media settings, and the loop data is rewritten back and validated. Inbound
 * clocks that cannot be supported come back as null and the list parser skips them, while clocks
 * with a past or out-of-range time are kept with status 1. The strike setting travels as a single
 * object whose hours are packed into a 24-bit mask.
 */
package com.torvonix.android.zdclock.net;

import android.content.Context;

import com.torvonix.android.common.FileUtils;
import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.zdclock.engine.EndTimeBeforeAccordingTimeException;
import com.torvonix.android.zdclock.engine.InvalidLoopGapValueListException;
import com.torvonix.android.zdclock.engine.OverEndTimeException;
import com.torvonix.android.zdclock.global.Constant;
import com.torvonix.android.zdclock.logic.IStrikeLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.logic.impl.exception.InvalidNextAlarmTimeException;
import com.torvonix.android.zdclock.logic.impl.exception.UnsupportLoopTypeException;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.MediaSettings;
import com.torvonix.android.zdclock.model.StrikeTime;
import com.torvonix.android.zdclock.util.CommonUtils;
import com.torvonix.android.zdclock.util.UUIDUtils;
import com.torvonix.jvm.common.utils.LunarUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class ClockIntermediateLayer {
    /**
     * Keys appended after the clock's own toJSON keys. Booleans among them are written as 1 or 0
     * and read back as true for any nonzero value.
     */
    private static final String JSON_PROP_VIBRATE = "vibrate";
    private static final String JSON_PROP_VOLUME_RISE = "volume_rise";
    private static final String JSON_PROP_RING_PATH = "android_ring_path";
    private static final String JSON_PROP_RING_NAME = "android_ring_name";
    private static final String JSON_PROP_IS_SILENT_RING = "android_is_silent_ring";
    private static final String JSON_PROP_VOLUME = "android_volume";
    private static final String JSON_PROP_DURATION = "android_duration";
    private static final String JSON_PROP_DELAY_TIME = "android_delay_time";
    private static final String JSON_PROP_LAST_DELAY_TYPE = "android_last_delay_type";
    private static final String JSON_PROP_DELAY_COUNT = "android_delay_count";
    private static final String JSON_PROP_MAX_DELAY_COUNT = "android_max_delay_count";
    private static final String JSON_PROP_IS_CREATE_HISTORY = "android_is_create_history";
    private static final String JSON_PROP_IS_SECURITY = "android_is_security";
    private static final String JSON_PROP_ALARM_STYLE = "android_alarm_style";

    /**
     * Keys of the strike object written by toStrikeJsonStr and read by toStrike.
     */
    private static final String JSON_PROP_STRIKE_UPDATE_TIME = "update_time";
    private static final String JSON_PROP_STRIKE_API_VER = "ver";
    private static final String JSON_PROP_STRIKE_TIME = "time";
    private static final String JSON_PROP_STRIKE_IS_ENABLE = "is_enable";
    private static final String JSON_PROP_STRIKE_SOUND = "sound";
    private static final String JSON_PROP_STRIKE_VOLUME = "volume";
    private static final String JSON_PROP_STRIKE_IS_SILENCE_RING = "is_silence_ring";

    /**
     * Sent under the "ver" key in each strike object; toStrike does not read it back.
     */
    private final static int STRIKE_SYNC_API_VER = 2;

    /**
     * Returns null instead of encoding when the list gives no JSON, that is when it is null, empty
     * or fails to serialize.
     */
    public static String toUrlEncodedClocksJSON(Context context, List<Clock> clockList) {
        String json = toCompleteClocksJsonStr(context, clockList);
        return json == null ? null : URLEncoder.encode(json);
    }

    public static String toCompleteClocksJsonStr(Context context, List<Clock> clockList) {
        String result = null;

        // A null or empty list yields null, not "[]". A JSONException anywhere in the loop
        // discards the whole array and also yields null.
        if (clockList != null && !clockList.isEmpty()) {
            try {
                JSONStringer json = new JSONStringer();
                json.array();

                for (Clock clock : clockList) {
                    String clockJson = toCompleteClockJsonStr(context, clock);
                    // Each clock's string is parsed back into a JSONObject so it is embedded as a
                    // nested object rather than as a quoted string.
                    JSONObject jsonObj = new JSONObject(clockJson);
                    json.value(jsonObj);
                }

                json.endArray();
                result = json.toString();
            } catch (JSONException e) {}
        }

        return result;
    }

    /**
     * The argument must be a JSON array of objects, otherwise JSONException propagates. Clocks
     * rejected by toCompleteClock are left out, so the result can be shorter than the array, and
     * it is empty for "[]".
     */
    public static List<Clock> toCompleteClocks(Context context, String clocksJsonStr) throws JSONException {
        List<Clock> clockList = new ArrayList<Clock>();
        JSONArray jsonArray = new JSONArray(clocksJsonStr);
        JSONObject jsonObj;
        Clock clock;
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonObj = jsonArray.getJSONObject(i);
            // Each element is turned back into text because toCompleteClock parses from a string.
            clock = toCompleteClock(context, jsonObj.toString());
            if (clock != null) {
                clockList.add(clock);
            }
        }
        return clockList;
    }

    /**
     * Single-clock counterpart of toUrlEncodedClocksJSON; it encodes toCompleteClockJsonStr's
     * output directly.
     */
    public static String toUrlEncodedJSON(Context context, Clock clock) {
        return URLEncoder.encode(toCompleteClockJsonStr(context, clock));
    }

    /**
     * 将闹钟转换成完整的JSON串，包括闹钟基本信息和闹钟相关联的信息，比如音乐和震动参数、延迟信息等等。
     */

    public static String toCompleteClockJsonStr(Context context, Clock clock) {
        // The following steps rewrite the uid, loop type and data list, and they act on the object
        // returned by clone() rather than on the argument.
        clock = clock.clone();
        // 某些对UUID,UID等字段作业务限制的校验.
        verifyBasicInfoOut(clock);
        // The base JSON is taken after the outbound rewrites, so it carries the exchange form of
        // the loop fields. Media settings loaded below are not part of it and are added as
        // separate keys.
        String jsonStr = clock.toJSON();

        MediaSettings ms = clock.getMediaSettings();

        // When the clock carries no media settings, the ones stored for its template id are loaded
        // so the media keys below have values to read.
        if (ms == null) {
            ms = LogicFactory.getMediaSettingsLogic(context).getNotNullMediaSettingsByTid(clock.getTid());
            clock.setMediaSettings(ms);
        }

        String result = null;
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONStringer json = new JSONStringer();
            json.object();

            // Copies each key of the base JSON before appending the extra keys, which gives one
            // flat object.
            Iterator<?> itor = jsonObj.keys();
            String key;

            while (itor.hasNext()) {
                key = (String) itor.next();
                json.key(key).value(jsonObj.get(key));
            }

            // Media values come from ms, while the delay, history, security and style values come
            // from the clock itself.
            json.key(JSON_PROP_VIBRATE).value(ms.isVibrate() ? 1 : 0);
            json.key(JSON_PROP_VOLUME_RISE).value(ms.isCresc() ? 1 : 0);
            json.key(JSON_PROP_RING_PATH).value(ms.getRingtonePath());
            json.key(JSON_PROP_RING_NAME).value(ms.getRingtoneName());
            json.key(JSON_PROP_IS_SILENT_RING).value(ms.isSilentRing() ? 1 : 0);
            json.key(JSON_PROP_VOLUME).value(ms.getVolumeValue());
            json.key(JSON_PROP_DURATION).value(ms.getDuration());
            json.key(JSON_PROP_DELAY_TIME).value(clock.getDelayTime());
            json.key(JSON_PROP_LAST_DELAY_TYPE).value(clock.getLastDelayType());
            json.key(JSON_PROP_DELAY_COUNT).value(clock.getDelayCount());
            json.key(JSON_PROP_MAX_DELAY_COUNT).value(clock.getMaxDelayCount());
            json.key(JSON_PROP_IS_CREATE_HISTORY).value(clock.isCreateHistory() ? 1 : 0);
            json.key(JSON_PROP_IS_SECURITY).value(clock.isSecurity() ? 1 : 0);
            json.key(JSON_PROP_ALARM_STYLE).value(clock.getAlarmStyle());

            json.endObject();

            // On a JSONException the method returns null and the partly built object is dropped.
            result = json.toString();
        } catch (JSONException e) {}

        return result;
    }

    /**
     * Throws JSONException for malformed text or for an extra key whose value cannot be read as
     * the expected type. Returns null when fromJSONObject rejects the object or when the loop data
     * fails validation.
     */
    public static Clock toCompleteClock(Context context, String jsonStr) throws JSONException {
        JSONObject jsonObj = new JSONObject(jsonStr);
        // 基本参数设置，同时也为了防止非法数据
        Clock clock = new Clock().fromJSONObject(jsonObj);
        if (clock == null) {
            return null;
        }

        // Starts from the default media settings, so any value not overwritten below keeps its
        // default.
        MediaSettings ms = LogicFactory.getMediaSettingsLogic(context).getDefaultSettings();

        // A missing or JSON-null key falls back to: volume 80, duration 60000 ms (one minute),
        // delay 600000 ms (ten minutes), last delay type -1, delay count 0, max delay count 15,
        // history on, and vibrate, rise, silent, security and style off or 0.
        boolean isVibrate =  jsonObj.isNull(JSON_PROP_VIBRATE) ? false : jsonObj.getInt(JSON_PROP_VIBRATE) != 0;
        boolean isCresc = jsonObj.isNull(JSON_PROP_VOLUME_RISE) ? false : jsonObj.getInt(JSON_PROP_VOLUME_RISE) != 0;
        String ringPath = jsonObj.isNull(JSON_PROP_RING_PATH) ? null : jsonObj.getString(JSON_PROP_RING_PATH);
        String ringName = jsonObj.isNull(JSON_PROP_RING_NAME) ? null : jsonObj.getString(JSON_PROP_RING_NAME);
        boolean isSilent = jsonObj.isNull(JSON_PROP_IS_SILENT_RING) ? false : jsonObj.getInt(JSON_PROP_IS_SILENT_RING) != 0;
        int volume = jsonObj.isNull(JSON_PROP_VOLUME) ? 80 : jsonObj.getInt(JSON_PROP_VOLUME);
        long duration = jsonObj.isNull(JSON_PROP_DURATION) ?  60 * 1000 : jsonObj.getLong(JSON_PROP_DURATION);
        long delayTime = jsonObj.isNull(JSON_PROP_DELAY_TIME) ? 10 * 60 * 1000 : jsonObj.getLong(JSON_PROP_DELAY_TIME);
        int lastDelayType = jsonObj.isNull(JSON_PROP_LAST_DELAY_TYPE) ? -1 : jsonObj.getInt(JSON_PROP_LAST_DELAY_TYPE);
        int delayCount = jsonObj.isNull(JSON_PROP_DELAY_COUNT) ? 0 : jsonObj.getInt(JSON_PROP_DELAY_COUNT);
        int maxDelayCount = jsonObj.isNull(JSON_PROP_MAX_DELAY_COUNT) ? 15 : jsonObj.getInt(JSON_PROP_MAX_DELAY_COUNT);
        boolean isCreateHistory = jsonObj.isNull(JSON_PROP_IS_CREATE_HISTORY) ? true : jsonObj.getInt(JSON_PROP_IS_CREATE_HISTORY) != 0;
        boolean isSecurity = jsonObj.isNull(JSON_PROP_IS_SECURITY) ? false : jsonObj.getInt(JSON_PROP_IS_SECURITY) != 0;
        int alarmStyle = jsonObj.isNull(JSON_PROP_ALARM_STYLE) ? 0 : jsonObj.getInt(JSON_PROP_ALARM_STYLE);

        ms.setVibrate(isVibrate);
        ms.setCresc(isCresc);
        // The sent ringtone path and name are adopted together, and only if the path exists on
        // this device. Otherwise the default ringtone in ms is kept.
        if (FileUtils.isFileExist(ringPath, context)) {
            ms.setRingtonePath(ringPath);
            ms.setRingtoneName(ringName);
        }
        ms.setSilentRing(isSilent);
        ms.setVolumeValue(volume);
        ms.setDuration(duration);
        clock.setMediaSettings(ms);

        clock.setDelayTime(delayTime);
        clock.setLastDelayType(lastDelayType);
        clock.setDelayCount(delayCount);
        clock.setMaxDelayCount(maxDelayCount);

        clock.setCreateHistory(isCreateHistory);
        clock.setSecurity(isSecurity);
        clock.setAlarmStyle(alarmStyle);

        // 拿到Clock对象还需要对不同的闹钟类型和基本数据进行一些说明性的修正，以及进行有效性的校验，不支持则返回null，时间失效则禁用

        try {
            // Runs the loop-type rewrite first and the support and clock-logic checks second. An
            // exception from the first step skips the second.
            verifyBasicInfoIn(context, clock);
        } catch (UnsupportLoopTypeException e) {
            // An unsupported loop type, a bad gap list or a lunar error drops the clock entirely
            // by returning null.
            clock = null;
        } catch (InvalidNextAlarmTimeException e) {
            // A time-related failure keeps the clock but sets status 1 and update time 0. For a
            // passed one-off TPL_GET_UP clock this happens before verifyAndSetNetClock has run.
            clock.setStatus(1);
            clock.setUpdateTime(0);
        } catch (InvalidLoopGapValueListException e) {
            clock = null;
        } catch (LunarUtils.LunarExeption e) {
            clock = null;
        } catch (OverEndTimeException e) {
            clock.setStatus(1);
            clock.setUpdateTime(0);
        } catch (EndTimeBeforeAccordingTimeException e) {
            clock.setStatus(1);
            clock.setUpdateTime(0);
        }

        return clock;
    }

    /**
     * Only the clock's update time and enabled flag are used. The hours, sound, volume and silence
     * come from the stored strike logic.
     */
    public static String toStrikeJsonStr(Context context, Clock clock) {
        IStrikeLogic strikeLogic = LogicFactory.getStrikeLogic(context);
        long strikeTime = 0;
        List<StrikeTime> timeList = strikeLogic.getStrikeTimeList();
        for (StrikeTime time : timeList) {
            if (time.isStrike()) {
                // Each striking hour sets its bit in the mask, e.g. hours 0 and 8 give 1 + 256 =
                // 257.
                strikeTime |= (long) (1 << time.getHourOfDay());
            }
        }

        String result = null;
        try {
            JSONStringer json = new JSONStringer().object();

            json.key(JSON_PROP_STRIKE_UPDATE_TIME).value(clock.getUpdateTime());
            json.key(JSON_PROP_STRIKE_API_VER).value(STRIKE_SYNC_API_VER);
            json.key(JSON_PROP_STRIKE_TIME).value(strikeTime);
            json.key(JSON_PROP_STRIKE_IS_ENABLE).value(clock.isEnabled() ? 1 : 0);
            // The sound is sent as the strike package's guid.
            json.key(JSON_PROP_STRIKE_SOUND).value(strikeLogic.getStrikePackage().getGuid());
            json.key(JSON_PROP_STRIKE_VOLUME).value(strikeLogic.getVolume());
            json.key(JSON_PROP_STRIKE_IS_SILENCE_RING).value(strikeLogic.isSlientRing() ? 1 : 0);

            json.endObject();

            // A JSONException yields null.
            result = json.toString();
        } catch (JSONException e) {}

        return result;
    }

    /**
     * Returns whatever addStrikeClock reports. Throws JSONException for malformed text or mistyped
     * values.
     */
    public static boolean toStrike(Context context, String jsonStr) throws JSONException {
        JSONObject json = new JSONObject(jsonStr);

        // Missing keys default to update time 0, an empty hour mask, enabled, a null sound guid,
        // volume 70 and silence off.
        long updateTime = json.isNull(JSON_PROP_STRIKE_UPDATE_TIME) ? 0 : json.getLong(JSON_PROP_STRIKE_UPDATE_TIME);
        long strikeTime = json.isNull(JSON_PROP_STRIKE_TIME) ? 0 : json.getLong(JSON_PROP_STRIKE_TIME);
        boolean isEnable = json.isNull(JSON_PROP_STRIKE_IS_ENABLE) ? true : json.getInt(JSON_PROP_STRIKE_IS_ENABLE) != 0;
        String guid = json.isNull(JSON_PROP_STRIKE_SOUND) ? null : json.getString(JSON_PROP_STRIKE_SOUND);
        int volume = json.isNull(JSON_PROP_STRIKE_VOLUME) ? 70 : json.getInt(JSON_PROP_STRIKE_VOLUME);
        boolean isSilenceRing = json.isNull(JSON_PROP_STRIKE_IS_SILENCE_RING) ? false : json.getInt(JSON_PROP_STRIKE_IS_SILENCE_RING) != 0;
        boolean[] hours = new boolean[24];

        // Unpacks the mask written by toStrikeJsonStr: bit i set means hour i strikes, e.g. 257
        // sets hours 0 and 8. Only the low 24 bits are examined.
        for (int i = 0; i < hours.length; i++) {
            if ((strikeTime & (1 << i)) == 0) {
                hours[i] = false;
            } else {
                hours[i] = true;
            }
        }

        return LogicFactory.getStrikeLogic(context).addStrikeClock(hours, isSilenceRing, isEnable, updateTime, guid, volume);
    }

    /**
     * verifyLoopTypeIn converts the loop fields from the exchange form to the local form, and that
     * local form is what isSupportClock and verifyAndSetNetClock then check.
     */
    private static void verifyBasicInfoIn(Context context, Clock clock) throws UnsupportLoopTypeException, LunarUtils.LunarExeption, InvalidNextAlarmTimeException, InvalidLoopGapValueListException, OverEndTimeException, EndTimeBeforeAccordingTimeException {
        verifyLoopTypeIn(clock);
        verifyClockIn(context, clock);
    }

    private static void verifyClockIn(Context context, Clock clock) throws UnsupportLoopTypeException, LunarUtils.LunarExeption, InvalidNextAlarmTimeException, InvalidLoopGapValueListException, OverEndTimeException, EndTimeBeforeAccordingTimeException {
        if (clock != null) {
            // Checked after the inbound rewrite, so it sees local loop types, e.g. a TPL_EVERY_DAY
            // clock sent with loop type 11 is tested as 7.
            if (!isSupportClock(clock)) {
                throw new UnsupportLoopTypeException();
            }

            // Exceptions from the clock logic propagate to toCompleteClock, which maps them to
            // null or status 1.
            LogicFactory.getClockLogic(context).verifyAndSetNetClock(clock);
        }
    }

    /**
     * The else-if chain takes only the first matching case, so its order matters. A TPL_GAP_HOURS
     * clock with loop type 10 takes the loop-type-10 branch and skips the end-time check.
     */
    private static void verifyLoopTypeIn(Clock clock) throws UnsupportLoopTypeException, InvalidNextAlarmTimeException {
        if (clock != null) {
            int tid = clock.getTid();
            int loopType = clock.getLoopType();

            // Clocks whose template id is outside this set and whose loop type is not 10 pass
            // through untouched.
            if (tid != Constant.TPL_COUNT_DOWN &&
                    tid != Constant.TPL_BY_MONTH &&
                    tid != Constant.TPL_GAP_WEEK &&
                    tid != Constant.TPL_EVERY_DAY &&
                    tid != Constant.TPL_BACK_DAY &&
                    tid != Constant.TPL_SHIFTS &&
                    loopType != 10 &&
                    tid != Constant.TPL_GAP_HOURS &&
                    tid != Constant.TPL_GET_UP) {
                return;
            }

            List<Long> dataList = clock.getDataList();

            // A missing data list is treated as empty so the size and isEmpty checks below do not
            // fail.
            if (dataList == null) {
                dataList = new ArrayList<Long>();
            }

            // Maps the loop type back from the outbound TPL_COUNT_DOWN form. The data list stays
            // as sent.
            if (tid == Constant.TPL_COUNT_DOWN && loopType == 13) {
                clock.setLoopType(6);
            } else if (tid == Constant.TPL_BY_MONTH && loopType == 1) {
                // A monthly loop (type 1) becomes loop type 0 over the full month list from
                // TimeUtils.
                clock.setDataList(TimeUtils.getAllMonthList());
                clock.setLoopType(0);
            } else if (tid == Constant.TPL_GAP_WEEK && (loopType == 2 || loopType == 11)) {
                // Loop type 2 is taken as a gap of one week.
                if (loopType == 2) {
                    clock.setLoopSize(1);
                }
                if (loopType == 11) {
                    // Needs a first data element; an empty list is rejected as unsupported.
                    if (dataList.isEmpty()) {
                        throw new UnsupportLoopTypeException();
                    }
                    long weeksMillis = dataList.get(0);
                    // Weeks arrive as millis: 1209600000 / 604800000 gives loop size 2. A
                    // remainder is discarded.
                    clock.setLoopSize((int) (weeksMillis / 604800000));
                }
                // The data list is replaced by a single entry, the value
                // TimeUtils.getHourMinuteMillis derives from the according time, and the loop type
                // becomes 8.
                dataList.clear();
                long hourMinuteMillis = TimeUtils.getHourMinuteMillis(clock.getAccordingTime());
                dataList.add(hourMinuteMillis);
                clock.setDataList(dataList);
                clock.setLoopType(8);
            } else if (tid == Constant.TPL_EVERY_DAY && loopType == 11) {
                // The first element holds the day count as millis, e.g. 259200000 / 86400000 gives
                // loop size 3. An empty list is rejected.
                if (dataList.isEmpty()) {
                    throw new UnsupportLoopTypeException();
                }
                clock.setLoopType(7);
                long toyearDays = dataList.get(0);
                dataList.clear();
                long hourMinuteMillis = TimeUtils.getHourMinuteMillis(clock.getAccordingTime());
                dataList.add(hourMinuteMillis);
                clock.setDataList(dataList);
                clock.setLoopSize((int) (toyearDays / 86400000));
            } else if (tid == Constant.TPL_SHIFTS) {
                // The inbound TPL_SHIFTS list needs at least two days. Each non-negative entry is
                // seconds of day for day i and becomes millis offset from the cycle start.
                // Example: [3600, -1, 7200] gives [3600000, 172800000+7200000]. Negative entries
                // are dropped, but loopSize keeps the full count.
                int size = dataList.size();
                if (size < 2) {
                    throw new UnsupportLoopTypeException();
                }
                List<Long> tmpList = new ArrayList<Long>();

                long gap = 0;
                for (int i = 0; i < size; i++) {
                    gap = dataList.get(i);
                    if (gap >= 0) {
                        // The day offset comes from the position in the sent list, so a dropped -1
                        // still moves later days forward.
                        tmpList.add(gap * 1000L + 24 * 60 * 60 * 1000L * i);
                    }
                }

                // loopSize counts every day in the cycle, including days with no time.
                clock.setLoopSize(size);
                clock.setDataList(tmpList);
            } else if (loopType == 10 && dataList != null && !dataList.isEmpty()) {
                // For loop type 10 the first data value is the loop size itself, e.g. [3] gives 3.
                // An empty list leaves the loop size unchanged.
                clock.setLoopSize(dataList.get(0).intValue());
            } else if (tid == Constant.TPL_GAP_HOURS && clock.getEndTime() == 0) {
                // A TPL_GAP_HOURS clock with end time 0 is rejected.
                throw new UnsupportLoopTypeException();
            } else if (tid == Constant.TPL_GET_UP && loopType == 5) {
                // A one-off TPL_GET_UP clock whose time has already passed is reported, and the
                // caller keeps it but disables it.
                if (clock.getNextAlarmTime() < System.currentTimeMillis()) {
                    throw new InvalidNextAlarmTimeException();
                }
            }
        }
    }

    /**
     * Uid filling runs before the loop rewrite, and both change the clock passed in, which
     * toCompleteClockJsonStr supplies from clone().
     */
    private static void verifyBasicInfoOut(Clock clock) {
        verifyUidOut(clock);
        verifyLoopTypeOut(clock);
    }

    private static void verifyUidOut(Clock clock) {
        String uid = clock.getUid();

        // An empty or missing uid is replaced by one generated by UUIDUtils.
        if (!CommonUtils.isNotEmpty(uid)) {
            uid = UUIDUtils.getUserAddUUID();
            clock.setUid(uid);
        }
    }

    private static void verifyLoopTypeOut(Clock clock) {
        int tid = clock.getTid();
        // Only these four template ids are rewritten, and other clocks go out with their loop
        // fields unchanged.
        if (tid == Constant.TPL_COUNT_DOWN || tid == Constant.TPL_GAP_WEEK
                || tid == Constant.TPL_EVERY_DAY || tid == Constant.TPL_SHIFTS) {
            int loopType = clock.getLoopType();
            List<Long> dataList = clock.getDataList();

            if (dataList == null) {
                dataList = new ArrayList<Long>();
            }

            if (tid == Constant.TPL_COUNT_DOWN && loopType == 6) {
                // For TPL_COUNT_DOWN, the outbound data is the gap from create time to according
                // time, in seconds.
                long millis = clock.getAccordingTime() - clock.getCreateTime();
                dataList.clear();
                dataList.add(millis / 1000);
                clock.setDataList(dataList);
                clock.setLoopType(13);
            } else if (tid == Constant.TPL_GAP_WEEK && loopType == 8) {
                // For TPL_GAP_WEEK, the loop size in weeks is sent as millis, e.g. 2 weeks gives
                // 1209600000. The inbound branch divides by 604800000 to undo this.
                long millis = clock.getLoopSize() * 604800000L;
                dataList.clear();
                dataList.add(millis);
                clock.setDataList(dataList);
                clock.setLoopType(11);
            } else if (tid == Constant.TPL_EVERY_DAY && loopType == 7) {
                // For TPL_EVERY_DAY, the loop size in days is sent as millis, e.g. 3 days gives
                // 259200000. The inbound branch divides by 86400000 to undo this.
                long millis = clock.getLoopSize() * 86400000L;
                dataList.clear();
                dataList.add(millis);
                clock.setDataList(dataList);
                clock.setLoopType(11);
            } else if (tid == Constant.TPL_SHIFTS) {
                // The loop type is left as is for shifts, and only the data list changes.
                int size = clock.getLoopSize();
                // For TPL_SHIFTS, the outbound form is one entry per day of the cycle: seconds of
                // day, or -1 when that day has no time. Entries are consumed in order, and each
                // must fall within day i. Example: loopSize 3 with [3600000, 172800000+7200000]
                // gives [3600, -1, 7200].
                int len = dataList.size();
                List<Long> tmpList = new ArrayList<Long>();
                int n = 0;
                long value;

                for (int i = 0; i < size; i++) {
                    if (n < len) {
                        value = dataList.get(n);
                        // The quotient is positive when the entry lies on a later day than i, so
                        // -1 is written and the same entry is tried for the next day. Trace for
                        // the example: at i=1, 180000000 / 172800000 = 1 gives -1; at i=2,
                        // 180000000 / 259200000 = 0 gives (180000000 % 86400000) / 1000 = 7200.
                        if (value / (24 * 60 * 60 * 1000L * (i+1)) > 0) {
                            tmpList.add(-1L);
                        } else {
                            // Entries left over once loopSize days are filled are not written.
                            tmpList.add((value % (24 * 60 * 60 * 1000L)) / 1000L);
                            n++;
                        }
                    }
                }

                // Pads with -1 when entries run out before loopSize days, e.g. loopSize 3 with one
                // entry on day 0 gives [3600, -1, -1].
                while (tmpList.size() < size) {
                    tmpList.add(-1L);
                }

                clock.setDataList(tmpList);
            }
        }
    }

    /**
     * 根据闹钟类型和循环类型，判断一个闹钟是否可以被同步功能支持。
     */

    public static boolean isSupportClock(Clock clock) {
        // Returns true only for the listed pairs of template id and loop type. Any template id not
        // listed gives false.
        boolean result = false;
        int tid = clock.getTid();
        int loopType = clock.getLoopType();

        switch (tid) {
        case Constant.TPL_CUSTOM:
            if(loopType == 6 || loopType == 3
            		 || loopType == 2 || loopType == 0 || loopType == 1){
            	result = true;
            }
            break;
        case Constant.TPL_BIRTHDAY:
        case Constant.TPL_MEMORIAL_DAY:
        case Constant.TPL_BY_MONTH:
        case Constant.TPL_EVERY_YEAR:
            // The inbound rewrite turns a TPL_BY_MONTH loop type 1 into 0, the only type accepted
            // here.
            if(loopType == 0){
            	result = true;
            }
            break;
        case Constant.TPL_TRYST:
        case Constant.TPL_MEETING:
        case Constant.TPL_COUNT_DOWN:
        case Constant.TPL_STEAL_VEGETABLES:
        case Constant.TPL_ONCE:
        case Constant.TPL_FAST:
            // For TPL_COUNT_DOWN, the inbound rewrite turns 13 into 6 before this check.
            if(loopType == 6){
            	result = true;
            }
            break;
        case Constant.TPL_LOAN:
        case Constant.TPL_CREDIT:
        case Constant.TPL_RENT:
        case Constant.TPL_PROPERTY_MANAGEMENT:
            if(loopType == 1){
            	result = true;
            }
            break;
        case Constant.TPL_GET_UP:
            if(loopType == 5 || loopType == 3 || loopType == 2){
            	result = true;
            }
            break;
        case Constant.TPL_TEL:
            if(loopType == 6 || loopType == 3 || loopType == 2 || loopType == 1){
            	result = true;
            }
            break;
        case Constant.TPL_MEDICINE:
        case Constant.TPL_STRIKE:
        case Constant.TPL_DRINK:
            if(loopType == 3){
            	result = true;
            }
            break;
        case Constant.TPL_SHIFTS:
        case Constant.TPL_EVERY_DAY:
            // The inbound rewrite produces 7 from 11 for TPL_EVERY_DAY. TPL_SHIFTS keeps its sent
            // loop type, so it passes only if sent with 7.
            if(loopType == 7){
            	result = true;
            }
            break;
        case Constant.TPL_GAP_WEEK:
            // The inbound rewrite turns 2 and 11 into 8 before this check.
            if(loopType == 8 || loopType == 2){
            	result = true;
            }
            break;
        case Constant.TPL_GAP_HOURS:
            // Inbound, TPL_GAP_HOURS also needs a nonzero end time, unless loop type 10 sends it
            // down an earlier branch of the rewrite.
            if(loopType == 11){
            	result = true;
            }
            break;
        case Constant.TPL_GAP_MONTHS:
        case Constant.TPL_RENT_FEES_CUSTOM:
            if(loopType == 10){
            	result = true;
            }
            break;
        case Constant.TPL_BACK_DAY:
        	if(loopType == 6 || loopType == 2 || loopType == 0 || loopType == 1){
        		result = true;
        	}
        	break;
        case Constant.TPL_SOME_WEEK_OF_MONTH:
            if(loopType == 12){
            	result = true;
            }
            break;
        case Constant.TPL_DOUBLE_WEEKS_LOAN:
            if(loopType == 8){
            	result = true;
            }
            break;
        default:
            break;
        }
        return result;
    }
}
