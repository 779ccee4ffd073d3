package com.torvonix.android.common.push;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The limit is read as epoch seconds by the caller.
 */
final public class PushLimitParser implements Serializable {

    /**
     * Analytical time limit, the value of 0 shows no time-limit
     * @param json JSONObject push response object
     * @return Time limit
     */
    public static long parseLimitTime(final JSONObject json) {
        long result = 0;
        // A missing, null or non-numeric limit gives 0, which means no limit.
        if (!json.isNull("limit_time")) {
            try {
                result = json.getLong("limit_time");
            } catch (JSONException e) {

            }
        }
        return result;
    }
}
