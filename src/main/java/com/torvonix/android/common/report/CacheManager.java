/*
 * Stores report records in one file per action under a fixed directory, and reads them back
 * grouped by key. write makes sure the directory exists, then passes the record's string form to
 * FileUtils.writeString for "<dir>/<action>.tmp". getDatas reads that file line by line, rebuilds
 * each record with RawReportData.buildFrom, and keeps only those newer than a cutoff, grouped by
 * their key. clear deletes the file for one action.
 */
package com.torvonix.android.common.report;

import android.util.Log;

import com.torvonix.android.common.FileUtils;
import com.torvonix.android.common.utils.SDCardUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CacheManager {
    private final static String TAG = "CacheManager";
    private String mFilePath;
    public CacheManager(String filePath) {
        // A null path falls back to the SD card root, as resolved by SDCardUtils.getPath("/").
        mFilePath = filePath == null? SDCardUtils.getPath("/") : filePath;
    }

    /**
     * Reports failure as false instead of throwing, so write can skip the record quietly when the
     * directory can't be made.
     */
    private boolean ensurePathExists() {
        boolean bOk = true;

        try {
            SDCardUtils.makeSureDirExist(mFilePath);
        } catch (Exception e) {
            bOk = false;
        }

        return bOk;
    }
    
    public void write(RawReportData cache) {
        if (!ensurePathExists()) {
            return;
        }
        // The file name comes from the action name: for example, directory "/sdcard/x" and action
        // "login" give "/sdcard/x/login.tmp".
        String filePath = getFilePath(cache.getActionName());
        FileUtils.writeString(filePath, cache.toString(), true);
    }
    
    public void clear(String actionName) {
        if (actionName != null) {
            FileUtils.delete(getFilePath(actionName));
        }
    }

    private String getFilePath(String actionName) {
        return mFilePath + "/" + actionName + ".tmp";
    }
    
    /**
     * The time test is strictly greater, so a record stamped exactly at minDateTime is dropped. A
     * missing file gives an empty map. Other read errors are logged, and the records grouped
     * before the error are still returned.
     */
    public Map<String, List<RawReportData>> getDatas(long minDateTime, String actionName) {
        Map<String, List<RawReportData>> ret = new HashMap<String, List<RawReportData>>(); 
        BufferedReader fr = null;
        try {
            fr = new BufferedReader(new FileReader(getFilePath(actionName)));
            String line;
            do {
                line = fr.readLine();
                RawReportData c = RawReportData.buildFrom(line);
                if (c != null && c.getTime() > (minDateTime)) {
                    List<RawReportData> list = ret.get(c.getKey());
                    // The first record seen for a key starts a new list; for later records, put
                    // just stores the same list again.
                    list = list == null? new ArrayList<RawReportData>() : list;
                    list.add(c);
                    ret.put(c.getKey(), list);
                }
            } while (line != null);
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            Log.e(TAG, "clearDateaBefore", e);
        } finally {
            try {
                if (fr != null) fr.close();
            } catch (Exception ex) {}
        }
        
        return ret;
    }
}
