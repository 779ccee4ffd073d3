/*
 * Keeps the hourly chime as one clock that repeats daily and stores its schedule through the clock
 * logic. Hour flags, an array of 24 booleans, become millisecond offsets in toTimeMillisList.
 * buildSetting merges them into the stored clock, and saveSetting writes it. Sound choices
 * (package, volume, silent flag) live separately in the strike media settings. Each change to them
 * calls updateStrikeClockUpdateTimeAsync so the clock counts as modified. The constructor seeds a
 * disabled clock when none is stored, so later calls normally find one.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.torvonix.android.zdclock.dao.DAOFactory;
import com.torvonix.android.zdclock.dao.IClockDAO;
import com.torvonix.android.zdclock.engine.EndTimeBeforeAccordingTimeException;
import com.torvonix.android.zdclock.engine.IEngine;
import com.torvonix.android.zdclock.engine.InvalidLoopGapValueListException;
import com.torvonix.android.zdclock.engine.OverEndTimeException;
import com.torvonix.android.zdclock.global.Constant;
import com.torvonix.android.zdclock.logic.IClockLogic;
import com.torvonix.android.zdclock.logic.IMediaSettingsLogic;
import com.torvonix.android.zdclock.logic.IStrikeLogic;
import com.torvonix.android.zdclock.logic.IStrikePackageLogic;
import com.torvonix.android.zdclock.logic.impl.exception.EnableTimeoutClockException;
import com.torvonix.android.zdclock.logic.impl.exception.InvalidNextAlarmTimeException;
import com.torvonix.android.zdclock.logic.impl.exception.UniqueClockException;
import com.torvonix.android.zdclock.logic.impl.exception.UnsupportLoopTypeException;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.LTemplate;
import com.torvonix.android.zdclock.model.MediaSettings;
import com.torvonix.android.zdclock.model.StrikePackage;
import com.torvonix.android.zdclock.model.StrikeTime;
import com.torvonix.android.zdclock.util.CommonUtils;
import com.torvonix.android.zdclock.util.DefaultRingtoneUtils;
import com.torvonix.android.zdclock.util.DownloadListener;
import com.torvonix.android.zdclock.util.FileDownloadTask;
import com.torvonix.android.zdclock.util.Logger;
import com.torvonix.jvm.common.utils.LunarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Singleton for the hourly chime, stored as one Clock (tid 22) whose times are offsets from midnight.
 */
public final class ChimeManager implements IStrikeLogic {
    private static IStrikeLogic instance;
    private Context context;
    private IClockLogic clockLogic;
    private IMediaSettingsLogic mediaSettingsLogic;
    private IStrikePackageLogic strikeManager;
    private IClockDAO clockDAO;

    private ChimeManager(Context context) {
        this.context = context;
        clockLogic = LogicFactory.getClockLogic(context);
        mediaSettingsLogic = LogicFactory.getMediaSettingsLogic(context);
        strikeManager = LogicFactory.getStrikePackageLogic(context);
        clockDAO = DAOFactory.getClockDAO(context);

        // On first use, getHourOfDayStates returns the default hours, 8-12 and 14-18. buildSetting
        // always enables the clock, so it is switched off again before saving.
        if (loadSetting() == null) {
            Clock ac = buildSetting(toTimeMillisList(getHourOfDayStates()), false);
            ac.setEnabled(false);
            saveSetting(ac);
        }
    }

