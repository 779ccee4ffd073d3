/*
 * A content item with no fields beyond the shared ones; fromJSON only runs initCommon, and clone
 * only runs initCommonClone.
 */
package com.torvonix.android.zdclock.live;

import android.util.Log;

import org.json.JSONException;

public class LiveContentReadOnly extends LiveContent {

    private static final long serialVersionUID = 8186784543952618749L;

    private static final String TAG = "LiveContentReadOnly";

    @Override
    public int getType() {
        return LiveContent.LC_TYPE_READONLY;
    }

    @Override
    protected LiveContentReadOnly clone() {
        LiveContentReadOnly liveContent = new LiveContentReadOnly();
        super.initCommonClone(liveContent);
        return liveContent;
    }

    /**
     * Declares the narrower return type, so callers holding this class get a LiveContentReadOnly
     * without a cast.
     */
    @Override
    public LiveContentReadOnly fromJSON(String json) throws JSONException {

        Log.d(TAG, "fromJSON jsonString = " + json);

        super.initCommon(json);

        Log.d(TAG, "fromJSON this.id = " + this.getId());

        return this;
    }
}
