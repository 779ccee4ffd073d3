/*
 * Static Android helpers that each get what they need from the Context passed in: the 24-hour
 * setting, notification cancel, share and feedback intents opened through a chooser, checks on
 * ringtone paths and URIs, size and width-based text measures, device identifiers, network state
 * and parsing of "hour:minute" strings. The path helpers share File.separator, held in SEPARATOR.
 * No method keeps state between calls.
 */
package com.torvonix.android.pad.zdclock.util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.torvonix.android.common.DeviceInfo;
import com.torvonix.android.common.ZDWorkdsUUID;
import com.torvonix.android.pad.zdclock.R;

import java.io.File;
import java.util.UUID;

public class Utils {

    private static final String SEPARATOR = File.separator;

    /**
     * Reads the system's 12/24-hour choice for this context.
     */
    public static boolean get24HourMode(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    public static void cancelNotification(Context context, int id) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id must match the one the notification was posted with; the call does nothing if no
        // such notification is showing.
        nm.cancel(id);
    }

    public static void shareApp(Context context) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        i.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.str_share_text));
        // createChooser makes the system show an app picker each time instead of a remembered
        // default.
        context.startActivity(Intent.createChooser(i, context.getString(R.string.app_name)));
    }

    /**
     * 通过电子邮件反馈程序错误
     */
    public static void feedbackByEmail(Context context) {
        String appName = context.getResources().getString(R.string.app_name);
        appName += DeviceInfo.getVersionName(context);
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});

        String content_title = context.getString(R.string.str_feedback_default_content_title);
        String rom = "ROM:" + DeviceInfo.getBoard();
        String api = "API:" + DeviceInfo.getSdkVersion();
        String model = "Model:" + DeviceInfo.getModel();
        String country = "Country:" + DeviceInfo.getSimCountry(context);
        String uuid = "IMEI+IMSI:" + ZDWorkdsUUID.getUUID(context);

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.str_feedback_title, appName));
        // The body starts with three line breaks, leaving empty lines above the device details,
        // which follow one per line.
        emailIntent.putExtra(Intent.EXTRA_TEXT,
                "\n\n\n"
                + content_title + "\n" + rom + "\n" + api + "\n" + model + "\n" + country + "\n" + uuid);

        // Any exception from startActivity is caught and only logged, so a failure shows nothing
        // to the user and does not crash the app.
        try {
            context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.str_select_email_client)));
        } catch (Exception e) {
            Log.i("tag", "邮件崩溃了");
        }
    }

    /**
     * 检查文件路径，并确保最后一个字符为separator
     *
     * @param path 文件路径
     * @return 返回确认最后字符为Utils.SEPARATOR的文件路径
     */
    public static String makeSureFilePath(String path) {
        // null stays null; "/a/b" becomes "/a/b/", and "/a/b/" is returned unchanged.
        if (path == null) {
            path = null;
        } else if (!path.endsWith(SEPARATOR)) {
            path = path + SEPARATOR;
        }
        return path;
    }

    /**
     * 获取完整文件名中的路径部分
     *
     * @param fileFullName 完整文件名
     * @return 文件路径部分
     */
    public static String getFilePath(String fileFullName) {
        String path = null;
        if (fileFullName != null) {
            // Cuts at the last separator: "/x/ring/a.mp3" gives "/x/ring", a name with no
            // separator gives null, and "dir/" gives "dir".
            int index = fileFullName.lastIndexOf(SEPARATOR);
            if (index > -1) {
                path = fileFullName.substring(0, index);
            }
        }
        return path;
    }

    /**
     * 根据路径获取是否为sdcard上的文件
     *
     * @param fileFullName 文件路径
     * @return true表示这是一个sdcard上的文件，否则返回false
     */
    public static boolean isSDCardFile(String fileFullName) {
        boolean ret = false;
        if (fileFullName == null) {
            ret = false;
        } else {
            // Both sides are lower-cased, so the prefix test ignores case.
            String sdcardRoot = Environment.getExternalStorageDirectory().toString().toLowerCase();
            ret = fileFullName.toLowerCase().startsWith(sdcardRoot);
        }
        return ret;
    }

    /**
     * 判断铃声在SD卡的路径是否存在
     *
     * @param uriPath 铃声路径
     * @return true表示铃声路径存在
     */
    public static boolean isRingtoneExist(String uriPath) {
        // Starts true, so null, content URIs and paths outside external storage all count as
        // existing; only paths on external storage are checked on disk.
        boolean isExist = true;

        if (isSDCardFile(uriPath)) {
            File file = new File(uriPath);
            isExist = file.isFile() && file.exists();
        }

        return isExist;
    }

    /**
     * 判断铃声是否来自系统设置
     *
     * @param uriPath 铃声URI
     * @return true表示铃声来自系统，否则返回false
     */
    public static boolean isSysRingFile(String uriPath) {
        boolean ret = false;
        if (uriPath != null) {
            // A case-insensitive substring test, so "content:/" matches anywhere in the string,
            // not only at the start.
            ret = uriPath.toLowerCase().indexOf("content:/") > -1;
        }
        return ret;
    }

    public static String getFileSizeString(long fileLength) {
        String ret;
        // Integer division truncates: 1536 gives "1K", and 5000000 gives "4M".
        if (fileLength < 1024L) {
            ret = (fileLength + "b");
        } else if (fileLength < 1024 * 1024L) {
            ret = (fileLength / 1024 + "K");
        } else {
            ret = (fileLength / (1024 * 1024) + "M");
        }
        return ret;
    }

    public static int getStringLen(final String str) {
        // 采用半角字符计数的方法，即非ASCII字符（如中文）算两个字
        int cnt = 0;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Counts in half-width units: "ab" plus one Chinese character gives 1 + 1 + 2 = 4; a
            // null str throws NullPointerException.
            if (c < 0 || c > 127) {
                // 非ASCII字符
                cnt += 2;
            } else {
                cnt++;
            }
        }
        return cnt;
    }

    // 是否是ldpi的屏幕（屏幕宽度小于1000）
    public static boolean isLdpi(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The width is in raw pixels for the current orientation, so the same device can answer
        // differently after rotation.
        return wm.getDefaultDisplay().getWidth() < 1000;
    }

    /**
     * 隐藏虚拟键盘
     *
     * @param context 上下文
     * @param v       关联的view
     */
    public static void hideSoftInput(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static String getCounty(Context context) {
        String country = context.getResources().getConfiguration().locale.getCountry();
        if (country == null) {
            country = "null";
        }
        return country;
    }

    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        // Colons become hyphens; a null address is returned as null.
        String result = info.getMacAddress();
        if (result != null) {
            result = result.replace(":", "-");
        }
        return result;
    }

    // 获取uuid
    public static String getUUID(Context context) {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;
        // The "" + prefix turns a null result into the text "null", so hashCode below never sees
        // null.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The Android id hash forms the most significant long and the two telephony hashes the
        // least significant one; String.hashCode is fixed for given text, so the same inputs give
        // the same UUID on every call.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String uuid = deviceUuid.toString();
        return uuid;
    }

    /**
     * 网络状态检测。
     *
     * @param context 上下文
     * @return 返回网络状态，true 可用; false 不可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager mgr = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr != null) {
            // Returns true at the first network in the CONNECTED state; with no manager, no info
            // array or no connected network, the result is false.
            NetworkInfo[] info = mgr.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static int[][] getTimeIntervals(String[] quiteTimes) {
        int[][] ret = null;
        if (quiteTimes != null) {
            ret = new int[quiteTimes.length][2];
            for (int i = 0; i < quiteTimes.length; i++) {
                // Each entry is "hour:minute": "22:30" gives {22, 30}; an entry without a colon
                // throws ArrayIndexOutOfBoundsException, non-numeric parts throw
                // NumberFormatException, and a null array returns null.
                String[] times = quiteTimes[i].split(":");
                ret[i][0] = Integer.valueOf(times[0]);
                ret[i][1] = Integer.valueOf(times[1]);
            }
        }
        return ret;
    }
}