    static IStrikeLogic getInstance(Context context) {
        if (instance == null) {
            instance = new ChimeManager(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Returns null unless there are exactly 24 flags. Each set index i gives i hours in
     * milliseconds, so index 9 gives 32,400,000. The list comes out ascending, and an array of all
     * false gives an empty list.
     */
    private static List<Long> toTimeMillisList(boolean[] daysEnabled) {
        if (daysEnabled == null || daysEnabled.length != 24) {
            return null;
        }

        List<Long> times = new ArrayList<Long>();
        for (int i = 0; i < daysEnabled.length; i++) {
            if (daysEnabled[i]) {
                times.add(i * 3600 * 1000L);
            }
        }

        return times;
    }

    /**
     * Every listed exception from addOrEditClock is logged and reported as false. Otherwise the
     * clock logic's own result is returned.
     */
    private boolean saveSetting(Clock alarmClock) {
        try {
            return clockLogic.addOrEditClock(alarmClock);
        } catch (UnsupportLoopTypeException e) {
            Logger.e(e);
        } catch (LunarUtils.LunarExeption e) {
            Logger.e(e);
        } catch (InvalidNextAlarmTimeException e) {
            Logger.e(e);
        } catch (InvalidLoopGapValueListException e) {
            Logger.e(e);
        } catch (UniqueClockException e) {
            Logger.e(e);
        } catch (OverEndTimeException e) {
            Logger.e("saveClock", e);
        } catch (EndTimeBeforeAccordingTimeException e) {
            Logger.e("saveClock", e);
        }

        return false;
    }

    /**
     * A null or empty list is refused before building, so the chime is never saved with no hours.
     */
    private boolean saveTimes(List<Long> times, boolean silentRing) {
        if (times == null || times.isEmpty()) {
            return false;
        }
        return saveSetting(buildSetting(times, silentRing));
    }

    /**
     * Reuses the stored clock when there is one, so its title, media settings and other fields
     * carry over. Only a brand-new clock gets the strike style, template id and the template's
     * name as title.
     */
    private Clock buildSetting(List<Long> times, boolean silentRing) {
        if (times == null) {
            return null;
        }

        Clock alarmClock = loadSetting();
        if (alarmClock == null) {
            alarmClock = new Clock();
            alarmClock.setAlarmStyle(Constant.ALARM_STYLE_STRIKE);
            alarmClock.setTid(Constant.TPL_STRIKE);
            LTemplate repeatRule = DAOFactory.getTemplateDAO(context).find(alarmClock.getTid());
            if (repeatRule != null) {
                alarmClock.setTitle(repeatRule.getName());
            }
        }

        // Missing media settings come from the strike media settings. An empty ringtone path falls
        // back to the default strike ringtone.
        if (alarmClock.getMediaSettings() == null) {
            alarmClock.setMediaSettings(mediaSettingsLogic.getStrikeMediaSettings());
        }
        alarmClock.getMediaSettings().setSilentRing(silentRing);
        if (!CommonUtils.isNotEmpty(alarmClock.getMediaSettings().getRingtonePath())) {
            alarmClock.getMediaSettings().setRingtonePath(
                    DefaultRingtoneUtils.getDefaultStrikeRingtone(context));
        }
        // Saving a schedule always enables the chime. The constructor is the one caller here that
        // turns it off again.
        alarmClock.setEnabled(true);

        // start the schedule at today's midnight
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.clear(Calendar.SECOND);
        c.clear(Calendar.MILLISECOND);
        alarmClock.setAccordingTime(c.getTimeInMillis());
        alarmClock.setLoopType(IEngine.LOOP_TYPE_DAY);
        alarmClock.setDataList(times);
        // The clock repeats daily from today's midnight, using the offsets as its data list. It
        // allows up to 24 delays and records no history.
        alarmClock.setMaxDelayCount(24);
        alarmClock.setCreateHistory(false);

        return alarmClock;
    }

    private Clock loadSetting() {
        return clockDAO.findByTid(22);
    }

    /**
     * Marks the stored clock as changed, so the next sync uploads it.
     */
    @Override
    public final void updateStrikeClockUpdateTimeAsync() {
        Clock ac = loadSetting();
        if (ac != null) {
            clockDAO.updateClockUpdateTimeAsync(ac.getId());
        }
    }

    @Override
    public final FileDownloadTask downloadStrikePackage(StrikePackage task, DownloadListener l) {
        return strikeManager.downloadStrikePackage(task, l);
    }

    @Override
    public final void disabled() {
        setEnabled(false);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        // A data init deletes the stored clock: store the default hours again, as on first use.
        if (loadSetting() == null) {
            // The default or current hours are saved with the current silent flag.
            saveTimes(toTimeMillisList(getHourOfDayStates()), isSlientRing());
        }
        // The clock is read again so that a clock stored just above is the one switched on or off.
        Clock alarmInfoSetting = loadSetting();
        try {
            clockLogic.setEnabled(alarmInfoSetting.getId(), enabled);
        } catch (EnableTimeoutClockException e) {
            Logger.e(e);
        }
    }

    @Override
    public final boolean setEnabled(StrikePackage sp) {
        setStrikePackage(sp);
        setEnabled(true);
        return isEnabled();
    }

    @Override
    public final int getVolume() {
        return mediaSettingsLogic.getStrikeMediaSettings().getVolumeValue();
    }

    @Override
    public final void setVolume(int volume) {
        MediaSettings alarmSettings = mediaSettingsLogic.getStrikeMediaSettings();
        alarmSettings.setVolumeValue(volume);
        // Stores the changed settings through updateByTid, which writes to the template store.
        mediaSettingsLogic.updateByTid(alarmSettings);
        updateStrikeClockUpdateTimeAsync();
    }

    @Override
    public final void setStrikePackage(StrikePackage item) {
        // A null package is ignored. Otherwise the ringtone path and name come from the package.
        if (item != null) {
            MediaSettings alarmSettings = mediaSettingsLogic.getStrikeMediaSettings();
            alarmSettings.setRingtonePath(item.toRingtonePath());
            alarmSettings.setRingtoneName(item.getName());
            mediaSettingsLogic.updateByTid(alarmSettings);
            updateStrikeClockUpdateTimeAsync();
        }
    }

    @Override
    public final boolean setStrikePackage(StrikePackage defWorks, List<StrikeTime> timeOfDays) {
        // Only entries flagged as striking contribute offsets. The schedule is saved with the
        // silent flag off, and the package is applied only if that save succeeds. If no entry
        // strikes, the list is empty and false is returned.
        if (defWorks != null && timeOfDays != null && !timeOfDays.isEmpty()) {
            List<Long> times = new ArrayList<Long>();
            for (StrikeTime timeOfDay : timeOfDays) {
                if (timeOfDay.isStrike()) {
                    times.add(timeOfDay.toMillisSeconds());
                }
            }

            if (saveTimes(times, false)) {
                setStrikePackage(defWorks);
                return true;
            }
        }

        return false;
    }

    /**
     * Restores the chime from sync: hours, silent flag, on/off, update time, package guid, volume.
     */
    @Override
    public final boolean addStrikeClock(boolean[] hours, boolean silentRing, boolean enabled,
            long updateTime, String guid, int volume) {
        // An unknown or null guid falls back to the default package. Package, volume and silent
        // flag are stored before the hours are checked, so they stay applied even when the hours
        // are rejected.
        StrikePackage sp = guid == null ? null : DAOFactory.getStrikePackageDAO(context).findByGuid(guid);
        setStrikePackage(sp == null ? strikeManager.getDefStrikePackage() : sp);
        setVolume(volume);
        setSlientRing(silentRing);
        if (!enabled(hours, silentRing)) {
            return false;
        }
        setEnabled(enabled);
        // The update time from the sync is written after the other changes, each of which also
        // marks the clock as changed.
        clockLogic.updateClockUpdateTime(loadSetting().getId(), updateTime);
        return true;
    }

    @Override
    public final Clock getStrikeClock() {
        return clockLogic.getClockByTid(22);
    }

    @Override
    public final boolean enabled(boolean[] daysEnabled, boolean silentRing) {
        // Anything other than exactly 24 flags is rejected without touching the store.
        if (daysEnabled != null && daysEnabled.length == 24) {
            return saveTimes(toTimeMillisList(daysEnabled), silentRing);
        } else {
            return false;
        }
    }

    @Override
    public final void setSlientRing(boolean silentRing) {
        MediaSettings alarmSettings = mediaSettingsLogic.getStrikeMediaSettings();
        alarmSettings.setSilentRing(silentRing);
        mediaSettingsLogic.updateByTid(alarmSettings);
        updateStrikeClockUpdateTimeAsync();
    }

    @Override
    public final boolean isSlientRing() {
        return mediaSettingsLogic.getStrikeMediaSettings().isSilentRing();
    }

    @Override
    public final boolean isEnabled() {
        Clock ac = loadSetting();
        return ac == null ? false : ac.isEnabled();
    }

    @Override
    public final boolean[] getHourOfDayStates() {
        boolean[] hours = new boolean[24];

        // Each stored offset maps to the hour it falls in, so 9:30 (34,200,000 ms) sets index 9.
        // Minutes are dropped. With nothing stored, hours 8-12 and 14-18 are on.
        Clock alarmInfoSetting = loadSetting();
        if (alarmInfoSetting != null) {
            for (long time : alarmInfoSetting.getDataList()) {
                hours[(int) (time / (3600 * 1000))] = true;
            }
        } else {
            for (int i = 0; i < 24; i++) {
                if ((i >= 8 && i <= 12) || (i >= 14 && i <= 18)) {
                    hours[i] = true;
                } else {
                    hours[i] = false;
                }
            }
        }

        return hours;
    }

    @Override
    public final List<StrikeTime> getStrikeTimeList() {
        Clock alarmInfoSetting = loadSetting();
        List<StrikeTime> am = new ArrayList<StrikeTime>();
        List<StrikeTime> pm = new ArrayList<StrikeTime>();

        if (alarmInfoSetting != null) {
            for (long time : alarmInfoSetting.getDataList()) {
                // The remainder after whole hours gives the minute: 34,200,000 ms is hour 9 with
                // 1,800,000 ms left, which is 30 minutes. Hours 12 and above go to the afternoon
                // list.
                int hour = (int) (time / (3600 * 1000));
                int minute = (int) ((time - hour * 3600 * 1000) / (60 * 1000));
                if (hour >= 12) {
                    pm.add(new StrikeTime(hour, minute, true));
                } else {
                    am.add(new StrikeTime(hour, minute, true));
                }
            }
        } else {
            // These are the same default hours as in getHourOfDayStates: 8-11 in the morning list,
            // and 12 and 14-18 in the afternoon list.
            for (int i = 8; i <= 18; i++) {
                if (i >= 14 || i == 12) {
                    pm.add(new StrikeTime(i, 0, true));
                } else if (i < 12) {
                    am.add(new StrikeTime(i, 0, true));
                }
            }
        }

        // Adds a disabled whole-hour entry for every hour not already present, relying on
        // StrikeTime equality.
        for (int i = 0; i < 24; i++) {
            StrikeTime timeOfDay = new StrikeTime(i, 0, false);
            if (i >= 12) {
                if (!pm.contains(timeOfDay)) {
                    pm.add(timeOfDay);
                }
            } else {
                if (!am.contains(timeOfDay)) {
                    am.add(timeOfDay);
                }
            }
        }

        // Both lists are sorted before merging so that the interleaving pairs hours in order.
        Collections.sort(am);
        Collections.sort(pm);

        // interleave morning and afternoon entries
        for (int i = 0; i < am.size(); i++) {
            // Morning entry i goes in at index 2i, or at the end once that index is past the list.
            // With 0-11 and 12-23 this gives 0, 12, 1, 13, ..., 11, 23. Extra minute entries in
            // one half shift the pairing.
            pm.add(Math.min(i * 2, pm.size()), am.get(i));
        }

        return pm;
    }

    @Override
    public final void resetNextHour() {
        // Saves the stored clock again, unchanged. It does nothing when no clock is stored.
        Clock ac = loadSetting();
        if (ac != null) {
            saveSetting(ac);
        }
    }

    @Override
    public final StrikePackage getStrikePackage() {
        MediaSettings alarmSettings = mediaSettingsLogic.getStrikeMediaSettings();
        // A path with no matching package gives the default package. Type 1 packages carry an
        // installed app's package name in their path. They are named from the app's label, and
        // fall back to the default when the app is not installed.
        StrikePackage task = strikeManager.getStrikePackageByPath(alarmSettings.getRingtonePath());
        if (task == null) {
            task = strikeManager.getDefStrikePackage();
        } else if (task.getType() == 1) {
            PackageManager packageManager = context.getPackageManager();
            try {
                ApplicationInfo info = packageManager.getApplicationInfo(task.getPath(), 0);
                task.setName(info.loadLabel(packageManager).toString());
            } catch (PackageManager.NameNotFoundException e) {
                task = strikeManager.getDefStrikePackage();
            }
        }

        return task;
    }

    @Override
    public final List<StrikePackage> getRecommendStrikePackageList() {
        return strikeManager.getStrikePackageList();
    }
}
