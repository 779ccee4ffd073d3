/*
 * Reads the owner's recorded files on a background thread, then on the main thread hands the list
 * to the callback, result first and completion second. An IOException or missing SD card yields
 * null, so onLoadResult can receive null and must handle it.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.os.AsyncTask;

import com.torvonix.android.common.storage.SdcardNotFoundException;
import com.torvonix.android.zdclock.model.RingtoneInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class ListLoadTask extends AsyncTask<Void, Void, List<RingtoneInfo>> {
    final RecordFileManager owner;
    final LoadCallback callback;

    ListLoadTask(RecordFileManager paramRecordFileManager, LoadCallback paramLoadCallback) {
        this.owner = paramRecordFileManager;
        this.callback = paramLoadCallback;
    }

    private List<RingtoneInfo> loadList() {
        try {
            // The result is cast to ArrayList, so listRecordFiles is expected to return one.
            List localList = this.owner.listRecordFiles();
            return (ArrayList) localList;
        } catch (IOException local1) {
            local1.printStackTrace();
            return null;
        } catch (SdcardNotFoundException local2) {
            local2.printStackTrace();
            return null;
        }
    }

    @Override
    protected final List<RingtoneInfo> doInBackground(Void[] paramArrayOfVoid) {
        return loadList();
    }

    @Override
    protected final void onPostExecute(List<RingtoneInfo> paramList) {
        this.callback.onLoadResult(paramList);
        this.callback.onLoadComplete();
    }
}
