/*
 * Holds an item with a detail text, a detail image, a parent id and a set of clocks, each clock
 * given by its data, time description and web title. fromJSON fills the shared fields through
 * initCommon, then reads these keys and the "clocks" array into three lists. clone makes new lists
 * so the copy and the original can be changed apart.
 */
package com.torvonix.android.zdclock.live;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveContentDetails extends LiveContent {

    private static final long serialVersionUID = 7390302818582623866L;

    private static final String TAG = "LiveContentDetails";

    public static final String LC_PARENT_ID_JSON_KEY = "parent_id";

    public static final String LC_DETAIL_IMG_JSON_KEY = "detail_img";

    public static final String LC_DETAIL_JSON_KEY = "datail";

    public static final String LC_CLOCKS_JSON_KEY = "clocks";

    public static final String LC_CLOCKS_WEB_TITLE_JSON_KEY = "web_title";

    public static final String LC_CLOCKS_TIME_DESC_JSON_KEY = "time_desc";

    public static final String LC_CLOCKS_DATA_JSON_KEY = "data";

    /**
     * Each list gets an entry only when that clock object has the key, so the lists can differ in
     * length and index i need not refer to the same clock in all three.
     */
    private List<String> clocksData;

    private List<String> clocksWebTitle;

    private List<String> clocksTimeDesc;

    private String detail;

    private String detailImg;

    private int parentId;

    @Override
    public int getType() {
        return LiveContent.LC_TYPE_DETAILS;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDetailImg() {
        return detailImg;
    }

    public void setDetailImg(String detailImg) {
        this.detailImg = detailImg;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public List<String> getTimesDesc() {
        return clocksTimeDesc;
    }

    public void setTimesDesc(List<String> timesDesc) {
        this.clocksTimeDesc = timesDesc;
    }

    public List<String> getWebTitles() {
        return clocksWebTitle;
    }

    public void setWebTitles(List<String> webTitles) {
        this.clocksWebTitle = webTitles;
    }

    public List<String> getClocksData() {
        return clocksData;
    }

    public void setClocksData(List<String> clocksData) {
        this.clocksData = clocksData;
    }

    /**
     * New ArrayLists are built so that adding to or removing from the copy's lists leaves the
     * original's unchanged; the String elements themselves are shared.
     */
    @Override
    protected LiveContentDetails clone() {
        LiveContentDetails liveContent = new LiveContentDetails();
        super.initCommonClone(liveContent);
        
        List<String> clocksData = new ArrayList<String>();
        clocksData.addAll(getClocksData());
        liveContent.clocksData = clocksData;
        
        List<String> timesDesc = new ArrayList<String>();
        timesDesc.addAll(getTimesDesc());
        liveContent.clocksTimeDesc = timesDesc;
        
        List<String> webTitles = new ArrayList<String>();
        webTitles.addAll(getWebTitles());
        liveContent.clocksWebTitle = webTitles;
        
        liveContent.detail = this.detail;
        liveContent.detailImg = this.detailImg;        
        liveContent.parentId = this.parentId;
        
        return liveContent;
    }

    @Override
    public LiveContent fromJSON(String json) throws JSONException {
    	
    	Log.d(TAG, "fromJSON jsonString = " + json);
    	
        super.initCommon(json);
    	
    	JSONObject jobj = new JSONObject(json);
    	    	
        // These stay null when there is no "clocks" key, and are still assigned to the fields
        // below, so a repeated fromJSON call without clocks replaces earlier lists with null.
        List<String> clocksData = null;
        List<String> clocksWebTitle = null;
        List<String> clocksTimeDesc = null;
    	
	    if (!jobj.isNull(LC_PARENT_ID_JSON_KEY)) {
        	this.parentId = jobj.getInt(LC_PARENT_ID_JSON_KEY);
        }
	    
	    if (!jobj.isNull(LC_DETAIL_IMG_JSON_KEY)) {
	    	this.detailImg = jobj.getString(LC_DETAIL_IMG_JSON_KEY);
	    }
        
	    if (!jobj.isNull(LC_DETAIL_JSON_KEY)) {
	    	this.detail = jobj.getString(LC_DETAIL_JSON_KEY);
    	}   
	    
	    if (!jobj.isNull(LC_CLOCKS_JSON_KEY)) {	    	
	    	
	    	clocksData = new ArrayList<String>();
	        clocksWebTitle = new ArrayList<String>();
	        clocksTimeDesc = new ArrayList<String>();
	        
        	// getJSONArray throws if "clocks" is not an array, and getLiveContent then returns
        	// null.
        	JSONArray clocksJsonArray = jobj.getJSONArray(LC_CLOCKS_JSON_KEY);
	        
        	JSONObject clockObj = null;	        
    		int length = clocksJsonArray.length();
    		String tempJSON = null;
    		for (int i = 0; i < length; i++) {
    			// Each element is read as text and parsed, so it may be an object or a string
    			// holding one.
    			tempJSON = clocksJsonArray.getString(i);
    			
    			Log.d(TAG, "fromJSON clocksJsonArray.getString(i) = " + clocksJsonArray.getString(i));
    			
                clockObj = new JSONObject(tempJSON);
    		
	    		// Example: elements {"data":"d1"} and {"data":"d2","web_title":"w"} give
	    		// clocksData ["d1","d2"], clocksWebTitle ["w"] and an empty clocksTimeDesc.
	    		if (!clockObj.isNull(LC_CLOCKS_DATA_JSON_KEY)) {
	    			
	    			clocksData.add(clockObj.getString(LC_CLOCKS_DATA_JSON_KEY));
	    		}	    		
	    		
	    		if (!clockObj.isNull(LC_CLOCKS_TIME_DESC_JSON_KEY)) {
	    			
	    			clocksTimeDesc.add(clockObj.getString(LC_CLOCKS_TIME_DESC_JSON_KEY));
	    		}	    		
	    		
	    		if (!clockObj.isNull(LC_CLOCKS_WEB_TITLE_JSON_KEY)) {
	    			
	    			clocksWebTitle.add(clockObj.getString(LC_CLOCKS_WEB_TITLE_JSON_KEY));
	    		}
    		}
	    }	    
	    
	    this.clocksData = clocksData;
	    this.clocksTimeDesc = clocksTimeDesc;
	    this.clocksWebTitle = clocksWebTitle;
	    
	    Log.d(TAG, "fromJSON this.clocksData = " + this.clocksData);
	    
        return this;
    }
}
