/*
 * Keeps the user's profile in step between the local ConfigManager store and a remote account
 * service. uploadUserInfoSync writes edits locally first, then sends them on a background thread,
 * as a multipart upload when a head image is included or as a plain POST otherwise. The server's
 * reply is parsed, and the outcome is kept in the stored "last modify result" flag.
 * reuploadUserInfo reads that flag and, when it is false, rebuilds the profile from stored values
 * and sends it again. updateUserInfo fetches the profile from the server and merges it into the
 * store, falling back to the stored profile when offline or when no reply arrives.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.Context;

import com.torvonix.android.common.utils.NetworkUtils;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.logic.IUserInfoLogic;
import com.torvonix.android.zdclock.model.UserPersonalInfo;
import com.torvonix.android.zdclock.util.ChannelUtils;
import com.torvonix.android.zdclock.util.CommonUtils;
import com.torvonix.android.zdclock.util.ImageUtils;
import com.torvonix.jvm.common.utils.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoLogicImpl implements IUserInfoLogic {
    private static final String GET_USER_INFO_URL     = "https://account.example/user/getUserInfo";
    private static final String MODIFY_USER_INFO_URL  = "https://account.example/user/modifyUserInfo";
    private static final String JSON_USER_KEY         = "user";
    /**
     * Shared instance, created by the first getInstance call; later calls return it and ignore
     * their Context argument.
     */
    private static IUserInfoLogic instance;
    private Context mContext;
    private ConfigManager mConfigManager;

    private UserInfoLogicImpl(Context context) {
        this.mContext       = context;
        this.mConfigManager = ConfigManager.getInstance(mContext);
    }

    static IUserInfoLogic getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfoLogicImpl(context);
        }
        return instance;
    }

    /**
     * Parses a modify reply and records success only when error_code is 200. A reply without
     * error_code leaves it at 0, so the flag becomes false. For example
     * {"error_code":200,"user":{...}} stores the user JSON and sets true, while
     * {"error_description":"x"} sets false. On malformed JSON the stack trace is printed and the
     * flag keeps its previous value.
     */
    private void saveJSONStr(String jsonStr, UserPersonalInfo userInfo) {
        String error_description;
        int error_code = 0;

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            if (!jsonObject.isNull("error_code")) {
                error_code = jsonObject.getInt("error_code");
            }

            if (!jsonObject.isNull("error_description")) {
                error_description = jsonObject.getString("error_description");
                System.out.println("Error_description==" + error_description);
            }

            // store the user info returned by the server
            if (!jsonObject.isNull(JSON_USER_KEY)) {
                // The user object is stored before error_code is checked, so it is saved even when
                // the reply is not a success.
                String userInfoString = jsonObject.getJSONObject(JSON_USER_KEY).toString();
                ConfigManager.getInstance(mContext).setUserInfoString(userInfoString);
            }

            if (error_code == 200) {
                mConfigManager.setLastModifyUserInfoResult(true);
            } else {
                mConfigManager.setLastModifyUserInfoResult(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request parameters for a modify call: the basic parameter set plus the profile's identity
     * and text fields. Numeric fields become strings by concatenation, e.g. sex 1 becomes "1".
     */
    private Map<String, String> getParams(UserPersonalInfo userInfo) {

        Map<String, String> params
                = CommonUtils.getBasicParams(mContext, ChannelUtils.getChannel(mContext), "1001");

        params.put("sessionId", userInfo.getSessionId());
        params.put("userId",    "" + userInfo.getUserId());
        params.put("password",  userInfo.getPassword());
        params.put("nickname",  userInfo.getNickname());
        params.put("sex",       "" + userInfo.getSex());

        return params;
    }

    /**
     * Writes the edit to the store before any network work, so the change survives when the upload
     * fails or never starts.
     */
    private void saveUserInfo(UserPersonalInfo userInfo, boolean needUploadImg) {
        // isFile() is false for a path that does not exist, so only an existing regular file
        // replaces the stored image path.
        if (userInfo.getHeadImg() != null && userInfo.getHeadImg().isFile()) {
            mConfigManager.setUserImgPath(userInfo.getHeadImg().getPath());
        }

        mConfigManager.setUserNickname(userInfo.getNickname());
        mConfigManager.setUserSex(userInfo.getSex());
        // Remembered so that reuploadUserInfo knows whether a retry must include the image.
        mConfigManager.setNeedUploadUserHeadImg(needUploadImg);
    }

    /**
     * Blocks on the network, so it runs either on the thread started by uploadUserInfoSync or on
     * reuploadUserInfo's caller thread. When both flags are false nothing is sent and the result
     * flag is left unchanged.
     */
    private void uploadUserInfo(UserPersonalInfo userNewInfo,
                                boolean          needUploadImg,
                                boolean          needUploadStrInfo) {
        String jsonStr = null;
        if (needUploadImg || needUploadStrInfo) {
            try {
                // The image takes precedence: the multipart upload also carries the text fields
                // from getParams, so needUploadStrInfo has no effect once an image is sent.
                if (needUploadImg) {
                    jsonStr = HttpUtils.uploadInfo(MODIFY_USER_INFO_URL,
                                                   getParams(userNewInfo),
                                                   userNewInfo.getHeadImg());
                } else {
                    jsonStr = HttpUtils.getStrByPost(MODIFY_USER_INFO_URL,
                                                     getParams(userNewInfo));
                }

            } catch (IOException e) {
                // On IOException jsonStr stays null, so the flag set here is not overwritten by
                // saveJSONStr.
                mConfigManager.setLastModifyUserInfoResult(false);
            }
        }

        if (jsonStr != null) {
            saveJSONStr(jsonStr, userNewInfo);
        }
    }

    /**
     * Returns as soon as the worker thread starts; the result flag is set later by that thread, so
     * reading it right after this call may show the previous outcome.
     */
    @Override
    public void uploadUserInfoSync(final UserPersonalInfo userNewInfo,
                                   final boolean          needUploadImg,
                                   final boolean          needUploadStrInfo) {
        saveUserInfo(userNewInfo, needUploadImg);

        if (NetworkUtils.isNetworkAvailable(mContext)) {

            new Thread() {
                @Override
                public void run() {
                    uploadUserInfo(userNewInfo, needUploadImg, needUploadStrInfo);
                }
            }.start();

        } else {
            // Marking the upload as failed while offline lets a later reuploadUserInfo call retry
            // it.
            mConfigManager.setLastModifyUserInfoResult(false);
        }
    }

    /**
     * Runs on the calling thread and blocks until the request returns. It always sends the text
     * fields, and sends the image only when the stored flag asks for it.
     */
    @Override
    public void reuploadUserInfo() {
        ConfigManager cm = ConfigManager.getInstance(mContext);
        boolean      lastUploadResult = cm.getLastModifyUserInfoResult();
        boolean      needUploadHead   = cm.getNeedUploadUserHeadImg();

        File img = null;

        // The stored path is wrapped as is; the file may no longer exist.
        if (cm.getUserImgPath() != null) {
            img = new File(cm.getUserImgPath());
        }

        // A successful previous upload means there is nothing to retry, so nothing is sent.
        if (!lastUploadResult) {

            UserPersonalInfo userInfo = new UserPersonalInfo(cm.getSessionId(),
                                                             cm.getUserId(),
                                                             cm.getUserEmail(),
                                                             cm.getUserPassword(),
                                                             cm.getUserNickname(),
                                                             cm.getUserSex(),
                                                             img,
                                                             null);

            uploadUserInfo(userInfo, needUploadHead, true);
        }
    }

    /**
     * Blocks on the calling thread and identifies the user by the stored session and user ids. A
     * reply that arrives but is not error_code 200 yields the default-constructed object from
     * getUserInfoFromJsonStr, not the stored profile.
     */
    @Override
    public UserPersonalInfo updateUserInfo() {
        UserPersonalInfo userInfo;

        if (NetworkUtils.isNetworkAvailable(mContext)) {
            String jsonStr = HttpUtils.getStrByPost(GET_USER_INFO_URL, getParams());

            if (jsonStr != null) {
                userInfo = getUserInfoFromJsonStr(jsonStr);
            } else {
                userInfo = getLocalUserInfo();
            }
        } else {
            userInfo = getLocalUserInfo();
        }

        return userInfo;
    }

    /**
     * Builds a fresh object from stored values on every call and never returns null. The image
     * File is set only when an image path is stored.
     */
    @Override
    public UserPersonalInfo getLocalUserInfo() {
        ConfigManager       cm       = ConfigManager.getInstance(mContext);
        File                file     = null;
        UserPersonalInfo    userInfo;

        if (cm.getUserImgPath() != null) {
            file    = new File(cm.getUserImgPath());
        }

        userInfo    = new UserPersonalInfo(cm.getSessionId(),
                                           cm.getUserId(),
                                           cm.getUserEmail(),
                                           cm.getUserPassword(),
                                           cm.getUserNickname(),
                                           cm.getUserSex(),
                                           file,
                                           null);

        return userInfo;
    }


    /**
     * Variant for fetching: identifies the user by the stored ids only, with no profile fields.
     */
    private Map<String, String> getParams() {
        Map<String, String> params
                = CommonUtils.getBasicParams(mContext, ChannelUtils.getChannel(mContext), "1001");

        params.put("sessionId", mConfigManager.getSessionId());
        params.put("userId",    "" + mConfigManager.getUserId());
        return params;
    }

    /**
     * Merges a successful server profile into the store and returns it. Email and password
     * overwrite the stored values when the server sends them; otherwise the stored values fill the
     * returned object, so it carries both. Session id, user id and nickname overwrite the stored
     * values only when present. A JSONException leaves the default-constructed object as the
     * result.
     */
    private UserPersonalInfo getUserInfoFromJsonStr(String jsonString) {
        String error_description;
        int error_code = 0;
        UserPersonalInfo userInfo = new UserPersonalInfo();

        try {
            JSONObject jsonObject = new JSONObject(jsonString);

            if (!jsonObject.isNull("error_code")) {
                error_code = jsonObject.getInt("error_code");
            }

            if (!jsonObject.isNull("error_description")){
                error_description = jsonObject.getString("error_description");
                System.out.println("Error_description==" + error_description);
            }

            if (!jsonObject.isNull(JSON_USER_KEY)) {
                String userInfoString = jsonObject.getJSONObject(JSON_USER_KEY).toString();
                // Stored before error_code is checked, as in saveJSONStr.
                ConfigManager.getInstance(mContext).setUserInfoString(userInfoString);

                if (error_code == 200) {
                    if (userInfoString != null){
                        userInfo = userInfo.fromJSONObject(new JSONObject(userInfoString));

                        ConfigManager cm = ConfigManager.getInstance(mContext);

                        if (userInfo.getEmail() != null){
                            cm.setUserEmail(userInfo.getEmail());
                        } else {
                            userInfo.setEmail(cm.getUserEmail());
                        }

                        if (userInfo.getPassword() != null){
                            cm.setUserPassword(userInfo.getPassword());
                        } else {
                            userInfo.setPassword(cm.getUserPassword());
                        }

                        if (userInfo.getSessionId() != null){
                            cm.setSessionId(userInfo.getSessionId());
                        }

                        // A user id of 0 counts as absent, so the stored id is not cleared.
                        if (userInfo.getUserId() != 0){
                            cm.setUserId(userInfo.getUserId());
                        }

                        if (userInfo.getHeadImgUrl() != null &&
                                    userInfo.getHeadImgUrl().length() > 0) {
                            // Only a head image that is already available locally is linked; when
                            // no path comes back, the stored image path is kept.
                            String imgPath = ImageUtils
                                    .getDownLoadedImagePath(userInfo.getHeadImgUrl());

                            if (imgPath != null) {
                                userInfo.setHeadImg(new File(imgPath));
                                cm.setUserImgPath(imgPath);
                            }
                        }

                        if (userInfo.getNickname() != null){
                            cm.setUserNickname(userInfo.getNickname());
                        }

                        String sex = Integer.toString(userInfo.getSex());

                        if (sex != null){
                            cm.setUserSex(userInfo.getSex());
                        }
                    }
                }
            }
        } catch (JSONException e) {

        }
        return userInfo;
    }

    /**
     * Logged in means the stored session id is non-empty; no network call is made.
     */
    @Override
    public boolean isLogined(){
        UserPersonalInfo ui = this.getLocalUserInfo();
        return ui != null && CommonUtils.isNotEmpty(ui.getSessionId());
    }
}
