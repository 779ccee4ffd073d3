package com.torvonix.android.pad.zdclock.ui.weburi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles one kind of zdclock:// URI. parseIntent reads the URI's query parameters; execute()
 * returns false when there is nothing to do (a parameter missing or invalid), else it hands its
 * result to the proxy callback.
 */
public abstract class UriHandler {
    protected final Activity activity;
    private final Uri uri;
    private final Map<String, String> params = new HashMap<String, String>();
    private ProxyCallback callback;

    public UriHandler(Activity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    public void parseIntent(Intent intent) {
        // The intent's data takes precedence; the constructor's URI is the fallback. Either must
        // be hierarchical, or reading its query throws.
        Uri data = intent.getData() != null ? intent.getData() : uri;
        for (String name : data.getQueryParameterNames()) {
            // A repeated name yields only its first, decoded value. A second parseIntent adds to
            // the map and overwrites names already there.
            params.put(name, data.getQueryParameter(name));
        }
    }

    public void setProxyCallback(ProxyCallback callback) {
        this.callback = callback;
    }

    /** The query parameter, or null when it is missing or empty. */
    protected final String getParam(String name) {
        String value = params.get(name);
        // An empty value counts as missing, so "?data=" reads as null.
        return value == null || value.length() == 0 ? null : value;
    }

    protected final void sendResult(Object result) {
        // Without a callback the result is dropped.
        if (callback != null) {
            callback.onUriResult(new JsCallbackData(result));
        }
    }

    public abstract boolean execute();
}
