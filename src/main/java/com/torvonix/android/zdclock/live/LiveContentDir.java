/*
 * Holds a directory item with its own parent and target ids and a nested link giving a name,
 * detail image, icon, id and target id. fromJSON fills the shared fields through initCommon, then
 * the top-level ids, then the link fields. clone copies the shared fields through initCommonClone
 * and the rest directly.
 */
package com.torvonix.android.zdclock.live;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveContentDir extends LiveContent {

    private static final long serialVersionUID = -2810111768292329080L;

    private static final String TAG = "LiveContentDir";

    public static final String LC_PARENT_ID_JSON_KEY = "parent_id";

    /**
     * Read at the top level into targetId; LC_LINK_TARGET_ID_JSON_KEY has the same text but is
     * read inside the link object into linkTargetId.
     */
    public static final String LC_TARGET_ID_JSON_KEY = "target_id";

    public static final String LC_LINK_JSON_KEY = "link";

    public static final String LC_LINK_NAME_JSON_KEY = "name";

    public static final String LC_LINK_DETAIL_IMG_JSON_KEY = "detail_img";

    public static final String LC_LINK_ICON_JSON_KEY = "icon";

    public static final String LC_LINK_ID_JSON_KEY = "id";

    public static final String LC_LINK_TARGET_ID_JSON_KEY = "target_id";

    /**
     * The link fields are set only from the nested link object and stay null or 0 when it is
     * missing.
     */
    private String linkName;

    private String linkDetailImg;

    private String linkIcon;

    private int parentId;

    private int targetId;

    private int linkId;

    private int linkTargetId;

    @Override
    public int getType() {
        return LiveContent.LC_TYPE_DIR;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public String getLinkDetailImg() {
        return linkDetailImg;
    }

    public void setLinkDetailImg(String linkDetailImg) {
        this.linkDetailImg = linkDetailImg;
    }

    public String getLinkIcon() {
        return linkIcon;
    }

    public void setLinkIcon(String linkIcon) {
        this.linkIcon = linkIcon;
    }

    public int getLinkId() {
        return linkId;
    }

    public void setLinkId(int linkId) {
        this.linkId = linkId;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public int getLinkTargetId() {
        return linkTargetId;
    }

    public void setLinkTargetId(int linkTargetId) {
        this.linkTargetId = linkTargetId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    /**
     * Every field here is a String or an int, so copying each one gives a copy that can be changed
     * apart from the original.
     */
    @Override
    protected LiveContentDir clone() {
        LiveContentDir liveContent = new LiveContentDir();
        super.initCommonClone(liveContent);        
        
        liveContent.linkDetailImg = this.linkDetailImg;
        liveContent.linkIcon = this.linkIcon;
        liveContent.linkId = this.linkId;
        liveContent.linkName = this.linkName;
        liveContent.linkTargetId = this.linkTargetId;
        liveContent.parentId = this.parentId;
        liveContent.targetId = this.targetId;
        
        return liveContent;
    }

    @Override
    public LiveContent fromJSON(String json) throws JSONException {
    	
    	Log.d(TAG, "fromJSON jsonString = " + json);
    	
        super.initCommon(json);
    	
    	JSONObject jobj = new JSONObject(json);
    	    	
	    if (!jobj.isNull(LC_PARENT_ID_JSON_KEY)) {
        	this.parentId = jobj.getInt(LC_PARENT_ID_JSON_KEY);
        }
	    if (!jobj.isNull(LC_TARGET_ID_JSON_KEY)) {
        	this.targetId = jobj.getInt(LC_TARGET_ID_JSON_KEY);
        }
	    
	    if (!jobj.isNull(LC_LINK_JSON_KEY)) {
	    	// The link value is read as text and parsed again, so it may be a nested object or a
	    	// string holding one; text that is not an object makes this throw.
	    	String linkStr = jobj.getString(LC_LINK_JSON_KEY);
	    	JSONObject jobjLink = new JSONObject(linkStr);
	    	if (!jobjLink.isNull(LC_LINK_NAME_JSON_KEY)) {
	    		this.linkName = jobjLink.getString(LC_LINK_NAME_JSON_KEY);
	        }
	    	if (!jobjLink.isNull(LC_LINK_DETAIL_IMG_JSON_KEY)) {
	    		this.linkDetailImg = jobjLink.getString(LC_LINK_DETAIL_IMG_JSON_KEY);
	        }
	    	if (!jobjLink.isNull(LC_LINK_ICON_JSON_KEY)) {
	    		this.linkIcon = jobjLink.getString(LC_LINK_ICON_JSON_KEY);
	        }
	    	if (!jobjLink.isNull(LC_LINK_ID_JSON_KEY)) {
	    		this.linkId = jobjLink.getInt(LC_LINK_ID_JSON_KEY);
	        }
	    	if (!jobjLink.isNull(LC_LINK_TARGET_ID_JSON_KEY)) {
	    		this.linkTargetId = jobjLink.getInt(LC_LINK_TARGET_ID_JSON_KEY);
	        }	    	
	    }	    
	    
	    Log.d(TAG, "fromJSON this.linkName = " + this.linkName);
	    
        return this;
    }
}
