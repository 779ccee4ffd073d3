package com.torvonix.android.pad.zdclock.ui.weburi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer of a URI handler for the calling page: the JSON text {"result": value}.
 */
public class JsCallbackData {
    private final Object result;

    public JsCallbackData(Object result) {
        this.result = result;
    }

    public String getResult() {
        try {
            // org.json's put drops the key for a null result, giving "{}". A NaN or infinite
            // number throws and also gives "{}".
            return new JSONObject().put("result", result).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
