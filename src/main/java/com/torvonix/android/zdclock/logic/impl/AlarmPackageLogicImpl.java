/*
 * Fetches the remote catalogue of alarm packages and turns each JSON entry into a StrikeItem.
 * getInstance keeps one shared instance built from the application context, and the constructor
 * opens the DAO that later supplies locally stored install state. listEntries sends app, device
 * and channel parameters through HttpClient.getJson and reads the "items" array. It maps each
 * entry field by field and passes it through StrikeTimeUtil.applyInstalledState before adding it.
 * A null response returns an empty list, and a JSON error returns the items built before it.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.Context;

import com.torvonix.android.common.ChannelHelper;
import com.torvonix.android.common.DeviceIds;
import com.torvonix.android.common.DeviceInfo;
import com.torvonix.android.common.util.AppInfoUtils;
import com.torvonix.android.zdclock.database.CountDownDao;
import com.torvonix.android.zdclock.database.DaoFactory;
import com.torvonix.android.zdclock.logic.EntryProvider;
import com.torvonix.android.zdclock.model.StrikeItem;
import com.torvonix.android.zdclock.util.LogUtil;
import com.torvonix.security.HttpClient;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打点闹钟包接口
 * 
 */
public final class AlarmPackageLogicImpl implements EntryProvider {
    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    private static EntryProvider instance;

    private Context context;
    private CountDownDao strikeDao;

    /**
     * Passes the application context rather than the caller's context, so the long-lived instance
     * holds no Activity.
     */
    static EntryProvider getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmPackageLogicImpl(
                    context.getApplicationContext());
        }
        return instance;
    }

    private AlarmPackageLogicImpl(Context context) {
        this.context = context;
        strikeDao = DaoFactory.createTemplateDao(context);
    }

    @Override
    public List listEntries() {
        List<StrikeItem> templates = new ArrayList<StrikeItem>();
        String uri = "http://api.alarm-host.example/alarm3/" + "json/getAlarmPackages";
        // Each row is a name/value pair for the request; the device model is URL-encoded here and
        // the other values are passed exactly as their helpers return them.
        String params[][] = {
                { "apiVersion", String.valueOf(1) },
                { "appVersion", ChannelHelper.getAppVersion(context) },
                { "pm", URLEncoder.encode(DeviceInfo.getModel()) },
                { "uuid", DeviceIds.getDeviceUid(context) },
                { "channel", AppInfoUtils.getChannel(context) },
                { "platform", "0" } };
        JSONObject json = HttpClient.getJson(uri, params);
        if (json != null) {
            try {
                // A missing "items" key throws JSONException, which ends parsing with an empty
                // list.
                JSONArray arr = json.getJSONArray("items");
                if (arr != null) {
                    for (int i = 0, n = arr.length(); i < n; i++) {
                        // A missing or mistyped field in any entry throws and stops the loop;
                        // entries already added stay in the result.
                        JSONObject object = arr.getJSONObject(i);
                        StrikeItem template = new StrikeItem();
                        template.setDetail(object.getString("detail"));
                        template.setSize(object.getLong("fileSize"));
                        template.setDownloadUrl(object.getString("url"));
                        template.setName(object.getString("name"));
                        template.setImagePath(object.getString("image"));
                        // The "downloads" count is stored through setModifiedTime, and
                        // "updateTime" goes to the create time below.
                        template.setModifiedTime(object.getLong("downloads"));
                        template.setAuthor(object.getString("author"));
                        template.setExtra(object.getString("previewUrl"));
                        template.setGuid(object.getString("uid"));
                        // Format 1 becomes type 1, which buildTaskUri saves as ".apk", and format
                        // 0 becomes type 2, saved as ".zip"; any other value leaves the
                        // StrikeItem's default type.
                        int format = object.getInt("format");
                        if (format == 1) {
                            template.setType(1);
                        } else if (format == 0) {
                            template.setType(2);
                        }
                        template.setCreateTime(object.getLong("updateTime"));
                        // If a stored record has the same guid, its fields overwrite this entry;
                        // otherwise the entry is marked disabled.
                        StrikeTimeUtil.applyInstalledState(strikeDao, template);
                        templates.add(template);
                    }
                }
            } catch (JSONException e) {
                LogUtil.logError(e);
            }
        }
        return templates;
    }
}
