/*
 * Static helpers used across the app: checking for any connected network, turning a fixed 80 dp
 * icon size into pixels, hiding the soft keyboard, checking whether a path lies on external
 * storage and whether such a file exists, parsing "a:b" integer pairs, formatting byte counts,
 * starting share and feedback-mail choosers, measuring a string's byte width, and deriving a
 * country code and a device UUID. The methods keep no state between calls. isExistingFile is the
 * only one that builds on another, through isInExternalStorage.
 */
package com.torvonix.android.pad.zdclock.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torvonix.android.common.DeviceInfo;
import com.torvonix.android.common.ZDWorkdsUUID;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.util.ChannelUtils;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

/**
 * 系统相关工具方法
 */
public final class AppUtils {

    private static final String fileSeparator = File.separator;

    /**
     * 检查网络连接
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as offline.
        if (cm == null) {
            return false;
        } else {
            // Returns true as soon as any network reports CONNECTED; a null array or no connected
            // entry gives false.
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    public static int getIconSizePx(final Context context) {
        // Converts 80 dp to pixels and adds 0.5 so the int cast rounds to nearest: density 1.5
        // gives 120.5, cast to 120; density 1.33 gives 106.9, cast to 106.
        return (int) (80 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void hideKeyboard(final Context context, final View view) {
        final InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view supplies the window token, so it must be attached to a window; HIDE_NOT_ALWAYS
        // leaves open a keyboard that was shown with SHOW_FORCED.
        inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 文件是否在外部存储中
     */
    public static boolean isInExternalStorage(String path) {
        if(path == null){
            return false;
        }
        // Both sides are lowercased, so the prefix test ignores case: "/STORAGE/emulated/0/a.png"
        // matches a root of "/storage/emulated/0".
        String exStoragePath = Environment.getExternalStorageDirectory().toString().toLowerCase();
        return path.toLowerCase().startsWith(exStoragePath);
    }

    /**
     * 查看文件是否存在
     */
    public static boolean isExistingFile(String path) {
        // Defaults to true, because only paths on external storage are checked on disk; any other
        // path, including null, is reported as existing.
        boolean res = true;
        if(AppUtils.isInExternalStorage(path)){
            final File file = new File(path);
            res = file.isFile() && file.exists();
        }
        return res;
    }

    /**
     * 将2d数组的string类型转为int类型  <p/>
     * <p/>
     * 例如：{"1:2","3:4","5:6"}转成int[][]{{1,2},{3,4},{5,6}}
     */
    public static int[][] parseIntPairs(String[] pairs) {
        if (pairs == null) {
            return null;
        }
        // Each entry is split at ':' and its first two pieces are parsed, so "3:4" gives {3,4} and
        // "1:2:9" gives {1,2}. An entry without ':' throws ArrayIndexOutOfBoundsException,
        // non-numeric text throws NumberFormatException, and an empty array gives an empty result.
        int[][] result = new int[pairs.length][2];
        for (int i = 0; i < pairs.length; i++) {
            String[] subPairs = pairs[i].split(":");
            result[i][0] = Integer.valueOf(subPairs[0]);
            result[i][1] = Integer.valueOf(subPairs[1]);
        }
        return result;
    }

    /**
     * 格式化文件大小
     */
    public static String formatFileSize(long fileS) {
        String fileSizeString = "";
        // Integer division truncates: 1536 gives "1K", 1048575 gives "1023K" and 5000000 gives
        // "4M"; negative values land in the "b" branch.
        if (fileS < 1024) {
            fileSizeString = fileS + "b";
        } else if (fileS < 1048576) {
            fileSizeString = (fileS / 1024) + "K";
        } else {
            fileSizeString = (fileS / 1048576) + "M";
        }
        return fileSizeString;
    }

    /**
     * 分享程序
     */
    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.str_share_text));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.app_name)));
    }

    /**
     * 获取字符串所占的字节宽度
     */
    public static int getByteWidth(String str) {
        int byteWidth = 0;
        for (int i = 0; i < str.length(); i++) {
            // Each UTF-16 char from 0x00 to 0x7F counts 1 and every other char counts 2, so "ab中"
            // gives 4.
            if (str.charAt(i) >= 0x0000 && str.charAt(i) <= 0x007f) {
                byteWidth += 1;
            } else {
                byteWidth += 2;
            }
        }
        return byteWidth;
    }

    /**
     * 发送反馈邮件
     */
    public static void sendFeedbackEmail(Context context) {
        // This holds the app name; with the channel appended it becomes str07, which is formatted
        // into the mail subject.
        String appVersion = context.getResources().getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"service@feedback.example"});
        String str01 = context.getString(R.string.str_feedback_default_content_title);
        String str02 = "ROM:" + DeviceInfo.getBoard();
        String str03 = "API:" + DeviceInfo.getSdkVersion();
        String str04 = "Model:" + DeviceInfo.getModel();
        String str05 = "Country:" + DeviceInfo.getSimCountry(context);
        String str06 = "IMEI+IMSI:" + ZDWorkdsUUID.getUUID(context);
        String str07 = appVersion + ChannelUtils.getChannel(context);

        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.str_feedback_title, str07));
        intent.putExtra(Intent.EXTRA_TEXT, "\n\n\n" + str01 + "\n" + str02 + "\n" + str03
                + "\n" + str04 + "\n" + str05 + "\n" + str06);
        // Any exception from starting the chooser is logged and swallowed, so the caller never
        // sees the failure.
        try {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.str_select_email_client)));
        } catch (Exception e) {
            Log.i("tag", "邮件崩溃了");
        }
    }

    public static String getCountryCode(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String country = locale.getCountry();
        if (country == null) {
            country = "null";
        }
        return country;
    }

    public static String getDeviceUuid(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        // Concatenating with "" turns a null result into the text "null", so the hashCode calls
        // below never run on null.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();

        androidId = "" + Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The Android ID hash fills the high 64 bits, and the device-id hash shifted left 32 bits,
        // ORed with the serial hash, fills the low 64 bits, so the same three inputs give the same
        // UUID string.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String uuid = deviceUuid.toString();

        return uuid;
    }

    
}
