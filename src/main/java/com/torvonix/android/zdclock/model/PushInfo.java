/*
 * Holds one pushed dialog message (id, title, body, type, url, two button labels and a limit time)
 * and moves it between JSON text, an HTTP request and a file in the app's internal files
 * directory. getPushInfo fetches a JSON object from hostName plus uri and passes it to
 * fromJSONObject. saveToFile stores the toJson output in feedsdialog.txt, and
 * getPushDialogInfoFromFile reads it back through fromJSONObjectString. The parse methods fill and
 * return the receiver itself, so each static helper creates a fresh PushInfo before parsing.
 */
package com.torvonix.android.zdclock.model;

import android.content.Context;

import com.torvonix.android.common.DeviceInfo;
import com.torvonix.android.common.FileUtils;
import com.torvonix.android.common.ZDWorkdsUUID;
import com.torvonix.android.common.util.DisplayLocale;
import com.torvonix.jvm.common.utils.HttpUtils;

import java.io.File;
import java.io.Serializable;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class PushInfo implements Serializable {
	private static final long serialVersionUID = 7849247880019600833L;

	private static final String JSON_ID_KEY = "id";
	private static final String JSON_TITLE_KEY = "title";
	private static final String JSON_BODY_KEY = "body";
	private static final String JSON_TYPE_KEY = "type";
	private static final String JSON_URL_KEY = "url";
	private static final String JSON_BTN_FIRST = "left";
	private static final String JSON_BTN_SECOND = "right";
	private static final String JSON_LIMIT_TIME = "limit_time";
	
	public static final String PUSH_DIALOG_PATH = ".zdclock/cache";
	public static final String PUSH_DIALOG_FILE_NAME = "feedsdialog.txt";

	private long id;
	private String title;
	private String body;
	private int type;
	private String url;
	private String left;
	private String right;
	private long limit_time;

	public PushInfo(long id, String title, String body, int type, String url,
			String left, String right, long limitTime) {
		super();
		this.id = id;
		this.title = title;
		this.body = body;
		this.type = type;
		this.url = url;
		this.left = left;
		this.right = right;
		this.limit_time = limitTime;
	}

	public PushInfo() {
		super();
	}

	public String getBody() {
		return body;
	}

	public String getTitle() {
		return title;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLeft() {
		return left;
	}

	public void setLeft(String left) {
		this.left = left;
	}

	public String getRight() {
		return right;
	}

	public void setRight(String right) {
		this.right = right;
	}

	public void setLimit_time(long limit_time) {
		this.limit_time = limit_time;
	}

	public long getLimit_time() {
		return limit_time;
	}

	/**
	 * Overwrites every field of this object and returns this, not a copy; a null argument returns
	 * null and leaves the fields untouched. A key that is missing or JSON null resets its field to
	 * the local default (id 0, type -1, limit_time 0, strings null) instead of keeping the old
	 * value. A value of the wrong kind, such as "id":"abc", makes its getter throw JSONException,
	 * and because the setters run only after all reads succeed, a failed parse changes nothing.
	 */
	public PushInfo fromJSONObject(JSONObject jsonObject) throws JSONException {

		if (jsonObject == null) {
			return null;
		}

		long id = 0;
		String title = null;
		String body = null;
		int type = -1;
		String url = null;
		String left = null;
		String right = null;
		long limit_time = 0L;

		if (!jsonObject.isNull(JSON_ID_KEY))
			id = jsonObject.getLong(JSON_ID_KEY);

		if (!jsonObject.isNull(JSON_TITLE_KEY))
			title = jsonObject.getString(JSON_TITLE_KEY);

		if (!jsonObject.isNull(JSON_BODY_KEY))
			body = jsonObject.getString(JSON_BODY_KEY);

		if (!jsonObject.isNull(JSON_TYPE_KEY))
			type = jsonObject.getInt(JSON_TYPE_KEY);

		if (!jsonObject.isNull(JSON_URL_KEY))
			url = jsonObject.getString(JSON_URL_KEY);

		if (!jsonObject.isNull(JSON_BTN_FIRST))
			left = jsonObject.getString(JSON_BTN_FIRST);

		if (!jsonObject.isNull(JSON_BTN_SECOND))
			right = jsonObject.getString(JSON_BTN_SECOND);

		if (!jsonObject.isNull(JSON_LIMIT_TIME))
			limit_time = jsonObject.getLong(JSON_LIMIT_TIME);

		final PushInfo dfi = this;

		dfi.setId(id);
		dfi.setTitle(title);
		dfi.setBody(body);
		dfi.setType(type);
		dfi.setUrl(url);
		dfi.setLeft(left);
		dfi.setRight(right);
		dfi.setLimit_time(limit_time);

		return dfi;
	}

	/**
	 * JSONObject throws JSONException on malformed text; valid text goes through fromJSONObject,
	 * so the same defaults apply.
	 */
	public PushInfo fromJSONObjectString(String jsonString) throws JSONException {
		final JSONObject jsonObject = new JSONObject(jsonString);
		return fromJSONObject(jsonObject);
	}

	/**
	 * id, type and limit_time are always written, but the five strings only when non-null; reading
	 * the output back with fromJSONObject turns an absent string into null again. Returns null if
	 * JSONStringer throws JSONException.
	 */
	public String toJson() {
		JSONStringer jsonStringer;
		String jsonStr = null;
		try {
			jsonStringer = new JSONStringer();
			jsonStringer.object();
			jsonStringer.key(JSON_ID_KEY).value(id);
			jsonStringer.key(JSON_TYPE_KEY).value(type);
			jsonStringer.key(JSON_LIMIT_TIME).value(limit_time);

			if (title != null)
				jsonStringer.key(JSON_TITLE_KEY).value(title);
			if (body != null)
				jsonStringer.key(JSON_BODY_KEY).value(body);
			if (url != null)
				jsonStringer.key(JSON_URL_KEY).value(url);
			if (left != null)
				jsonStringer.key(JSON_BTN_FIRST).value(left);
			if (right != null)
				jsonStringer.key(JSON_BTN_SECOND).value(right);
			jsonStringer.endObject();
			jsonStr = jsonStringer.toString();

		} catch (JSONException e) {
		}
		return jsonStr;
	}

	/**
	 * synchronized static, so concurrent callers queue on the class lock and this method runs one
	 * request at a time. Returns null when the response is null, an empty object {}, or fails to
	 * parse.
	 */
	public synchronized static PushInfo getPushInfo(Context context,
			String hostName, String uri, String channel) {
		
		final String httpRequestPath = hostName + uri;
		JSONObject resultValue = null;
		// The device model and the locale string pass through URLEncoder; the other values are
		// sent as they are.
		final String[][] params = {
				{ "uuid", ZDWorkdsUUID.getUUIDNoNULL(context) },
				{ "pm", URLEncoder.encode(DeviceInfo.getModel()) },
				{ "ver", DeviceInfo.getVersionName(context) },
				{ "channel", channel },
				{ "language", URLEncoder.encode(DisplayLocale.getInstance().getLocale()) },
				{ "sys", Integer.toString(DeviceInfo.getSdkVersion()) }
		};
		resultValue = HttpUtils.getJSON(httpRequestPath, params);

		if (resultValue == null || resultValue.length() == 0) {
			return null;
		} 
		final PushInfo pushInfo = new PushInfo();
		try {
			return pushInfo.fromJSONObject(resultValue);
		} catch (JSONException e) {
		}
		return null;
	}

	/**
	 * Writes to feedsdialog.txt directly under context.getFilesDir(), the same path
	 * getPushDialogInfoFromFile reads; pushInfo must be non-null because toJson is called on it.
	 */
	public static void saveToFile(Context context, PushInfo pushInfo) {
		String basePath = context.getFilesDir().getAbsolutePath();
		String pushDialogFile = basePath + File.separatorChar + PUSH_DIALOG_FILE_NAME;
		FileUtils.writeString(pushDialogFile, pushInfo.toJson(), false);
	}

	/**
	 * Returns null when the file is missing, its content reads as null, or the text is not valid
	 * JSON, so callers get either a parsed object or null.
	 */
	public static PushInfo getPushDialogInfoFromFile(Context context) {
		String basePath = context.getFilesDir().getAbsolutePath();
		String pushDialogFile = basePath + File.separatorChar + PUSH_DIALOG_FILE_NAME;
		if(!FileUtils.isExist(pushDialogFile)){
			return null;
		}
		String jsonString = FileUtils.readString(pushDialogFile);
		if (jsonString == null) {
			return null;
		}
		final PushInfo pushDialogInfo = new PushInfo();
		try {
			return pushDialogInfo.fromJSONObjectString(jsonString);
		} catch (JSONException e) {
		}
		return null;
	}
}
