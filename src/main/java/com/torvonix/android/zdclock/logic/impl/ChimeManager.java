package com.torvonix.android.zdclock.logic.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.torvonix.android.zdclock.alarm.ClockExpiredException;
import com.torvonix.android.zdclock.alarm.ClockRangeException;
import com.torvonix.android.zdclock.alarm.InvalidLoopGapException;
import com.torvonix.android.zdclock.database.ClockDao;
import com.torvonix.android.zdclock.database.DaoFactory;
import com.torvonix.android.zdclock.logic.AlarmLogic;
import com.torvonix.android.zdclock.logic.AlarmPlayer;
import com.torvonix.android.zdclock.logic.ClockList;
import com.torvonix.android.zdclock.logic.TaskManager;
import com.torvonix.android.zdclock.logic.impl.exception.AlarmNotEnabledException;
import com.torvonix.android.zdclock.logic.impl.exception.PermissionException;
import com.torvonix.android.zdclock.logic.impl.exception.TimeOutOfRangeException;
import com.torvonix.android.zdclock.model.AlarmClock;
import com.torvonix.android.zdclock.model.RepeatRule;
import com.torvonix.android.zdclock.model.RingtoneSettings;
import com.torvonix.android.zdclock.model.StrikeItem;
import com.torvonix.android.zdclock.model.TimeOfDay;
import com.torvonix.android.zdclock.util.DownloadListener;
import com.torvonix.android.zdclock.util.FileDownloadTask;
import com.torvonix.android.zdclock.util.LogUtil;
import com.torvonix.android.zdclock.util.PhoneStateUtil;
import com.torvonix.android.zdclock.util.SoundResources;
import com.torvonix.security.ApiException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Singleton for the hourly chime, stored as one AlarmClock whose times are offsets from midnight.
 */
public final class ChimeManager implements AlarmPlayer {
    private static AlarmPlayer instance;
    private Context context;
    private AlarmLogic alarmStore;
    private ClockList clockManager;
    private TaskManager strikeManager;
    private ClockDao settingsStore;

    private ChimeManager(Context context) {
        this.context = context;
        alarmStore = ClockManagerImpl.getInstance(context);
        clockManager = AlarmClockManager.getInstance(context);
        strikeManager = StrikeLogicImpl.getInstance(context);
        settingsStore = DaoFactory.createClockDao(context);

        // First use stores a disabled clock built from the default hours, so loadSetting is
        // non-null afterwards unless that save failed.
        if (loadSetting() == null) {
            AlarmClock ac = buildSetting(toTimeMillisList(getDays()), false);
            ac.setEnabled(false);
            saveSetting(ac);
        }
    }

