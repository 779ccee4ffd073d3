/*
 * A content item that adds one url to the shared fields. fromJSON runs initCommon and then reads
 * the top-level "url" key, and clone copies the shared fields and the url.
 */
package com.torvonix.android.zdclock.live;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveContentUrl extends LiveContent {
    
    private static final long serialVersionUID = 2630842568403355117L;

    private static final String TAG = "LiveContentUrl";

    public static final String LC_URL_JSON_KEY = "url";
    
    private String url;
    
    @Override
    public int getType() {
        return LiveContent.LC_TYPE_URL;
    }
    
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    
    @Override
    protected LiveContentUrl clone() {
        LiveContentUrl liveContent = new LiveContentUrl();
        super.initCommonClone(liveContent);
        liveContent.url = this.url;
        return liveContent;
    }

    @Override
    public LiveContent fromJSON(String json) throws JSONException {
    	
    	Log.d(TAG, "fromJSON jsonString = " + json);
    	
        super.initCommon(json);
    	    	
        JSONObject jobj = new JSONObject(json);
    	
	    // A missing or null url key leaves url as it was, which is null on a new instance.
	    if (!jobj.isNull(LC_URL_JSON_KEY)) {
	    	this.url = jobj.getString(LC_URL_JSON_KEY);
	    }
        
        Log.d(TAG, "fromJSON this.url = " + this.url);
        
        return this;
    }
}
