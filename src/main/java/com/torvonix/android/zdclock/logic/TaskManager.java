/*
 * Contract for strike tasks: default, lookup by name, lists of tasks, history and templates,
 * opening a task in an Activity, validity and enabled checks, saving, deleting and clearing all.
 */
package com.torvonix.android.zdclock.logic;

import android.app.Activity;

import com.torvonix.android.common.exception.SdcardNotFoundException;
import com.torvonix.android.zdclock.logic.impl.exception.AlarmInvalidException;
import com.torvonix.android.zdclock.logic.impl.exception.MessageException;
import com.torvonix.android.zdclock.model.StrikeItem;
import com.torvonix.android.zdclock.util.OnLoadUriListener;
import com.torvonix.android.zdclock.util.Ringtone;

import java.util.List;

// Manages a set of tasks.
public interface TaskManager {
    StrikeItem getDefaultTask();

    StrikeItem findTaskByName(String taskName);

    List listHistory();

    List listTasks();

    void openTask(Activity activity, StrikeItem task);

    /**
     * Returns a Ringtone for the task and takes a listener to be told about URI loading.
     */
    Ringtone buildTaskUri(StrikeItem task,
            OnLoadUriListener listener);

    /**
     * Deleting can fail on missing storage, with a message, or for an invalid alarm, each as a
     * checked exception the caller must handle.
     */
    boolean deleteTask(StrikeItem task)
            throws SdcardNotFoundException, MessageException,
            AlarmInvalidException;

    /**
     * Validity and enabled state are separate checks, so a task can pass one and fail the other.
     */
    boolean isTaskValid(StrikeItem task);

    boolean isTaskEnabled(StrikeItem task);

    List listTemplates();

    void clearAll();

    void saveTask(StrikeItem task);
}
