package com.torvonix.android.zdclock.logic;

import com.torvonix.android.zdclock.model.UserPersonalInfo;

/**
 * Account register, login and logout; each int result is a status code.
 */
public interface IRegisterLoginLogic {

    /**
     * 注册
     *
     * @param upi
     *            注册的信息。
     * @return 结果码
     */
    int register(UserPersonalInfo upi);

    /**
     * 登陆逻辑
     * @param upi 登陆的信息
     *
     * @return 结果码
     */
    int login(UserPersonalInfo upi);

    /**
     * Logs the given user out.
     */
    void logout(UserPersonalInfo upi);

    /**
     * Asks for a password reset for the user name and returns a status code.
     */
    int retrievePassword(String userName);
}
