/*
 * Downloads the splash configuration through Downloader and turns the saved JSON array into
 * SplashItem objects. buildParams supplies device and app details as the query, execute writes the
 * reply to the target file, and loadItems then reads that file back. Only mode 0 entries that
 * carry every required field are kept, and each keeps at most one image, the one tagged splash.
 */
package com.torvonix.android.common.splash;

import android.content.Context;
import android.util.Log;

import com.torvonix.android.common.AppInfoUtils;
import com.torvonix.android.common.DeviceInfo;
import com.torvonix.android.common.DeviceUtils;
import com.torvonix.android.common.FileUtils;
import com.torvonix.android.common.ZDWorkdsUUID;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SplashConfig extends Downloader {
    private SimpleDateFormat dateFormat;

    /**
     * Returns null when obj is null or when any required key is missing, mistyped, or holds a date
     * that dateFormat cannot parse, so one bad entry is dropped without affecting the others. A
     * missing images array also drops the item, while an array with no splash entry keeps it with
     * image null.
     */
    private SplashItem parseSplashItem(JSONObject obj) {
        SplashItem splashItem = null;
        if (obj != null) {
            splashItem = new SplashItem();
            try {
                splashItem.name = obj.getString("name");
                splashItem.startTime = dateFormat.parse(obj.getString("start_time"));
                splashItem.endTime = dateFormat.parse(obj.getString("end_time"));
                splashItem.priority = obj.getInt("priority");

                SplashImage image = null;
                JSONArray images = obj.getJSONArray("images");
                for (int i = 0; i < images.length(); i++) {
                    JSONObject imgObj = images.getJSONObject(i);
                    if (imgObj != null) {
                        String suffix = imgObj.getString("suffix");
                        // Later matches overwrite earlier ones, so with two splash images the last
                        // in the array wins.
                        if (suffix.equals("splash")) {
                            image = new SplashImage();
                            image.suffix = suffix;
                            image.format = imgObj.getString("format");
                            image.url = imgObj.getString("url");
                            image.md5 = imgObj.getString("md5");
                        }
                    }
                }

                splashItem.image = image;
            } catch (JSONException e) {
                splashItem = null;
            } catch (ParseException e) {
                splashItem = null;
            }
        }

        return splashItem;
    }

    /**
     * Returns an immutable empty list when the file cannot be read or is not a JSON array. A later
     * JSONException, such as an entry without a numeric mode, stops parsing but keeps the items
     * gathered before it.
     */
    public final List<SplashItem> loadItems(File file) {
        List<SplashItem> list = Collections.emptyList();
        String contents = FileUtils.readString(file.getPath());
        if (contents != null) {
            try {
                JSONArray arr = new JSONArray(contents);
                list = new ArrayList<SplashItem>(arr.length());
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    if (obj != null && obj.getInt("mode") == 0) {
                        SplashItem item = parseSplashItem(obj);
                        if (item != null) {
                            list.add(item);
                        }
                    }
                }
            } catch (JSONException e) {
                Log.e("SplashConfig", "Error when parsing splash config");
            }
        }
        return list;
    }

    @Override
    public final Map<String, String> buildParams(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", AppInfoUtils.getAppKey(context));
        params.put("platform", "0");
        params.put("pm", DeviceInfo.getModel());
        params.put("appVersion", DeviceInfo.getVersionName(context));
        params.put("channel", AppInfoUtils.getChannel(context));
        params.put("uuid", ZDWorkdsUUID.getUUIDNoNULL(context));
        params.put("region", Locale.getDefault().getCountry());
        String userId = "";
        params.put("user_id", userId != null ? userId : "");
        int[] screenSize = DeviceUtils.getScreenSize(context);
        // screenSize[0] and screenSize[1] form the value, for example {1080, 1920} gives
        // 1080x1920.
        params.put("resolution", screenSize[0] + "x" + screenSize[1]);
        params.put("apiVersion", String.valueOf(0));
        return params;
    }
}
