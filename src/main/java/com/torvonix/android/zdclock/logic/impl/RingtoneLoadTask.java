/*
 * Loads the system ringtone list on a background thread and sends it to the callback in batches.
 * Items already in the shared list are published first and the list is cleared. Ringtones then
 * follow in batches of six, with a smaller final batch for any remainder, and onLoadComplete comes
 * after every batch.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;

import com.torvonix.android.zdclock.model.RingtoneInfo;

import java.util.Arrays;
import java.util.List;

final class RingtoneLoadTask extends AsyncTask<Void, RingtoneInfo, Void> {
    final RecordFileManager owner;
    final List<RingtoneInfo> list;
    final LoadCallback callback;

    RingtoneLoadTask(RecordFileManager paramRecordFileManager, List<RingtoneInfo> paramList, LoadCallback paramLoadCallback) {
        this.owner = paramRecordFileManager;
        this.list = paramList;
        this.callback = paramLoadCallback;
    }

    private Void loadRingtones() {
        RingtoneManager localRingtoneManager = new RingtoneManager(this.owner.context);
        localRingtoneManager.setIncludeDrm(true);
        // Type 7 and DRM inclusion decide what the manager's cursor lists.
        localRingtoneManager.setType(7);
        Cursor localCursor = null;
        try {
            localCursor = localRingtoneManager.getCursor();
        } catch (IllegalArgumentException localIllegalArgumentException) {
            // no system ringtones available; the items already in the list are still published
        }
        // This first batch may be empty, so the callback can receive an empty list.
        publishProgress((RingtoneInfo[]) this.list.toArray(new RingtoneInfo[0]));
        this.list.clear();
        // The cursor is placed before the first row, so moveToNext in the loop condition reads
        // every row, the first included.
        if (localCursor != null) {
            localCursor.moveToPosition(-1);
            while (localCursor.moveToNext()) {
                int i = localCursor.getPosition();
                Ringtone localRingtone = localRingtoneManager.getRingtone(i);
                // Rows the manager cannot turn into a Ringtone are skipped and do not count toward
                // a batch.
                if (localRingtone == null) {
                    continue;
                }
                String title = localRingtone.getTitle(this.owner.context);
                Uri localUri = localRingtoneManager.getRingtoneUri(i);
                RingtoneInfo localRingtoneInfo = new RingtoneInfo();
                localRingtoneInfo.setName(title);
                // The ringtone URI string becomes the id; no size or url is set.
                localRingtoneInfo.setId(localUri.toString());
                this.list.add(localRingtoneInfo);
                // Example: 14 usable ringtones give batches of 6, 6 and 2, while exactly 12 give
                // two batches and no final one.
                if (this.list.size() == 6) {
                    publishProgress((RingtoneInfo[]) this.list.toArray(new RingtoneInfo[0]));
                    this.list.clear();
                }
            }
            if (this.list.size() > 0) {
                publishProgress((RingtoneInfo[]) this.list.toArray(new RingtoneInfo[0]));
                this.list.clear();
            }
        }
        return null;
    }

    @Override
    protected final Void doInBackground(Void[] paramArrayOfVoid) {
        return loadRingtones();
    }

    @Override
    protected final void onPostExecute(Void paramVoid) {
        this.callback.onLoadComplete();
    }

    @Override
    protected final void onProgressUpdate(RingtoneInfo[] paramArrayOfRingtoneInfo) {
        // A null callback skips the result batches here.
        if (this.callback != null) {
            this.callback.onLoadResult(Arrays.asList(paramArrayOfRingtoneInfo));
        }
    }
}
