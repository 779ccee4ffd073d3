/*
 * Walks a media cursor on a background thread. It keeps audio files over 100 KB that are neither
 * time-strike directories nor excluded paths, reports them to the callback in one batch, then
 * signals completion.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.database.Cursor;
import android.os.AsyncTask;

import com.torvonix.android.zdclock.model.RingtoneInfo;

import java.util.Arrays;
import java.util.List;

final class MediaFileLoadTask extends AsyncTask<Void, RingtoneInfo, Void> {
    final RecordFileManager owner;
    final Cursor cursor;
    final List<RingtoneInfo> list;
    final LoadCallback callback;

    MediaFileLoadTask(RecordFileManager paramRecordFileManager, Cursor paramCursor, List<RingtoneInfo> paramList, LoadCallback paramLoadCallback) {
        this.owner = paramRecordFileManager;
        this.cursor = paramCursor;
        this.list = paramList;
        this.callback = paramLoadCallback;
    }

    private Void queryAudioFiles() {
        try {
            // The do-while reads the current row before moving, so the cursor must already be on a
            // valid row when the task runs. The finally block closes the cursor, so the task owns
            // it and the caller must not use it afterwards.
            do {
                String name = this.cursor.getString(this.cursor.getColumnIndex("_data"));
                if ((!StrikeTimeUtil.isTimeDirectoryName(name)) && (!RecordFileManager.isExcludedPath(name))) {
                    long size = this.cursor.getLong(this.cursor.getColumnIndex("_size"));
                    // only files larger than 100 KB are listed
                    if (size > 102400L) {
                        String title = this.cursor.getString(this.cursor.getColumnIndex("title"));
                        String artist = this.cursor.getString(this.cursor.getColumnIndex("artist"));
                        RingtoneInfo info = new RingtoneInfo();
                        info.setName(title);
                        info.setSize(size);
                        // The file path is stored as the id and the artist as the url.
                        info.setId(name);
                        info.setUrl(artist);
                        this.list.add(info);
                    }
                }
            }
            while (this.cursor.moveToNext());
        } finally {
            this.cursor.close();
        }
        // All matches reach onLoadResult in a single call. The list is appended to and never
        // cleared here, so items it held before are sent again with the new ones.
        publishProgress((RingtoneInfo[]) this.list.toArray(new RingtoneInfo[0]));
        return null;
    }

    @Override
    protected final Void doInBackground(Void[] paramArrayOfVoid) {
        return queryAudioFiles();
    }

    @Override
    protected final void onPostExecute(Void paramVoid) {
        this.callback.onLoadComplete();
    }

    @Override
    protected final void onProgressUpdate(RingtoneInfo[] paramArrayOfRingtoneInfo) {
        this.callback.onLoadResult(Arrays.asList(paramArrayOfRingtoneInfo));
    }
}
