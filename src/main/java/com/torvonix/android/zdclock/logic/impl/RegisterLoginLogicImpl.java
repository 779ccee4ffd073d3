/*
 * Sends register, login, logout and password-reset requests to the account service as POST forms
 * and stores the results in ConfigManager. Register and login share getRegisterLoginCode, which
 * reads error_code, caches the credentials and the returned user object, and resets both sync
 * times to zero. Logout clears the session id, user id and cached user info locally whatever the
 * server answers. Each public call returns -1 when no response string arrives, and otherwise the
 * parsed error_code, which is 0 when the field is missing.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.Context;

import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.logic.IRegisterLoginLogic;
import com.torvonix.android.zdclock.model.UserPersonalInfo;
import com.torvonix.android.zdclock.util.ChannelUtils;
import com.torvonix.android.zdclock.util.CommonUtils;
import com.torvonix.android.zdclock.util.ImageUtils;
import com.torvonix.jvm.common.utils.HttpUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterLoginLogicImpl implements IRegisterLoginLogic {

	private Context mContext;
	private static final String JSON_USER_KEY = "user";

	private static final String REGISTER_URL = "https://account.example/api/register";
	private static final String LOGIN_URL = "https://account.example/api/login";
	private static final String RETRIEVE_PASSWORD_URL = "https://account.example/api/sendResetEmail";
	private static final String LOGOUT_URL = "https://account.example/api/logout";

	/**
	 * Replaced on every getInstance call, unlike the other logic singletons.
	 */
	private static IRegisterLoginLogic instance = null;

	private RegisterLoginLogicImpl(Context context) {
		mContext = context;
	}

	static IRegisterLoginLogic getInstance(Context context) {
		instance = new RegisterLoginLogicImpl(context);
		return instance;
	}

	/**
	 * Basic params from CommonUtils for the current channel, plus the submitted email and
	 * password.
	 */
	private Map<String, String> getParams(UserPersonalInfo userInfo) {

		Map<String, String> params = CommonUtils.getBasicParams(mContext, ChannelUtils.getChannel(mContext), "1001");
		params.put("password", userInfo.getPassword());
		params.put("email", userInfo.getEmail());

		return params;
	}

	private int getRegisterLoginCode(String jsonString,
									 UserPersonalInfo userInfo) {

		// Stays 0 when the field is absent or the JSON cannot be parsed.
		int error_code = 0;
		ConfigManager cm = ConfigManager.getInstance(mContext);
		try {
			JSONObject jsonObject = new JSONObject(jsonString);

			if (!jsonObject.isNull("error_code")) {
				error_code = jsonObject.getInt("error_code");
				// Code 200 stores the submitted email and password first; non-null values from the
				// returned user object overwrite them below.
				if (error_code == 200) {
					cm.setUserEmail(userInfo.getEmail());
					cm.setUserPassword(userInfo.getPassword());

				}
			}

			if (!jsonObject.isNull("error_description")) {
				String error_description = jsonObject
						.getString("error_description");
				System.out.println("Error_description==" + error_description);
			}

			// if user info have not null ,save user info
			String userInfoString = null;
			// The user object is cached as a raw JSON string, then parsed by calling
			// fromJSONObject on the passed userInfo.
			if (!jsonObject.isNull(JSON_USER_KEY)) {
				userInfoString = jsonObject.getJSONObject(JSON_USER_KEY)
						.toString();
				ConfigManager.getInstance(mContext).setUserInfoString(userInfoString);
			}

			if (userInfoString != null) {
				UserPersonalInfo info = userInfo.fromJSONObject(new JSONObject(
						userInfoString));
				if (info.getEmail() != null)
					cm.setUserEmail(info.getEmail());
				if (info.getPassword() != null)
					cm.setUserPassword(info.getPassword());
				// 设置 sessionId 和 userId
				if (info.getSessionId() != null)
					cm.setSessionId(info.getSessionId());

				// A userId of 0 is not stored, leaving any earlier id in place.
				if (info.getUserId() != 0)
					cm.setUserId(info.getUserId());

				// The registered/logged-in flag is set only when the code is 200 and a user object
				// came back.
				if (error_code == 200) {
					cm.setUserHaveRegisteredLogined(true);
				}

				// 保存用户账户信息
				if (info.getNickname() != null) {
					cm.setUserNickname(info.getNickname());
				}

				// Sex is stored unconditionally, even when the response leaves it unset.
				cm.setUserSex(info.getSex());

				if (info.getHeadImgUrl() != null
						&& info.getHeadImgUrl().length() > 0) {
					String imgPath = ImageUtils.getDownLoadedImagePath(info
							.getHeadImgUrl());
					// When the image cannot be resolved to a local path, the earlier stored path
					// is kept; an empty or missing URL clears it instead.
					if (imgPath != null) {
						cm.setUserImgPath(imgPath);
					}
				} else {
					cm.setUserImgPath(null);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		//无论注册还是登录，都将同步时间重置为0
		cm.setLastSyncLocalTime(0L);
		cm.setLastSyncServerTime(0);

		// Reached even after a JSONException, so the sync times are reset and the code read so far
		// is returned.
		return error_code;

	}

	@Override
	public int register(UserPersonalInfo registerEmailPassword) {

		String jsonStr = HttpUtils.getStrByPost(REGISTER_URL,
				getParams(registerEmailPassword));

		// -1 means no response string, distinct from 0, which means a response without an
		// error_code.
		if (jsonStr == null)
			return -1;
		else
			return getRegisterLoginCode(jsonStr, registerEmailPassword);

	}

	@Override
	public int login(UserPersonalInfo loginEmailPassword) {

		String jsonStr = HttpUtils.getStrByPost(LOGIN_URL,
				getParams(loginEmailPassword));

		if (jsonStr == null)
			return -1;
		else {
			return getRegisterLoginCode(jsonStr, loginEmailPassword);
		}
	}

	@Override
	public void logout(UserPersonalInfo usrInfo) {
		// The server response is ignored; local session data is cleared regardless.
		HttpUtils.getStrByPost(LOGOUT_URL, getLogoutParams(usrInfo));

		//用户注销时候也需要重置同步时间
		ConfigManager cm = ConfigManager.getInstance(mContext);
		cm.setLastSyncLocalTime(0L);
		cm.setLastSyncServerTime(0);

		cm.setSessionId(null);
		// -1 marks the user id as unset, unlike the 0 that login skips.
		cm.setUserId(-1);
		cm.setUserInfoString(null);
	}

	private Map<String, String> getLogoutParams(UserPersonalInfo usrInfo) {

		Map<String, String> params = CommonUtils.getBasicParams(mContext,
				ChannelUtils.getChannel(mContext), "1001");
		params.put("sessionId",
				usrInfo.getSessionId());
		// The user id is sent as its decimal string.
		params.put("userId", usrInfo.getUserId()
				+ "");

		return params;
	}

	private Map<String, String> getParams(String email) {
		Map<String, String> params = CommonUtils.getBasicParams(mContext,
				ChannelUtils.getChannel(mContext), "1001");
		params.put("email", email);
		return params;
	}

	/**
	 * Parse errors are swallowed, returning 0 or the code read before the failure.
	 */
	private int getRetrievePasswordCode(String jsonStr) {

		int error_code = 0;

		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (!jsonObject.isNull("error_code")) {
				error_code = jsonObject.getInt("error_code");
			}
			if (!jsonObject.isNull("error_description")) {
				String error_description = jsonObject
						.getString("error_description");
				System.out.println("Error_description==" + error_description);
			}
		} catch (JSONException e) {

		}

		return error_code;

	}

	@Override
	public int retrievePassword(String email) {

		String jsonStr = HttpUtils.getStrByPost(RETRIEVE_PASSWORD_URL,
				getParams(email));

		if (jsonStr == null) {
			return -1;
		} else {
			return getRetrievePasswordCode(jsonStr);
		}

	}

}
