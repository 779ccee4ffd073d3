/*
 * Sends a password-reset e-mail for the entered address, prefilled from the stored user e-mail.
 * SendEmailClickListener gets the e-mail field, and sendRetrieveEmail runs RetrievePasswordTask.
 * setSendingState(false) disables sending and shows progress, and true restores both.
 */
package com.torvonix.android.pad.zdclock.ui.user;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.util.ActivityUtil;
import com.torvonix.android.pad.zdclock.ui.BaseTransparentUIActivity;
import com.torvonix.android.zdclock.global.ConfigManager;

public class UserRetrievePasswordActivity extends BaseTransparentUIActivity {

	/**
	 * Created with this activity, so the RetrievePasswordHandler it builds can call back into it.
	 */
	final Handler handler = new RetrievePasswordHandler(this);

	void sendRetrieveEmail(String email) {
		new RetrievePasswordTask(this, email).execute();
	}

	/**
	 * 发送邮件期间禁用输入并显示进度
	 */
	void setSendingState(boolean enabled) {
		((RelativeLayout) findViewById(R.id.send_email)).setEnabled(enabled);
		((EditText) findViewById(R.id.pwd_find_editText)).setCursorVisible(enabled);
		// enabled true hides the progress, and false shows it.
		if (enabled) {
			findViewById(R.id.sending_email_progress_linearLayout).setVisibility(View.GONE);
		} else {
			findViewById(R.id.sending_email_progress_linearLayout).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected final void onCancel() {
		finish();
	}

	@Override
  protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_retrieve_password_layout);
		setTitle(getString(R.string.usr_retrieve_password));
		setBackArrow();
		EditText pwdFindEditText = (EditText) findViewById(R.id.pwd_find_editText);
		ConfigManager appSettings = ConfigManager
				.getInstance(getApplicationContext());
		pwdFindEditText.setText(appSettings.getUserEmail());

		findViewById(R.id.send_email).setOnClickListener(
				new SendEmailClickListener(this, pwdFindEditText));
		/**
		 * 显示键盘
		 */
		ActivityUtil.showSoftInput(getApplicationContext());
	}
}
