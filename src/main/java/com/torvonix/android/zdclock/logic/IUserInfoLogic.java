package com.torvonix.android.zdclock.logic;

import com.torvonix.android.zdclock.model.UserPersonalInfo;

/**
 * User info kept locally and on the server.
 */
public interface IUserInfoLogic {
    /**
     * 获取最新的用户信息。
     *
     * @return 用户信息对象
     */
    UserPersonalInfo updateUserInfo();

    /**
     * 同步上传用户信息。
     *
     * @param upi 要上传的最新用户信息
     * @param isForce 是否强制上传
     * @param isFromLogin 是否是从登陆页面调用的
     */
    void uploadUserInfoSync(UserPersonalInfo upi, boolean isForce, boolean isFromLogin);

    /**
     * 从本地读取用户信息。
     *
     * @return 返回保存在本地的用户信息
     */
    UserPersonalInfo getLocalUserInfo();

     /**
     * 判断用户是否已经登陆
     *
     * @return 已登陆返回true，否则返回false
     */
    boolean isLogined();

    /**
     * 重新上传用户信息。
     */
    void reuploadUserInfo();
}
