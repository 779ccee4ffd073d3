/*
 * Models one item of live content read from JSON, and builds the right subtype from it.
 * getLiveContent reads the numeric "type" key, creates the matching subclass and calls its
 * fromJSON. Each fromJSON first calls initCommon to fill the shared fields below, then reads its
 * own keys from the same JSON text. initCommonClone copies those shared fields into a new
 * instance, so each subclass clone only copies its own fields.
 */
package com.torvonix.android.zdclock.live;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LiveContent implements Serializable {
    
    private static final long serialVersionUID = 5185921210055308659L;

    /**
     * Read from the top-level object only; LC_TAG_TYPE_JSON_KEY has the same text but is read
     * inside the nested tag object, so the two never collide.
     */
    public static final String LC_TYPE_JSON_KEY = "type";   

    public static final String LC_NAME_JSON_KEY = "name";
    
    public static final String LC_DESC_JSON_KEY = "desc";
    
    public static final String LC_GROUP_JSON_KEY = "group";   
    
    public static final String LC_ICON_JSON_KEY = "icon";
    
    public static final String LC_ORDER_ID_JSON_KEY = "order_id";
    
    public static final String LC_ID_JSON_KEY = "id";
    
    public static final String LC_TAG_JSON_KEY = "tag";
    
    public static final String LC_TAG_EXPIRES_JSON_KEY = "expires";
    
    public static final String LC_TAG_TYPE_JSON_KEY = "type";
    
    /**
     * Names a nested object whose data, time_desc and web_title keys fill clockData, clockTimeDesc
     * and clockWebTitle.
     */
    public static final String LC_CLOCK_JSON_KEY = "clock";
    
    public static final String LC_CLOCK_WEB_TITLE_JSON_KEY = "web_title";
    
    public static final String LC_CLOCK_TIME_DESC_JSON_KEY = "time_desc";    
    
    public static final String LC_CLOCK_DATA_JSON_KEY = "data";
    
    /**
     * Same text as LC_CLOCK_TIME_DESC_JSON_KEY, but read at the top level into timeDesc, not
     * inside the clock object.
     */
    public static final String LC_TIME_DESC_JSON_KEY = "time_desc";    
    
    // 0 is undefined, so we start defining our enums from 1
    protected static final int LC_TYPE_DIR = 1;

    protected static final int LC_TYPE_DETAILS = 2;   

    protected static final int LC_TYPE_URL = 3;

    protected static final int LC_TYPE_READONLY = 4;
    
    protected static final int LC_TYPE_LOCALCLOCK = 5;
    
    /**
     * These fields keep 0 or null on a new instance until initCommon finds a non-null value for
     * their key.
     */
    private int id;
    
    private int orderId;
    
    private int group;
    
    private String name;
    
    private String desc;
    
    private String icon;
    
    private String timeDesc;
    
    private int tagType;
    
    private long tagExpires;
    
    private String clockWebTitle;
    
    private String clockTimeDesc;
    
    private String clockData;    
    
    public int getId() {
        return id;
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public long getTagExpires() {
        return tagExpires;
    }

    public void setTagExpires(long tagExpires) {
        this.tagExpires = tagExpires;
    }

    public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
    }
    
    public String getClockData() {
        return clockData;
    }

    public void setClockData(String clockData) {
        this.clockData = clockData;
    }    

    public String getClockTimeDesc() {
        return clockTimeDesc;
    }

    public void setClockTimeDesc(String clockTimeDesc) {
        this.clockTimeDesc = clockTimeDesc;
    }

    public String getClockWebTitle() {
        return clockWebTitle;
    }

    public void setClockWebTitle(String clockWebTitle) {
        this.clockWebTitle = clockWebTitle;
    }

    /**
     * Implementations fill this instance from the JSON text and return it; the ones shown call
     * initCommon first and return this, so getLiveContent gets back the object it created.
     */
    public abstract LiveContent fromJSON(String json) throws JSONException;
    
    public abstract int getType();   
    
    /**
     * Copies every shared field onto the given instance; String fields are immutable, so sharing
     * them by reference is enough.
     */
    protected void initCommonClone(LiveContent liveContent) {
        
        liveContent.id = this.id;
        liveContent.orderId = this.orderId;
        liveContent.group = this.group;
        liveContent.name = this.name;       
        liveContent.desc = this.desc;
        liveContent.icon = this.icon;
        liveContent.timeDesc = this.timeDesc;
        liveContent.tagType = this.tagType;
        liveContent.tagExpires = this.tagExpires;        
        liveContent.clockWebTitle = this.clockWebTitle;
        liveContent.clockTimeDesc = this.clockTimeDesc;
        liveContent.clockData= this.clockData;
    }
    
    /**
     * Parses the text on its own, so subclasses parse the same string again for their own keys;
     * any JSONException from bad syntax or a wrong value type reaches the caller.
     */
    protected void initCommon(String json) throws JSONException {
        
    	JSONObject jobj = new JSONObject(json);
    	
    	
    	// isNull is true for a missing key and for an explicit null, so both leave the field
    	// unchanged; a present non-numeric value such as "group":"abc" makes getInt throw.
    	if (!jobj.isNull(LC_GROUP_JSON_KEY)) {
    		this.group = jobj.getInt(LC_GROUP_JSON_KEY);
    	}
    	
    	if (!jobj.isNull(LC_NAME_JSON_KEY)) {
    		this.name = jobj.getString(LC_NAME_JSON_KEY);
    	}
    	
    	if (!jobj.isNull(LC_DESC_JSON_KEY)) {
    		this.desc = jobj.getString(LC_DESC_JSON_KEY);
        }
    	
    	if (!jobj.isNull(LC_ICON_JSON_KEY)) {
    		this.icon = jobj.getString(LC_ICON_JSON_KEY);
    	}
        
    	if (!jobj.isNull(LC_ID_JSON_KEY)) {
    		this.id = jobj.getInt(LC_ID_JSON_KEY);
        }
        
    	if (!jobj.isNull(LC_ORDER_ID_JSON_KEY)) {
            this.orderId = jobj.getInt(LC_ORDER_ID_JSON_KEY);
        }
    	
    	if (!jobj.isNull(LC_TIME_DESC_JSON_KEY)) {
            this.timeDesc = jobj.getString(LC_TIME_DESC_JSON_KEY);
        }
    	
    	if (!jobj.isNull(LC_CLOCK_JSON_KEY)) {
    		// The clock value is read as text and parsed again, so it may be a nested object or a
    		// string holding one; a plain string that is not an object makes the JSONObject
    		// constructor throw.
    		String clockStr = jobj.getString(LC_CLOCK_JSON_KEY);
            JSONObject jobjClock = new JSONObject(clockStr);
        	    
            if (!jobjClock.isNull(LC_CLOCK_DATA_JSON_KEY)) {
            	this.clockData = jobjClock.getString(LC_CLOCK_DATA_JSON_KEY);
            }
            
            if (!jobjClock.isNull(LC_CLOCK_TIME_DESC_JSON_KEY)) {
            	this.clockTimeDesc = jobjClock.getString(LC_CLOCK_TIME_DESC_JSON_KEY);
            }
            
            if (!jobjClock.isNull(LC_CLOCK_WEB_TITLE_JSON_KEY)) {
            	this.clockWebTitle = jobjClock.getString(LC_CLOCK_WEB_TITLE_JSON_KEY);
            }
    	}        
        
    	if (!jobj.isNull(LC_TAG_JSON_KEY)) {  
    		// Same read-then-parse step as for clock; tagExpires is read as a long and tagType as
    		// an int.
    		String tagStr = jobj.getString(LC_TAG_JSON_KEY);
            JSONObject jobjTag = new JSONObject(tagStr);
        	
            if (!jobjTag.isNull(LC_TAG_EXPIRES_JSON_KEY)) {
            	this.tagExpires = jobjTag.getLong(LC_TAG_EXPIRES_JSON_KEY);
            }
            
            if (!jobjTag.isNull(LC_TAG_TYPE_JSON_KEY)) {
            	this.tagType = jobjTag.getInt(LC_TAG_TYPE_JSON_KEY);
            }
    	} 
    }
    
    /**
     * Synchronized on the class, so concurrent calls run one at a time. Returns null when the text
     * is not valid JSON, when fromJSON throws, or when the type matches no case. For example
     * "{\"type\":3,\"url\":\"u\"}" builds a LiveContentUrl with url "u", while "{\"type\":9}"
     * returns null.
     */
    public static synchronized LiveContent getLiveContent(String json) {
    	
        LiveContent liveContent = null;
        
        try {
        	JSONObject jobj = new JSONObject(json);        	
        	// Starts at 0 so a missing or null "type" key matches no case and the method returns
        	// null.
        	int typeType = 0;
        	if (!jobj.isNull(LC_TYPE_JSON_KEY)) {
        		typeType = jobj.getInt(LC_TYPE_JSON_KEY);
                
            }
            switch(typeType) {
	            case LC_TYPE_DIR:
	                liveContent = new LiveContentDir();
	                // fromJSON returns the instance it filled, so the reassignment keeps the same
	                // object.
	                liveContent = liveContent.fromJSON(json);
	                break;
	            case LC_TYPE_DETAILS:
	                liveContent = new LiveContentDetails();
	                liveContent = liveContent.fromJSON(json);
	                break;
	            case LC_TYPE_URL:
	                liveContent = new LiveContentUrl();
	                liveContent = liveContent.fromJSON(json);
	                break;
	            case LC_TYPE_READONLY:
                    liveContent = new LiveContentReadOnly();
                    liveContent = liveContent.fromJSON(json);
                    break;	            
            }
        } catch(JSONException jsonex) {
            liveContent = null;
        }
        return liveContent;
    }
}
