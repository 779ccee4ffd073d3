/*
 * Provides helpers for strike packages: a display author with a localized fallback, a name test
 * for hour_minute audio files, and syncing packages against what the DAO has stored.
 * checkInstalled opens the DAO once and passes it to checkWebStrikeInstalled for each package,
 * updating the list's objects in place.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.Context;

import com.torvonix.android.common.FileUtils;
import com.torvonix.android.zdclock.dao.DAOFactory;
import com.torvonix.android.zdclock.dao.IStrikePackageDAO;
import com.torvonix.android.zdclock.logic.R;
import com.torvonix.android.zdclock.model.StrikePackage;
import com.torvonix.android.zdclock.util.CommonUtils;

import java.util.List;

public class StrikePackageUtils {

    public static String getAuthor(Context context, StrikePackage pkg){
        String author = null;
        if(pkg != null){
            author = pkg.getAuthor();
        }

        // A null package and an author that CommonUtils.isNotEmpty rejects both fall back to the
        // localized unknown-author string.
        if (!CommonUtils.isNotEmpty(author)) {
            author = context.getString(R.string.strike_pkg_author_unknown);
        }
        return author;
    }

    public static boolean isStrikeFile(String fileName){
        boolean result = false;
        if(fileName != null && !fileName.equals("")){
            fileName = FileUtils.getFileName(fileName);
            // Only the last five characters are checked. For example, "bell07_30" reduces to
            // "07_30", splits into 7 and 30, and passes; non-digits or a wrong underscore count
            // there give false.
            if(fileName.length() >= 5){
                int length = fileName.length();
                fileName = fileName.substring(length - 5, length);
                String x[] = fileName.split("_");
                if(x != null && x.length == 2){
                    try {
                        int hour = Integer.valueOf(x[0]);
                        int min = Integer.valueOf(x[1]);
                        // The hour may be 24, so "24_00" passes, while "12_60" does not.
                        result = !(hour > 24 || min > 59);
                    } catch (NumberFormatException e) {

                    }
                }
            }
        }
        return result;
    }

    public static void checkInstalled(Context context, List<StrikePackage> pkgList) {
        if(pkgList != null && !pkgList.isEmpty()) {
            IStrikePackageDAO pkgDao = DAOFactory.getStrikePackageDAO(context);
            for (StrikePackage pkg : pkgList) {
                checkWebStrikeInstalled(pkgDao, pkg);
            }
        }
    }

    public static void checkWebStrikeInstalled(IStrikePackageDAO pkgDao, StrikePackage pkg) {
        // A stored package with the same guid means it is installed, and pkg takes its data
        // through copyFrom; pkg must not be null.
        StrikePackage oldPackage = pkgDao.findByGuid(pkg.getGuid());
        if (oldPackage != null) {
            pkg.copyFrom(oldPackage);
        } else {
            pkg.setInstalled(false);
        }
    }
}
