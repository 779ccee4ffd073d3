/*
 * Serves ringtone settings for each type from the template store and fills any gaps with the
 * built-in alarm sound. Type -1 holds the fallback settings. getFirstItem reads them, or builds
 * them in memory when no row exists, and getClockAt and containsItem copy that ringtone into
 * entries that have no path. normalizeClockInfo derives a missing name from the path, or supplies
 * the system alarm sound when the path is empty.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.Context;

import com.torvonix.android.zdclock.database.DaoFactory;
import com.torvonix.android.zdclock.database.TemplateDao;
import com.torvonix.android.zdclock.logic.ClockList;
import com.torvonix.android.zdclock.model.RingtoneSettings;
import com.torvonix.android.zdclock.util.PhoneStateUtil;
import com.torvonix.android.zdclock.util.SoundResources;

import java.util.List;

public final class AlarmClockManager implements ClockList {
    private static ClockList instance;
    private Context context;
    private TemplateDao clockStore;

    private AlarmClockManager(Context context) {
        this.context = context;
        clockStore = DaoFactory.createTagDao(context);
    }

    /**
     * The instance is created on the first call only, and later calls ignore their argument. It
     * holds the application context, so the singleton does not keep a short-lived Context alive.
     */
    static ClockList getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmClockManager(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Changes settings in place. With a path but no name, the name becomes the path minus its last
     * extension, so "/sdcard/ring.mp3" gives "/sdcard/ring". With both present, nothing changes.
     * With no path, the name and path come from elements 0 and 1 of SoundResources, replacing any
     * name already set.
     */
    private void normalizeClockInfo(RingtoneSettings settings) {
        String ringtoneName = settings.getRingtoneName();
        String ringtonePath = settings.getRingtonePath();
        if (PhoneStateUtil.isNotEmpty(ringtonePath)) {
            if (PhoneStateUtil.isNotEmpty(ringtoneName)) {
                return;
            }

            ringtoneName = ringtonePath;
            if (ringtonePath != null) {
                int lastDotPos = ringtonePath.lastIndexOf('.');
                if (lastDotPos != -1) {
                    ringtoneName = ringtonePath.substring(0, lastDotPos);
                }
            }
            settings.setRingtoneName(ringtoneName);
        } else {
            String[] res = SoundResources.getAlarmSoundInfo(context);
            settings.setRingtoneName(res[0]);
            settings.setRingtonePath(res[1]);
        }
    }

    @Override
    public final RingtoneSettings getClockAt(int type) {
        // A missing row yields the type -1 settings relabelled with the requested type. A stored
        // row without a path first takes the ringtone of the type -1 settings and is then
        // normalized.
        RingtoneSettings settings = clockStore.getByType(type);
        if (settings == null) {
            settings = getFirstItem();
            settings.setTid(type);
        } else {
            if (!PhoneStateUtil.isNotEmpty(settings.getRingtonePath())) {
                RingtoneSettings firstItem = getFirstItem();
                settings.setRingtonePath(firstItem.getRingtonePath());
                settings.setRingtoneName(firstItem.getRingtoneName());
            }
            normalizeClockInfo(settings);
        }
        return settings;
    }

    @Override
    public final List<RingtoneSettings> listItems() {
        return clockStore.listAll();
    }

    @Override
    public final boolean containsItem(RingtoneSettings item) {
        if (item == null) {
            return false;
        }

        boolean result;
        // An entry without a path inherits the fallback ringtone. One with a path but no name gets
        // the final path segment as its name. Backslashes become "//" first, so
        // "C:\tones\bell.ogg" is named "bell.ogg". A path with no separator leaves the name null.
        if (!PhoneStateUtil.isNotEmpty(item.getRingtonePath())) {
            RingtoneSettings firstItem = getFirstItem();
            item.setRingtoneName(firstItem.getRingtoneName());
            item.setRingtonePath(firstItem.getRingtonePath());
        } else if (!PhoneStateUtil.isNotEmpty(item.getRingtoneName())) {
            String name = null;
            String ringtonePath = item.getRingtonePath();
            if (PhoneStateUtil.isNotEmpty(ringtonePath)) {
                ringtonePath = ringtonePath.replaceAll("\\\\", "//");
                int lastSlash = ringtonePath.lastIndexOf("/");
                if (lastSlash >= 0) {
                    name = ringtonePath.substring(lastSlash + 1, ringtonePath.length());
                }
            }
            item.setRingtoneName(name);
        }

        // When a row of the same type exists, its timestamp is carried onto the item before the
        // write.
        RingtoneSettings old = clockStore.getByType(item.getTid());
        if (old != null) {
            item.setTimestamp(old.getTimestamp());
            result = clockStore.add(item);
        } else {
            result = clockStore.remove(item);
        }

        // After a successful write of the fallback (type -1) entry, insertTemplate also receives
        // the default alarm sound path together with the new ringtone path and name.
        if (result && item.getTid() == -1) {
            String[] res = SoundResources.getAlarmSoundInfo(context);
            String fallbackSoundUri = res[1];
            clockStore.insertTemplate(fallbackSoundUri, item.getRingtonePath(), item.getRingtoneName());
        }

        return result;
    }

    @Override
    public final RingtoneSettings getFirstItem() {
        // Without a stored type -1 row, defaults are built but not saved: vibrate on, volume 80,
        // crescendo on, duration 30000 ms (30 s), and the system alarm sound.
        RingtoneSettings first = clockStore.getByType(-1);
        if (first == null) {
            String[] res = SoundResources.getAlarmSoundInfo(context);
            first = new RingtoneSettings();
            first.setTid(-1);
            first.setVibrate(true);
            first.setVolume(80);
            first.setRingtoneName(res[0]);
            first.setRingtonePath(res[1]);
            first.setCresc(true);
            first.setDuration(30000L);
        } else {
            normalizeClockInfo(first);
        }
        return first;
    }

    @Override
    public final RingtoneSettings getLastItem() {
        // Type 22 is looked up first, and the store's default entry stands in when that row is
        // absent.
        RingtoneSettings settings = clockStore.getByType(22);
        return settings == null ? clockStore.getDefault() : settings;
    }
}
