/*
 * Holds a user's account profile and session fields and fills them from a server JSON object.
 * getUserInfo parses text and hands it to fromJSONObject, which updates the receiver in place.
 * clone makes a separate holder with the same values. Only sessionId, userId, nickname, sex and
 * headImgUrl come from JSON; email, password and headImg are set only through the constructor or
 * setters.
 */
package com.torvonix.android.zdclock.model;

import java.io.File;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPersonalInfo implements Serializable, Cloneable {
	private static final long serialVersionUID = -3998408347553475944L;

	private String sessionId;
	private int userId;
	private String email;
	private String password;
	private String nickname;
	private int sex;
	private File headImg;
	private String headImgUrl;

	private static final String JSON_SESSIONID_KEY = "sessionId";
	private static final String JSON_USERID_KEY = "userId";
	private static final String JSON_NICKNAME_KEY = "nickname";
	private static final String JSON_SEX_KEY = "sex";
	private static final String JSON_HEAD_IMG_URL_KEY = "headUrl";

	public UserPersonalInfo() {
		super();
	}

	public UserPersonalInfo(String sessionId, int userId, String email, String password, String nickname, int sex,
			File headImg, String headImgUrl) {
		super();
		this.sessionId = sessionId;
		this.userId = userId;
		this.email = email;
		this.password = password;
		this.nickname = nickname;
		this.sex = sex;
		this.headImg = headImg;
		this.headImgUrl = headImgUrl;
	}

	/**
	 * A null string returns a new empty object and leaves the receiver unchanged. Otherwise
	 * malformed text throws JSONException from the JSONObject constructor, and the result is this
	 * object itself.
	 */
	public UserPersonalInfo getUserInfo(String userInfo) throws JSONException {

		if (userInfo == null) {
			return new UserPersonalInfo();
		}

		final JSONObject obj = new JSONObject(userInfo);

		return fromJSONObject(obj);
	}

	/**
	 * Missing or JSON-null keys reset their field to a default (userId 0, sex -1, strings null),
	 * while email, password and headImg keep what they held. Every read happens before any setter,
	 * so a JSONException from a wrongly typed value leaves the object unchanged.
	 */
	public UserPersonalInfo fromJSONObject(JSONObject jsonObject) throws JSONException {

		String sessionid = null;
		int userid = 0;
		String nickname = null;
		int sex = -1;
		String headurl = null;

		if (!jsonObject.isNull(JSON_SESSIONID_KEY))
			sessionid = jsonObject.getString(JSON_SESSIONID_KEY);

		if (!jsonObject.isNull(JSON_USERID_KEY))
			userid = jsonObject.getInt(JSON_USERID_KEY);

		if (!jsonObject.isNull(JSON_NICKNAME_KEY))
			nickname = jsonObject.getString(JSON_NICKNAME_KEY);

		if (!jsonObject.isNull(JSON_SEX_KEY))
			sex = jsonObject.getInt(JSON_SEX_KEY);

		if (!jsonObject.isNull(JSON_HEAD_IMG_URL_KEY))
			headurl = jsonObject.getString(JSON_HEAD_IMG_URL_KEY);

		final UserPersonalInfo dfi = this;

		dfi.setSessionId(sessionid);
		dfi.setUserId(userid);
		dfi.setNickname(nickname);
		dfi.setSex(sex);
		dfi.setHeadImgUrl(headurl);

		return dfi;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public File getHeadImg() {
		return headImg;
	}

	public void setHeadImg(File headImg) {
		this.headImg = headImg;
	}

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}

	/**
	 * Builds the copy through setters instead of Object.clone, so no CloneNotSupportedException
	 * can arise. The strings and the headImg File are shared with the original, not duplicated.
	 */
	public UserPersonalInfo clone() {
		UserPersonalInfo cloneUserInfo = new UserPersonalInfo();

		cloneUserInfo.setEmail(this.getEmail());
		cloneUserInfo.setHeadImg(this.getHeadImg());
		cloneUserInfo.setHeadImgUrl(this.getHeadImgUrl());
		cloneUserInfo.setNickname(this.getNickname());
		cloneUserInfo.setPassword(this.getPassword());
		cloneUserInfo.setSessionId(this.getSessionId());
		cloneUserInfo.setSex(this.getSex());
		cloneUserInfo.setUserId(this.getUserId());

		return cloneUserInfo;
	}

}
