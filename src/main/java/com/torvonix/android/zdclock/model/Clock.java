/*
 * Holds one clock's settings on top of the LoopTimer base and converts them to and from a JSON
 * record. toJSON writes the repeat start as a dash-separated start_time_ex string and the data
 * list as a comma-separated data_ex string. fromJSONObject parses both back, so getStartTimeEx
 * pairs with getAccordingTimeFromStartTimeEx and getAccordingLunarFromStartTimeEx, and getDataEx
 * pairs with getDataListFromDataEx. Data values for loop types 3 and 11 are kept in milliseconds
 * in memory but written as whole seconds. copyFrom and clone build a copy with fresh list
 * containers and cloned media settings. equals matches clocks by a nonzero id or else by uid.
 */
package com.torvonix.android.zdclock.model;

import android.text.format.DateUtils;

import com.torvonix.android.common.utils.TimeUtils;
import com.torvonix.android.zdclock.engine.LoopTimer;
import com.torvonix.android.zdclock.util.CommonUtils;
import com.torvonix.jvm.common.utils.LunarUtils;
import com.torvonix.jvm.common.utils.NumberUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class Clock extends LoopTimer {

    private static final long serialVersionUID = -9099267842088638372L;
    /**
     * Written as api_ver on every toJSON output; fromJSONObject does not read it back.
     */
    public static final int JSON_DATA_VER = 2;
    /**
     * Legacy key holding the start time directly in milliseconds; fromJSONObject still reads it
     * but toJSON does not write it, and start_time_ex overrides it when both are present.
     */
    @Deprecated
    public static final String JSON_PROP_STARTTIME = "start_time";
    /**
     * Six dash-separated integers built by getStartTimeEx, with year 1000 written as 0000.
     */
    private static final String JSON_PROP_START_TIME_EX = "start_time_ex";
    /**
     * Comma-separated numbers built by getDataEx; when present, fromJSONObject prefers it over the
     * legacy data array.
     */
    private static final String JSON_PROP_DATA_EX = "data_ex";
    public static final String JSON_PROP_ENDTIME = "end_time";
    public static final String JSON_PROP_PRE_TIME = "pre_time";
    private static final String JSON_PROP_PRE_TIME_EX = "pre_time_ex";
    /**
     * Legacy JSON array of numbers, read only when data_ex is absent and not written by toJSON.
     */
    @Deprecated
    public static final String JSON_PROP_DATA = "data";
    public static final String JSON_PROP_TITLE = "title";
    public static final String JSON_PROP_LOOPTYPE = "loop_type";
    @Deprecated
    public static final String JSON_ENABLE = "enable";
    public static final String JSON_PROP_IS_ENABLE = "is_enable";
    public static final String JSON_PROP_IS_LUNAR = "is_lunar";
    public static final String JSON_PROP_NOTE = "note";
    public static final String JSON_PROP_ICON_URL = "icon_url";
    private static final String JSON_PROP_INIT_TIME = "init_time";
    public static final String JSON_PROP_API_VER = "api_ver";
    private static final String JSON_PROP_STATUS = "status";
    public static final String JSON_PROP_TID = "tid";
    public static final String JSON_PROP_UID = "uid";
    private static final String JSON_PROP_NEXT_ALARM = "next_alarm";
    public static final String JSON_PROP_UPDATE_TIME = "update_time";
    private static final String JSON_PROP_NEXT_CLOCK = "next_clock";

    public static final int DELAY_COUNT_NONE = -1;

    public static final int DELAY_COUNT_DEFAULT = 15;

    /**
     * equals treats 0 as unset, so two clocks that both have id 0 are not equal by id.
     */
    private long id;

    /**
     * Serialized under init_time; fromJSONObject falls back to the current time when that key is
     * absent.
     */
    private long createTime;

    /**
     * fromJSONObject stores -1 here when the record has no tid.
     */
    private int tid;

    /**
     * Starts true and goes through JSON as is_enable 1 or 0; on reading, any nonzero value means
     * true.
     */
    private boolean isEnabled = true;
    
    private String title;

    private String note;

    private String iconPath;

    /**
     * This list is not serialized by toJSON, and fromJSONObject leaves it untouched. The same
     * holds for the icon path and the delay fields, as well as media settings, template, alarm
     * style, history and security flags.
     */
    private List<ExtraInfo> extraInfoList;

    private long delayTime;

    private int delayCount;
    
    /**
     * Starts at 15, the same value as DELAY_COUNT_DEFAULT.
     */
    private int maxDelayCount = 15;
    
    private boolean isCreateHistory = true;

    /**
     * 上次进行延时操作的类型
     */
    private int lastDelayType;

    private MediaSettings mediaSettings;

    private boolean isFinished;

    /**
     * copyFrom shares this reference with the source clock instead of copying the template.
     */
    private Template fromTemplate;

    private int alarmStyle;

    private boolean isSecurity;

    private String iconUrl;
    
    private long updateTime;
    
    private int status;
    
    /**
     * Written to JSON only when non-null; equals compares it when the ids do not match.
     */
    private String uid;
    
    public Clock() {

    }

    /**
     * Only tid is set; every other field keeps its declared default.
     */
    public Clock(int tid) {
        this.setTid(tid);
    }

    /**
     * 获取闹钟ID
     * 
     * @return
     */
    public long getId() {
        return id;
    }
    
    public void setId(long id) {
        this.id = id;
    }
    
    /**
     * 获取闹钟初次创建的时间
     * @return
     */
    public long getCreateTime() {
        return createTime;
    }
    
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    
    /**
     * 获取闹钟样式ID
     * 
     * @return
     */
    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    /**
     * 是否开启该闹钟
     * @return
     */
    public boolean isEnabled() {
        return isEnabled;
    }
    
    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }
    
    /**
     * 获取闹钟备注
     * @return
     */
    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
    
    /**
     * 获取闹钟图标的路径
     * @return
     */
    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    /**
     * 获取该闹钟的所有扩展
     * 
     * @return
     */
    public List<ExtraInfo> getExtraInfoList() {
        return extraInfoList;
    }
    
    public void setExtraInfoList(List<ExtraInfo> extraInfoList) {
        this.extraInfoList = extraInfoList;
    }

    /**
     * 获取闹钟被延时的时间
     * @return
     */
    public long getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }
    
    /**
     * 获取闹钟被延时的次数
     * @return
     */
    public int getDelayCount() {
        return delayCount;
    }
    
    public void setDelayCount(int delayCount) {
        this.delayCount = delayCount;
    }
    
    /**
     * 获取闹钟上次延时的类型
     * @return
     */
    public int getLastDelayType() {
        return lastDelayType;
    }
    
    public void setLastDelayType(int lastDelayType) {
        this.lastDelayType = lastDelayType;
    }
    
    public boolean isCreateHistory() {
        return isCreateHistory;
    }
    
    public void setCreateHistory(boolean isCreateHistory) {
        this.isCreateHistory = isCreateHistory;
    }
    
    public MediaSettings getMediaSettings() {
        return mediaSettings;
    }
    
    public void setMediaSettings(MediaSettings mediaSettings) {
        this.mediaSettings = mediaSettings;
    }
    
    public String getTitle() {
        return title;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public void setFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }
    
    public boolean isFinished() {
        return this.isFinished;
    }
    
    public Template getFromTemplate() {
        return fromTemplate;
    }
    
    public void setFromTemplate(Template fromTemplate) {
        this.fromTemplate = fromTemplate;
    }
    
    /**
     * 获取上限延时的最大次数
     * @return
     */
    public int getMaxDelayCount() {
        return maxDelayCount;
    }
    
    public void setMaxDelayCount(int maxDelayCount) {
        this.maxDelayCount = maxDelayCount;
    }
    
    /**
     * 设置闹铃的样式
     * @param alarmStyle
     */
    public void setAlarmStyle(int alarmStyle) {
        this.alarmStyle = alarmStyle;
    }
    
    /**
     * 获取闹铃的样式
     * @return
     */
    public int getAlarmStyle() {
        return this.alarmStyle;
    }
    
    /**
     * 该闹钟是否被标记为私密闹钟
     * @return 私密闹钟返回true,否则返回false
     */
    public boolean isSecurity() {
        return isSecurity;
    }
    
    /**
     * 设置闹钟为私密闹钟
     * @param isSecurity true 为私密闹钟
     */
    public void setSecurity(boolean isSecurity) {
        this.isSecurity = isSecurity;
    }
    
    public String getIconUrl() {
        return iconUrl;
    }
    
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
    
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    
    public long getUpdateTime() {
        return this.updateTime;
    }
    
    public void setStatus(int status) {
        this.status = status;
    }
    
    public int getStatus() {
        return this.status;
    }
    
    public void setUid(String uid) {
        this.uid = uid;
    }
    
    public String getUid() {
        return this.uid;
    }
    
    /**
     * Overwrites this clock's fields with the source's, including the LoopTimer settings reached
     * through its setters. The data and extra-info lists get new ArrayList containers holding the
     * same elements, and media settings are cloned. Adding to or removing from the source's lists,
     * or changing its settings object, therefore does not reach this clock, but the template
     * object is shared.
     */
    public void copyFrom(Clock clock) {
        this.setId(clock.getId());
        this.setAccordingTime(clock.getAccordingTime());
        this.setCreateTime(clock.getCreateTime());
        this.setDelayTime(clock.getDelayTime());
        this.setEnabled(clock.isEnabled());

        // A null or empty source list leaves this clock's own list as it was rather than clearing
        // it.
        if (clock.getExtraInfoList() != null
                && !clock.getExtraInfoList().isEmpty()) {
            List<ExtraInfo> extraInfoList = new ArrayList<ExtraInfo>();
            extraInfoList.addAll(clock.getExtraInfoList());
            this.setExtraInfoList(extraInfoList);
        }

        this.setIconPath(clock.getIconPath());

        if (clock.getDataList() != null && !clock.getDataList().isEmpty()) {
            List<Long> dataList = new ArrayList<Long>();
            dataList.addAll(clock.getDataList());
            this.setDataList(dataList);
        }

        this.setLoopType(clock.getLoopType());
        this.setAccordingLunar(clock.getAccordingLunar());

        this.setNextAlarmTime(clock.getNextAlarmTime());
        this.setNote(clock.getNote());
        this.setPreTime(clock.getPreTime());
        this.setTid(clock.getTid());
        this.setOnTime(clock.getOnTime());
        this.setDelayCount(clock.getDelayCount());
        this.setLastDelayType(clock.getLastDelayType());
        this.setLoopSize(clock.getLoopSize());
        this.setCreateHistory(clock.isCreateHistory());
        if (clock.getMediaSettings() != null) {
            MediaSettings ms = clock.getMediaSettings().clone();
            this.setMediaSettings(ms);
        }
        this.setFinished(clock.isFinished());
        this.setFromTemplate(clock.getFromTemplate());
        this.setTitle(clock.getTitle());
        this.setBaseTime(clock.getBaseTime());
        this.setMaxDelayCount(clock.getMaxDelayCount());
        this.setEndTime(clock.getEndTime());
        this.setEndTimeLunar(clock.getEndTimeLunar());
        this.setAlarmStyle(clock.getAlarmStyle());
        this.setSecurity(clock.isSecurity());
        this.setIconUrl(clock.getIconUrl());
        this.setUpdateTime(clock.getUpdateTime());
        this.setStatus(clock.getStatus());
        this.setUid(clock.getUid());
    }
    
    /**
     * Builds a fresh Clock and fills it with copyFrom instead of going through Object.clone.
     * Because the fresh clock's extra-info list starts null, a source whose list is null or empty
     * yields a copy with a null list.
     */
    public Clock clone() {
        Clock clock = new Clock();
        clock.copyFrom(this);
        return clock;
    }
    
    /**
     * Writes the fields in a fixed order with JSONStringer and returns the text, or null if a
     * JSONException is raised. The uid, start_time_ex, data_ex, title, note and icon_url keys are
     * skipped when their value is null. onTime goes out as next_clock and createTime as init_time,
     * the same names fromJSONObject reads.
     */
    public String toJSON() {
        try {
            JSONStringer json = new JSONStringer().object();
            if (this.uid != null) {
            	json.key(JSON_PROP_UID).value(this.uid);
            }
            json.key(JSON_PROP_UPDATE_TIME).value(updateTime);
            json.key(JSON_PROP_STATUS).value(status);
            json.key(JSON_PROP_API_VER).value(JSON_DATA_VER);
            json.key(JSON_PROP_TID).value(this.getTid());
            json.key(JSON_PROP_LOOPTYPE).value(this.getLoopType());
            // is_lunar is 1 whenever a lunar date string is set. That same test chooses the format
            // getStartTimeEx uses, and on reading it decides whether the start string is also
            // parsed as a lunar date.
            json.key(JSON_PROP_IS_LUNAR).value(
                            CommonUtils.isNotEmpty(this.getAccordingLunar()) ? 1
                                            : 0);

            String tmp = this.getStartTimeEx();
            if (tmp != null) {
                json.key(JSON_PROP_START_TIME_EX).value(tmp);
            }

            json.key(JSON_PROP_ENDTIME).value(this.getEndTime());
            // The pre-time goes out under pre_time_ex, the key fromJSONObject reads; the pre_time
            // key is not used here.
            json.key(JSON_PROP_PRE_TIME_EX)
                    .value(this.getPreTime());

            // getDataEx returns null for a null or empty list, so data_ex is then omitted and a
            // reader with no legacy data array gets an empty list back.
            tmp = this.getDataEx();
            if (tmp != null) {
                json.key(JSON_PROP_DATA_EX).value(tmp);
            }

            json.key(JSON_PROP_IS_ENABLE).value(isEnabled ? 1 : 0);

            if (this.title != null) {
                json.key(JSON_PROP_TITLE).value(this.title);
            }
            if (this.note != null) {
                json.key(JSON_PROP_NOTE).value(this.note);
            }
            json.key(JSON_PROP_NEXT_ALARM).value(this.getNextAlarmTime());
            json.key(JSON_PROP_NEXT_CLOCK).value(this.getOnTime());
            if (this.iconUrl != null) {
                json.key(JSON_PROP_ICON_URL).value(this.iconUrl);
            }

            json.key(JSON_PROP_INIT_TIME).value(this.createTime);
            json.endObject();
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }
    
    /**
     * Uses the single-argument URLEncoder.encode, which applies the platform default charset.
     */
    public String toUrlEncodedJSON() {
    	return URLEncoder.encode(this.toJSON());
    }
    
    /**
     * This fills in this same object and returns it. It returns null without changing any field
     * when there is no start time or no loop type, when the month marks a leap month, when
     * start_time_ex has too few parts, or when a number in start_time_ex or data_ex cannot be
     * parsed. Every field is read before any setter runs, so a rejected record leaves this clock
     * unchanged. A JSONException thrown partway through also leaves it unchanged.
     */
    public Clock fromJSONObject(JSONObject jsonObj) throws JSONException {
        // A record needs a start time in either form plus a loop type. In org.json, isNull is true
        // for both a missing key and an explicit JSON null.
        if ((!jsonObj.isNull(JSON_PROP_STARTTIME)
                || !jsonObj.isNull(JSON_PROP_START_TIME_EX))
                && !jsonObj.isNull(JSON_PROP_LOOPTYPE)) {
        	String uid = null;
        	if (!jsonObj.isNull(JSON_PROP_UID)) {
        	    uid = jsonObj.getString(JSON_PROP_UID);
        	}
        	
        	long update_time = 0;
        	if (!jsonObj.isNull(JSON_PROP_UPDATE_TIME)) {
        	    update_time = jsonObj.getLong(JSON_PROP_UPDATE_TIME);
        	}
        	
        	int status = 0;
        	if (!jsonObj.isNull(JSON_PROP_STATUS)) {
        	    status = jsonObj.getInt(JSON_PROP_STATUS);
        	}
        	
            int tid = -1;
            if (!jsonObj.isNull(JSON_PROP_TID)) {
            	tid = jsonObj.getInt(JSON_PROP_TID);
            }

            // getInt throws JSONException if loop_type is not a number, and that escapes before
            // any field is set.
            int loopType = jsonObj.getInt(JSON_PROP_LOOPTYPE);
            boolean isAccordingLunar = false;
            if (!jsonObj.isNull(JSON_PROP_IS_LUNAR)) {
                isAccordingLunar = jsonObj.getInt(JSON_PROP_IS_LUNAR) == 0 ? false : true;
            }
            
            long accordingTime = 0;
            if (!jsonObj.isNull(JSON_PROP_STARTTIME)) {
            	accordingTime = jsonObj.getLong(JSON_PROP_STARTTIME);
            }
            
            String accordingLunar = null;
            // start_time_ex wins over the legacy start_time because accordingTime is overwritten
            // from it. For a lunar record the same string also yields the lunar string:
            // "2020-5-1-8-30-0" gives "20200501", plus a Calendar set to year 2020, month index 5,
            // day 1, 08:30:00.
            if (!jsonObj.isNull(JSON_PROP_START_TIME_EX)) {
                String startTimeEx = jsonObj.getString(JSON_PROP_START_TIME_EX);
                
                try {
                    // Checked first, so a leap-month record is rejected before anything else is
                    // taken from the string.
                    if (isLeapMonth(startTimeEx)) {
                        return null;
                    }
                    
                    // When is_lunar is 0 or absent, accordingLunar stays null and later replaces
                    // any lunar date this clock held.
                    if (isAccordingLunar) {
                        accordingLunar = getAccordingLunarFromStartTimeEx(startTimeEx);
                    }
                    
                    accordingTime = getAccordingTimeFromStartTimeEx(startTimeEx);
                } catch (NumberFormatException e) {
                    return null;
                } catch (ArrayIndexOutOfBoundsException e) {
                    return null;
                }
            }
            
            long endTime = 0;
            if (!jsonObj.isNull(JSON_PROP_ENDTIME)) {
            	endTime = jsonObj.getLong(JSON_PROP_ENDTIME);
            }
           
            long preTime = 0;
            if (!jsonObj.isNull(JSON_PROP_PRE_TIME_EX)) {
            	preTime = jsonObj.getLong(JSON_PROP_PRE_TIME_EX);
            }
           
            JSONArray data = null;
            if (!jsonObj.isNull(JSON_PROP_DATA)) {
                data = jsonObj.getJSONArray(JSON_PROP_DATA);
            }
            
            String dataEx = null;
            if (!jsonObj.isNull(JSON_PROP_DATA_EX)) {
                dataEx = jsonObj.getString(JSON_PROP_DATA_EX);
            }
            
            // data_ex takes priority, and the legacy array is read only without it. A record with
            // neither key gives an empty list.
            List<Long> dataList;
            if (dataEx == null) {
                dataList = getDataListFromData(data, loopType);
            } else {
                try {
                    dataList = getDataListFromDataEx(dataEx, loopType);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            
            boolean isEnable = true;
            if (!jsonObj.isNull(JSON_PROP_IS_ENABLE)) {
                isEnable = jsonObj.getInt(JSON_PROP_IS_ENABLE) == 0 ? false : true;
            }
            
            String title = null;
            if (!jsonObj.isNull(JSON_PROP_TITLE)) {
            	title = jsonObj.getString(JSON_PROP_TITLE);
            }
          
            String note = null;
            if (!jsonObj.isNull(JSON_PROP_NOTE)) {
            	note = jsonObj.getString(JSON_PROP_NOTE);
            }
            
            long nextAlarmTime = 0;
            if (!jsonObj.isNull(JSON_PROP_NEXT_ALARM)) {
                nextAlarmTime = jsonObj.getLong(JSON_PROP_NEXT_ALARM);
            }
            
            long onTime = 0;
            if (!jsonObj.isNull(JSON_PROP_NEXT_CLOCK)) {
                onTime = jsonObj.getLong(JSON_PROP_NEXT_CLOCK);
            }
            
            String iconUrl = null;
            if (!jsonObj.isNull(JSON_PROP_ICON_URL)) {
                iconUrl = jsonObj.getString(JSON_PROP_ICON_URL);
            }
            
            // The current time is used only when init_time is absent, so such a record gets the
            // moment it was parsed as its creation time.
            long createTime = System.currentTimeMillis();
            if (!jsonObj.isNull(JSON_PROP_INIT_TIME)) {
                createTime = jsonObj.getLong(JSON_PROP_INIT_TIME);
            }
            
        	// Fields that have no JSON key, such as id, delay state and media settings, are not
        	// touched here and keep their current values.
        	setUid(uid);
        	setUpdateTime(update_time);
        	setStatus(status);
        	setTid(tid);
            setLoopType(loopType);
            setAccordingLunar(accordingLunar);
            setAccordingTime(accordingTime);
            
            setEndTime(endTime);
            setPreTime(preTime);
            
            setDataList(dataList);
            setEnabled(isEnable);
            setTitle(title);
            setNote(note);
            setNextAlarmTime(nextAlarmTime);
            setOnTime(onTime);
            setIconUrl(iconUrl);
            setCreateTime(createTime);
            return this;
        }
       
        return null;
    }
    
    /**
     * JSONObject's constructor throws JSONException for malformed text; a null result carries the
     * same meaning as in fromJSONObject.
     */
    public Clock fromJSON(String json) throws JSONException{
        return fromJSONObject(new JSONObject(json));
    }
    
    // 这两种循环类型的数据在JSON中以秒为单位
    private boolean isNeedCovertToSeconds(int loopType) {
        // Used in both directions: getDataEx divides by 1000 when writing, and both data readers
        // multiply by 1000.
        return loopType == 3
                || loopType == 11;
    }
    
    /**
     * Builds six dash-separated integers without zero padding: three date parts, then hour, minute
     * and second. For a lunar clock the date parts come from the lunar string, and hour and minute
     * from accordingTime, with the second fixed at 0. Otherwise all six come from
     * TimeUtils.getDateFromMillis. Year 1000 is written as 0000, and both readers map 0 back to
     * 1000.
     */
    private String getStartTimeEx() {
        StringBuilder sb = new StringBuilder();
        if (CommonUtils.isNotEmpty(getAccordingLunar())) {
            int[] dateLunar = LunarUtils.getDateFromFormatedString(getAccordingLunar());
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(getAccordingTime());
            
            int year = dateLunar[0];
            String yearStr = String.valueOf(year);
            if (year == 1000) {
                yearStr = "0000";
            }
            sb.append(yearStr).append('-')
                    .append(dateLunar[1]).append('-').append(dateLunar[2])
                    .append('-')
                    .append(c.get(Calendar.HOUR_OF_DAY)).append('-')
                    .append(c.get(Calendar.MINUTE)).append('-').append(0);
        } else {
            int[] date = TimeUtils.getDateFromMillis(getAccordingTime());
            int year = date[0];
            String yearStr = String.valueOf(year);
            if (year == 1000) {
                yearStr = "0000";
            }
            sb.append(yearStr).append('-').append(date[1])
                    .append('-').append(date[2]).append('-').append(date[3])
                    .append('-').append(date[4]).append('-').append(date[5]);
        }
        
        return sb.toString();
    }
    
    /**
     * Loop type 10 writes only the loop size. Other types join the data list with commas, dividing
     * each value by 1000 for types 3 and 11, so 90000 ms becomes 90 and 1500 ms truncates to 1. A
     * null or empty list returns null.
     */
    private String getDataEx() {
        StringBuilder sb = new StringBuilder();
        if (this.getLoopType() == 10) {
            sb.append(this.getLoopSize());
            return sb.toString();
        }
        
        List<Long> dataList = this.getDataList();
        if (dataList != null && !dataList.isEmpty()) {
            for (long data : dataList) {
                if (isNeedCovertToSeconds(this.getLoopType())) {
                    data = data / DateUtils.SECOND_IN_MILLIS;
                }
                sb.append(data).append(',');
            }
            // 删除最后一个,
            if (sb.length() > 0) {
                // For a list [1, 2] the builder holds "1,2," and this leaves "1,2".
                sb.deleteCharAt(sb.length() - 1);
            }
            
            return sb.toString();
        }
        
        return null;
    }
    
    /**
     * Builds the lunar string as the year followed by a two-digit month and a two-digit day. The
     * month is taken modulo 12, so 12 becomes 00; for example "0000-3-7-..." gives "10000307".
     * Fewer than 3 parts throws ArrayIndexOutOfBoundsException, which the caller turns into null.
     */
    private String getAccordingLunarFromStartTimeEx(String startTimeEx) throws NumberFormatException {
        String[] date = startTimeEx.split("-");
        
        int year = Integer.valueOf(date[0]);
        int month = Integer.valueOf(date[1]);
        int day = Integer.valueOf(date[2]);
        
        // A zero year is stored as 1000, undoing the 0000 that getStartTimeEx writes for year
        // 1000.
        if (year == 0) {
            year = 1000;
        }
        
        date[1] = NumberUtils.getDoubleNumberString(month % 12);
        date[2] = NumberUtils.getDoubleNumberString(day);
        
        String str = year + date[1] + date[2];
        return str;
    }
    
    /**
     * Fewer than six parts throws ArrayIndexOutOfBoundsException, which the caller turns into
     * null. The month is passed straight to Calendar.set, which counts months from 0.
     */
    private long getAccordingTimeFromStartTimeEx(String startTimeEx) throws NumberFormatException {

        String[] date = startTimeEx.split("-");
        
        int year = Integer.valueOf(date[0]);
        int month = Integer.valueOf(date[1]);
        int day = Integer.valueOf(date[2]);
        int hour = Integer.valueOf(date[3]);
        int minute = Integer.valueOf(date[4]);
        int second = Integer.valueOf(date[5]);
        
        Calendar c = Calendar.getInstance();
        // Calendar.getInstance starts at the current instant and set below replaces only the
        // fields down to seconds. Clearing milliseconds keeps the current millisecond part out of
        // the result.
        c.clear(Calendar.MILLISECOND);
        if (year == 0) {
            year = 1000;
        }
        c.set(year, month, day, hour, minute, second);
        return c.getTimeInMillis();
    }
    
    /**
     * Parses each comma-separated part with Long.valueOf, scaling types 3 and 11 from seconds to
     * milliseconds, so "90" becomes 90000. String.split drops trailing empty parts, so "1,2,"
     * still parses. An empty middle part such as "1,,2" throws NumberFormatException, which the
     * caller turns into null. Input that CommonUtils.isNotEmpty rejects gives an empty list.
     */
    private List<Long> getDataListFromDataEx(String dataEx, int loopType)
            throws NumberFormatException {
        List<Long> dataList = new ArrayList<Long>();
        if (CommonUtils.isNotEmpty(dataEx)) {
            String[] dataArray = dataEx.split(",");
            long nData;
            for (String data : dataArray) {
                nData = Long.valueOf(data);
                if (isNeedCovertToSeconds(loopType)) {
                    nData = nData * DateUtils.SECOND_IN_MILLIS;
                }
                dataList.add(nData);
            }
        }
        
        return dataList;
    }
    
    /**
     * Reads the legacy array, and a null array gives an empty list. A non-numeric element makes
     * getLong throw a JSONException, which escapes fromJSONObject instead of producing null.
     */
    private List<Long> getDataListFromData(JSONArray data, int loopType)
    throws JSONException {
        List<Long> dataList = new ArrayList<Long>();
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                long value = data.getLong(i);
                if (isNeedCovertToSeconds(loopType)) {
                    value = value * DateUtils.SECOND_IN_MILLIS;
                }
                dataList.add(value);
            }
        }
        return dataList;
    }
    
    /**
     * True for month values 12 through 23: "2020-13-1-..." gives 13 / 12 = 1 and the record is
     * rejected, while 11 gives 0. A string with no dash makes the [1] index throw, which the
     * caller catches.
     */
    private boolean isLeapMonth(String startTimeEx) throws NumberFormatException {
        int month = Integer.valueOf(startTimeEx.split("-")[1]);
        return month / 12 == 1;
    }
    
    /**
     * Returns the title as is, which may be null.
     */
    @Override
    public String toString() {
    	return this.title;
    }
    
    /**
     * Two clocks are equal when they are the same object or their ids match and are not the default
     * of 0. Otherwise, they are equal only when this clock has a uid and the uids match. hashCode is
     * not overridden, so equal clocks may hash differently in hash-based collections.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Clock) {
            Clock c = (Clock)obj;
            if (c == this || (c.getId() != 0 && c.getId() == this.getId())) {
                return true;
            } else if (this.getUid() != null) {
                return this.getUid().equals(c.getUid());
            }
        }
        return false;
    }
    
}
