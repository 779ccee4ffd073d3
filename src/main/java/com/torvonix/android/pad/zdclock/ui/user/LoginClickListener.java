/*
 * Shared click handler for the register and log-in buttons of the user centre. It launches
 * UserRegisterLoginActivity for a result and uses the id of the tapped view to tell it which mode
 * to open.
 */
package com.torvonix.android.pad.zdclock.ui.user;

import android.content.Intent;
import android.view.View;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.zdclock.global.Constant;

/**
 * Opens the register (flag 0) or log-in (flag 1) page; its result comes back as REQUEST_CODE_REGISTER_LOGIN_SUCCESS.
 */
final class LoginClickListener implements View.OnClickListener {
    private final UserCenterActivity activity;

    LoginClickListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, UserRegisterLoginActivity.class);
        // Any view other than register_btn gets flag 1, not only the log-in button.
        intent.putExtra("usr_register_login_flag", v.getId() == R.id.register_btn ? 0 : 1);
        activity.startActivityForResult(intent, Constant.REQUEST_CODE_REGISTER_LOGIN_SUCCESS);
    }
}
