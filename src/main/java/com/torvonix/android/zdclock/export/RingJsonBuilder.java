/*
 * Turns an alarm clock into one flat JSON string for export. It works on a copy, gives the copy a
 * fresh uid if it has none, and rewrites the stored times and repeat type for four template ids.
 * It then serializes the clock and copies every key into a new object. Ringtone details and extra
 * android_ fields are added after those keys. If building the JSON fails, the result is null.
 */
package com.torvonix.android.zdclock.export;

import android.content.Context;

import com.torvonix.android.zdclock.logic.ClockList;
import com.torvonix.android.zdclock.logic.impl.ServiceProvider;
import com.torvonix.android.zdclock.model.AlarmClock;
import com.torvonix.android.zdclock.model.RingtoneSettings;
import com.torvonix.android.zdclock.util.PhoneStateUtil;
import com.torvonix.android.zdclock.util.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public final class RingJsonBuilder {
    /**
     * Static lookup from identifier strings to package names, filled once when the class first
     * loads.
     */
    private static final HashMap<String, String> ringPackageNames;

    static {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("77f9cb11-2c85-11e1-bca0-040cced98b64",
                "com.torvonix.android.zdclockstrike.sweet");
        map.put("90af4c5c-2c85-11e1-806c-040cced98b64", "com.torvonix.android.zdclockstrike.standard");
        map.put("cea487ca-2c7e-11e1-85f3-040cced98b64",
                "com.torvonix.android.zdclockstrike.festival.dj");
        map.put("f3485d4f-2c7f-11e1-82ee-040cced98b64", "com.torvonix.android.zdclockstrike.qrj");
        ringPackageNames = map;
    }

    /**
     * All rewrites and the attached detail go to the result of copy2(), not to the caller's clock.
     * Returns null when JSONException is thrown.
     */
    public static String buildRingJson(Context c, AlarmClock clock) {
        clock = clock.copy2();
        // A clock with an empty uid gets a new one from TimeUtil, so the exported JSON always
        // carries a uid.
        if (!PhoneStateUtil.isNotEmpty(clock.getUid()))
            clock.setUid(TimeUtil.newUid());

        int templateId = clock.getTemplateId();
        // Only these four template ids have their times rewritten; every other clock is serialized
        // as stored.
        if (templateId == 7 || templateId == 21 || templateId == 23 || templateId == 16) {
            int repeatType = clock.getRepeatType2();
            List<Long> times = clock.getTimes();
            if (times == null)
                times = new ArrayList<Long>();

            if (templateId == 7 && repeatType == 6) {
                // The single time is the offset from init time, in seconds: base 90000 ms after
                // init gives 90. Repeat type becomes 13.
                long baseTime = clock.getBaseTime() - clock.getInitTime();
                times.clear();
                times.add(baseTime / 1000);
                clock.setTimes(times);
                clock.setRepeatType(13);
            } else if (templateId == 21 && repeatType == 8) {
                // One week in milliseconds times repeatCount: a repeatCount of 2 gives 1209600000.
                // Unlike the seconds used for template 7, this stays in milliseconds.
                long baseTime = 7 * 24 * 60 * 60 * 1000L * clock.getRepeatCount();
                times.clear();
                times.add(baseTime);
                clock.setTimes(times);
                clock.setRepeatType(11);
            } else if (templateId == 23 && repeatType == 7) {
                // One day in milliseconds times repeatCount: a repeatCount of 3 gives 259200000
                // ms. Repeat type becomes 11.
                long baseTime = 24 * 60 * 60 * 1000L * clock.getRepeatCount();
                times.clear();
                times.add(baseTime);
                clock.setTimes(times);
                clock.setRepeatType(11);
            } else if (templateId == 16) {
                int repeatCount = clock.getRepeatCount();
                int count = times.size();
                ArrayList<Long> realTimes = new ArrayList<Long>();
                int index = 0;
                for (int i = 0; i < repeatCount; i++) {
                    if (index < count) {
                        long time = times.get(index);
                        long baseTime = time / (24 * 60 * 60 * 1000L * (i + 1));
                        if (baseTime > 0) 
                            realTimes.add(-1L);
                        else {
                            realTimes.add(time % (24 * 60 * 60 * 1000L) / 1000);
                            index++;
                        }
                    }
                }

                // in case not enough repeat times.
                while (realTimes.size() < repeatCount) {
                    realTimes.add(-1L);
                }

                // After the padding the list has exactly repeatCount entries, or none when
                // repeatCount is zero or negative.
                clock.setTimes(realTimes);
            }
        }

        // Serialized after the time rewrite, so the JSON holds the converted values. The alarm
        // detail is attached later and reaches the output only through the keys added below.
        String alarmJson = clock.toJson();

        RingtoneSettings alarmDetail = clock.getAlarmDetail();
        if (alarmDetail == null) {
            // Without its own detail, the clock takes the media-settings entry whose position
            // equals its template id.
            ClockList msRepository = ServiceProvider.getMediaSettingsRepository(c);
            alarmDetail = msRepository.getClockAt(clock.getTemplateId());
            clock.setAlarmDetail(alarmDetail);
        }

        String json = null;

        try {
            JSONObject oJson = new JSONObject(alarmJson);

            JSONStringer stringer = new JSONStringer();
            stringer.object();

            // Every key from the serialized clock is copied first, so the android_ keys below come
            // after them.
            Iterator<?> keys = oJson.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                stringer.key(key).value(oJson.get(key));
            }

            // Boolean settings are written as 1 or 0, not as JSON booleans.
            stringer.key("vibrate").value(alarmDetail.isVibrate() ? 1 : 0);
            stringer.key("volume_rise").value(alarmDetail.isCresc() ? 1 : 0);
            stringer.key("android_ring_path").value(alarmDetail.getRingtonePath());
            stringer.key("android_ring_name").value(alarmDetail.getRingtoneName());
            stringer.key("android_is_silent_ring").value(alarmDetail.isSilentRing() ? 1 : 0);
            stringer.key("android_volume").value(alarmDetail.getVolume());
            stringer.key("android_duration").value(alarmDetail.getDuration());
            // The key names differ from the getters that feed them, so renaming either side
            // changes the exported field.
            stringer.key("android_delay_time").value(clock.getNextClock());
            stringer.key("android_last_delay_type").value(clock.getSortKey());
            stringer.key("android_delay_count").value(clock.getSortOrder());
            stringer.key("android_max_delay_count").value(clock.getSnoozeCount());
            stringer.key("android_is_create_history").value(clock.isSoundEnabled() ? 1 : 0);
            stringer.key("android_is_security").value(clock.isSnoozed() ? 1 : 0);
            stringer.key("android_alarm_style").value(clock.getAlarmStyle());
            stringer.endObject();

            json = stringer.toString();
        } catch (JSONException e) {
        }

        return json;
    }
}
