/*
 * Two helpers: one overlays stored install state onto a catalogue item, and the other decides
 * whether a directory name ends in an hour_minute time key.
 */
package com.torvonix.android.zdclock.logic.impl;

import com.torvonix.android.common.FileUtils;
import com.torvonix.android.zdclock.database.CountDownDao;
import com.torvonix.android.zdclock.model.StrikeItem;

public final class StrikeTimeUtil {
    public static void applyInstalledState(CountDownDao strikeDao,
                                           StrikeItem template) {
        // Matches by guid. A stored row overwrites the item's fields through copyFrom, including
        // its enabled flag, while an item with no stored row is only marked disabled.
        StrikeItem installed = strikeDao.getByName(template.getGuid());
        if (installed != null) {
            template.copyFrom(installed);
        } else {
            template.setEnabled(false);
        }
    }

    /**
     * Null or empty input gives false. Otherwise the last five characters of FileUtils.getBaseName
     * must split on "_" into exactly two integers with hour <= 24 and minute <= 59.
     */
    public static boolean isTimeDirectoryName(String dirName) {
        boolean result = false;
        if (dirName != null && !dirName.equals("")) {
            result = true;
            String file = FileUtils.getBaseName(dirName);
            // Worked cases: "alarm07_30" checks "07_30" and gives true; "07_75" fails the minute
            // limit; "7_5" is shorter than five characters; "1_2_3" splits into three parts, and
            // "12345" into one, so both give false.
            if (file.length() >= 5) {
                int offset = file.length();
                String key = file.substring(offset - 5, offset);
                String[] arr = key.split("_");
                if (arr == null || arr.length != 2) {
                    result = false;
                } else {
                    try {
                        int hour = Integer.valueOf(arr[0]);
                        int minute = Integer.valueOf(arr[1]);
                        // Only upper bounds are checked.
                        result = hour <= 24 && minute <= 59;
                    } catch (NumberFormatException e) {
                        result = false;
                    }
                }
            } else {
                result = false;
            }
        }
        return result;
    }
}