    static AlarmPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new ChimeManager(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Index i of a 24-slot array maps to i hours in ms, e.g. slot 9 gives 32,400,000; any other
     * length yields null.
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
     * Every save failure is logged and reported as false instead of thrown.
     */
    private boolean saveSetting(AlarmClock alarmClock) {
        try {
            return alarmStore.saveClock(alarmClock);
        } catch (AlarmNotEnabledException e) {
            LogUtil.logError(e);
        } catch (ApiException e) {
            LogUtil.logError(e);
        } catch (TimeOutOfRangeException e) {
            LogUtil.logError(e);
        } catch (InvalidLoopGapException e) {
            LogUtil.logError(e);
        } catch (PermissionException e) {
            LogUtil.logError(e);
        } catch (ClockExpiredException e) {
            LogUtil.logException("saveClock", e);
        } catch (ClockRangeException e) {
            LogUtil.logException("saveClock", e);
        }

        return false;
    }

    private boolean saveTimes(List<Long> times, boolean silentRing) {
        if (times == null || times.isEmpty()) {
            return false;
        }
        return saveSetting(buildSetting(times, silentRing));
    }

    /**
     * Reuses the latest stored clock if any, so its id and detail survive; only a new one gets
     * template 22 and its title.
     */
    private AlarmClock buildSetting(List<Long> times, boolean silentRing) {
        if (times == null) {
            return null;
        }

        AlarmClock alarmClock = loadSetting();
        if (alarmClock == null) {
            alarmClock = new AlarmClock();
            alarmClock.setRepeatType2(1);
            alarmClock.setTemplateId(22);
            RepeatRule repeatRule = DaoFactory.createTypeLookup(context).listByType(alarmClock.getTemplateId());
            if (repeatRule != null) {
                alarmClock.setTitle(repeatRule.getLabel());
            }
        }

        if (alarmClock.getAlarmDetail() == null) {
            alarmClock.setAlarmDetail(clockManager.getLastItem());
        }
        alarmClock.getAlarmDetail().setSilentRing(silentRing);
        if (!PhoneStateUtil.isNotEmpty(alarmClock.getAlarmDetail().getRingtonePath())) {
            alarmClock.getAlarmDetail().setRingtonePath(
                    SoundResources.getSoundUri(context));
        }
        // Always enables the clock and reanchors the start to today's midnight, so times stay
        // offsets within the day.
        alarmClock.setEnabled(true);

        // start the schedule at today's midnight
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.clear(Calendar.SECOND);
        c.clear(Calendar.MILLISECOND);
        alarmClock.setStartTime(c.getTimeInMillis());
        alarmClock.setRepeatType(3);
        alarmClock.setTimes(times);
        alarmClock.setSnoozeLimit(24);
        alarmClock.setSoundEnabled(false);

        return alarmClock;
    }

    private AlarmClock loadSetting() {
        return settingsStore.getLatest();
    }

    /**
     * Deletes the latest stored clock rather than saving anything.
     */
    private void persistSetting() {
        AlarmClock ac = loadSetting();
        if (ac != null) {
            settingsStore.removeById(ac.getId());
        }
    }

    @Override
    public final FileDownloadTask createRingtone(StrikeItem task, DownloadListener l) {
        return strikeManager.buildTaskUri(task, l);
    }

    @Override
    public final void release() {
        setVibrateEnabled(false);
    }

    @Override
    public final void setVibrateEnabled(boolean enabled) {
        // Throws NullPointerException when no clock is stored.
        AlarmClock alarmInfoSetting = loadSetting();
        settingsStore.setEnabled(alarmInfoSetting.getId(), enabled);
    }

    @Override
    public final void setStreamType(int volume) {
        RingtoneSettings alarmSettings = clockManager.getLastItem();
        alarmSettings.setVolume(volume);
        // Stores the changed settings through containsItem, which writes to the template store.
        clockManager.containsItem(alarmSettings);
        persistSetting();
    }

    @Override
    public final void setTask(StrikeItem item) {
        if (item != null) {
            RingtoneSettings alarmSettings = clockManager.getLastItem();
            alarmSettings.setRingtonePath(item.buildUrl());
            alarmSettings.setRingtoneName(item.getName());
            clockManager.containsItem(alarmSettings);
            persistSetting();
        }
    }

    @Override
    public final boolean addFromList(StrikeItem defWorks, List<TimeOfDay> timeOfDays) {
        if (defWorks != null && timeOfDays != null && !timeOfDays.isEmpty()) {
            List<Long> times = new ArrayList<Long>();
            for (TimeOfDay timeOfDay : timeOfDays) {
                if (timeOfDay.isEnabled()) {
                    times.add(timeOfDay.toMillis());
                }
            }

            // The task is applied only after the times were saved successfully.
            if (saveTimes(times, false)) {
                setTask(defWorks);
                return true;
            }
        }

        return false;
    }

    @Override
    public final boolean setDaysEnabled(boolean[] daysEnabled, boolean silentRing) {
        if (daysEnabled != null && daysEnabled.length == 24) {
            return saveTimes(toTimeMillisList(daysEnabled), silentRing);
        } else {
            return false;
        }
    }

    @Override
    public final void setRepeat(boolean silentRing) {
        RingtoneSettings alarmSettings = clockManager.getLastItem();
        alarmSettings.setSilentRing(silentRing);
        clockManager.containsItem(alarmSettings);
        persistSetting();
    }

    @Override
    public final boolean isRepeat() {
        AlarmClock ac = settingsStore.getLatest();
        return ac == null ? false : ac.isEnabled();
    }

    @Override
    public final boolean[] getDays() {
        boolean[] days = new boolean[24];

        AlarmClock alarmInfoSetting = loadSetting();
        if (alarmInfoSetting != null) {
            for (long time : alarmInfoSetting.getTimes()) {
                // Minutes are truncated, so 9:30 marks hour 9; an offset of 24 h or more would
                // overrun the array.
                days[(int) (time / (3600 * 1000))] = true;
            }
        } else {
            for (int i = 0; i < 24; i++) {
                // Defaults are 8-12 and 14-18, skipping 13 and the night.
                if ((i >= 8 && i <= 12) || (i >= 14 && i <= 18)) {
                    days[i] = true;
                } else {
                    days[i] = false;
                }
            }
        }

        return days;
    }

    @Override
    public final List<TimeOfDay> listRings() {
        AlarmClock alarmInfoSetting = loadSetting();
        List<TimeOfDay> am = new ArrayList<TimeOfDay>();
        List<TimeOfDay> pm = new ArrayList<TimeOfDay>();

        if (alarmInfoSetting != null) {
            for (long time : alarmInfoSetting.getTimes()) {
                int hour = (int) (time / (3600 * 1000));
                // Splits an offset into hour and minute, e.g. 34,200,000 ms gives 9:30.
                int minute = (int) ((time - hour * 3600 * 1000) / (60 * 1000));
                if (hour >= 12) {
                    pm.add(new TimeOfDay(hour, minute, true));
                } else {
                    am.add(new TimeOfDay(hour, minute, true));
                }
            }
        } else {
            for (int i = 8; i <= 18; i++) {
                // Matches getDays' defaults: 12 and 14-18 go to pm, 8-11 to am, and 13 is skipped.
                if (i >= 14 || i == 12) {
                    pm.add(new TimeOfDay(i, 0, true));
                } else if (i < 12) {
                    am.add(new TimeOfDay(i, 0, true));
                }
            }
        }

        // Adds a disabled whole-hour entry for every hour not already present, relying on
        // TimeOfDay equality.
        for (int i = 0; i < 24; i++) {
            TimeOfDay timeOfDay = new TimeOfDay(i, 0, false);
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

        Collections.sort(am);
        Collections.sort(pm);

        // interleave morning and afternoon entries
        for (int i = 0; i < am.size(); i++) {
            pm.add(i * 2, am.get(i));
        }

        return pm;
    }

    @Override
    public final void stopPlayback() {
        // Saving the stored clock again lets the store reschedule it with its current state.
        AlarmClock ac = loadSetting();
        if (ac != null) {
            saveSetting(ac);
        }
    }

    @Override
    public final StrikeItem getCurrentTask() {
        RingtoneSettings alarmSettings = clockManager.getLastItem();
        StrikeItem task = strikeManager.findTaskByName(alarmSettings.getRingtonePath());
        if (task == null) {
            task = strikeManager.getDefaultTask();
        } else if (task.getType() == 1) {
            PackageManager packageManager = context.getPackageManager();
            try {
                ApplicationInfo info = packageManager.getApplicationInfo(task.getPath(), 0);
                task.setName(info.loadLabel(packageManager).toString());
            } catch (PackageManager.NameNotFoundException e) {
                task = strikeManager.getDefaultTask();
            }
        }

        return task;
    }

    @Override
    public final List<StrikeItem> listAllTasks() {
        return strikeManager.listTemplates();
    }
}
