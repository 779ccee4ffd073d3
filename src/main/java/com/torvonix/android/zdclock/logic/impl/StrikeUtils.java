/*
 * Locates strike audio: it checks whether an APK package is installed, builds the hour_minute name
 * fragment, and finds a matching file in a package folder, either for a given time or, as a
 * preview, for any time.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.Context;
import android.content.pm.PackageManager;

import com.torvonix.jvm.common.utils.NumberUtils;

import java.io.File;

public class StrikeUtils {

    public static boolean isApkStrikePackageInstalled(Context context, String apkName) {
        boolean result = false;
        if (apkName != null) {
            try {
                // getApplicationInfo throws NameNotFoundException for a name that is not
                // installed, which leaves result false.
                context.getPackageManager().getApplicationInfo(apkName, 0);
                result = true;
            } catch (PackageManager.NameNotFoundException ignore) {}
        }

        return result;
    }

    public static String getStrkeFilePartName(int hourOfDay, int minute) {
        String hourStr = NumberUtils.getDoubleNumberString(hourOfDay);
        String minuteStr = NumberUtils.getDoubleNumberString(minute);
        String partName = hourStr.concat("_").concat(minuteStr);

        return partName;
    }

    public static String getZipStrikeRingPath(String rootPath, int hourOfDay, int minute) {
        String path = null;

        if(rootPath != null) {
            File rootDirFile = new File(rootPath);

            if(rootDirFile.exists()){
                String[] subList = rootDirFile.list();
                if(subList != null) {
                    String strikeAudioName = getStrkeFilePartName(hourOfDay, minute);
                    for (String file : subList) {
                        // This is a substring match, so the first entry whose name contains the
                        // fragment wins; File.list gives no fixed order when several entries
                        // match.
                        if(file.indexOf(strikeAudioName) > -1) {
                            return rootPath + File.separator + file;
                        }
                    }
                }
            }
        }

        return path;
    }

    public static String getAnyTimeAsZipPreviewFile(String dirPath) {
        String path = null;

        if(dirPath != null) {
            File rootDirFile = new File(dirPath);

            if(rootDirFile.exists()){
                String[] subList = rootDirFile.list();
                if(subList != null) {
                    for (String file : subList) {
                        if(StrikePackageUtils.isStrikeFile(file)) {
                            // getPath drops the trailing slash that analysisConfigXml appends, so
                            // "/sd/pkgA/" with entry "07_30" gives "/sd/pkgA/07_30" without a
                            // doubled separator.
                            return rootDirFile.getPath() + File.separator + file;
                        }
                    }
                }
            }
        }

        return path;
    }
}
