/*
 * Fetches push JSON with an HTTP GET and passes it on only when it is new. httpGet builds the
 * address from the base URL and app key and adds device parameters. It skips reading when the
 * server's Last-Modified time is not later than the stored one, unwraps gzip and then stores the
 * new time. fetchPush parses the body, compares its "id" with the id stored for that address and
 * drops messages whose limit time has passed. Both methods are static synchronized, so fetches run
 * one at a time.
 */
package com.torvonix.android.common.push;

import android.content.Context;
import android.util.Log;

import com.torvonix.android.common.AppInfoUtils;
import com.torvonix.android.common.DeviceInfo;
import com.torvonix.android.common.util.DisplayLocale;
import com.torvonix.android.common.ZDWorkdsUUID;
import com.torvonix.jvm.common.utils.HttpUtils;
import com.torvonix.jvm.common.utils.NetUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushLogicHelper {

    /**When a push request, return to packet*/
    @SuppressWarnings("rawtypes")
    public static synchronized JSONObject fetchPush(final Context context, final String url, final Map params)
            throws JSONException {
        // Null here means nothing new, no network result or a failure inside httpGet.
        String result = httpGet(context, url, params);
        if (result != null) {
            String key = buildUrl(context, url);
            PushPreferences preferences = PushPreferences.getInstance(context);
            JSONObject json = new JSONObject(result);
            // A body without "id" yields null, while malformed JSON throws JSONException to the
            // caller.
            if (!json.isNull("id")) {
                long id = json.getLong("id");
                long savedId = preferences.getPushId(key);
                // The id is saved before the expiry check, so an expired message is still marked
                // as seen. Example: saved 5, id 6, limit in the past means 6 is stored and null is
                // returned.
                if (id > savedId) {
                    preferences.setPushId(key, id);
                    long limitTime = PushLimitParser.parseLimitTime(json);
                    // limit_time is compared in seconds, and 0 means no limit.
                    long currentTime = System.currentTimeMillis() / 1000L;

                    if (limitTime > 0 && limitTime < currentTime) {
                        return null;
                    }
                    return json;
                }
            }
        }
        return null;
    }

    /**
     * Build a complete push request interface address
     * 
     * @param context Context
     * @param url Push request addresses
     * @return Complete push request address
     */
    private static String buildUrl(final Context context, final String url) {
        // The app key is appended directly and "?" lets the query follow; this same string is the
        // preferences key in both methods.
        return url + AppInfoUtils.getAppKey(context) + "?";
    }

    /**
     * Gets the push content.
     * 
     * @param context Context
     * @param url Push request addresses
     * @param params Push request parameter
     * @return Push results
     */
    @SuppressWarnings("rawtypes")
    private static synchronized String httpGet(final Context context, final String url, final Map params) {

        String url2 = buildUrl(context, url);

        PushPreferences preferences = PushPreferences.getInstance(context);

        // Modification time
        final long modifiedTime = preferences.getModifiedTime(url2);
        InputStream is = null;
        HttpURLConnection conn = null;
        try {
            Map<String, String> params2;
            if (params == null) {
                params2 = new HashMap<String, String>();
            } else {
                // With a caller's map, the device parameters are put into that map itself.
                params2 = params;
            }

            PushPreferences instance = PushPreferences.getInstance(context);
            int uid = instance.getUid();

            params2.put("uuid", ZDWorkdsUUID.getUUIDNoNULL(context));
            params2.put("pm", DeviceInfo.getModel());
            params2.put("ver", DeviceInfo.getVersionName(context));
            params2.put("channel", AppInfoUtils.getChannel(context));
            params2.put("language", DisplayLocale.getInstance().getLocale());
            params2.put("sys", DeviceInfo.getSdkString());

            // user_id is sent only when a nonzero uid is stored.
            if (uid != 0) {
                params2.put("user_id", String.valueOf(uid));
            }
            String query = HttpUtils.buildQuery(params2);
            String fullUrl = url2 + query;

            URL url3 = new URL(NetUtils.route(fullUrl));
            conn = (HttpURLConnection) url3.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);

            // This opens the connection; without a Last-Modified header the value is 0, which
            // never exceeds the stored time, so no body is read.
            long lastModified = conn.getLastModified();
            if (lastModified <= modifiedTime) {
                // The remote time is not newer than the local time
                return null;
            }

            conn.connect();

            is = conn.getInputStream();

            String encoding = conn.getContentEncoding();
            // Only a "gzip" encoding is unwrapped; any other body is read as is.
            boolean gzipped = encoding != null && encoding.equals("gzip");
            if (gzipped) {
                is = new GZIPInputStream(is);
            }
            String response = HttpUtils.readStream(is);

            // Update the modification time
            preferences.setModifiedTime(url2, lastModified);
            return response;
        } catch (UnsupportedEncodingException e) {
            Log.e("PushLogicHelper", "getPushResult e=" + e.toString());
            return null;
        } catch (IOException e) {
            Log.d("PushLogicHelper", "getPushResult e=" + e.toString());
            return null;
        } finally {
            // Runs after either return, releasing the connection and stream even when reading
            // failed.
            disconnect(conn);
            closeQuietly(is);
        }
    }

    /**
     * Close errors are swallowed so they cannot replace the method's result.
     */
    private static void closeQuietly(final InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {

            }
        }
    }

    private static void disconnect(final HttpURLConnection conn) {
        if (conn != null) {
            conn.disconnect();
        }
    }
}
