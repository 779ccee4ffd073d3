/*
 * Serves as both the register and the login screen. The loginFlag intent extra picks the mode: 0
 * shows the register button and can prefill a Google account, and any other value shows login and
 * prefills the stored e-mail. onCreate may first rewrite that extra, depending on currentIndex.
 * submitAuth reads the e-mail and password into a UserPersonalInfo and runs SubmitAuthTask, unless
 * a clock sync is running. When currentIndex is not -1, finish also navigates home.
 */
package com.torvonix.android.pad.zdclock.ui.user;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torvonix.android.common.GoogleAccountUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ToastHelper;
import com.torvonix.android.pad.zdclock.util.ActivityUtil;
import com.torvonix.android.pad.zdclock.analytics.Analytics;
import com.torvonix.android.pad.zdclock.util.EditorActionFactory;
import com.torvonix.android.pad.zdclock.ui.adapter.AccountSuggestionAdapter;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.model.UserPersonalInfo;
import com.torvonix.android.zdclock.logic.IRegisterLoginLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.util.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserRegisterLoginActivity extends BaseUserActivity implements
		View.OnClickListener {
	/**
	 * 0 means register mode, and any other value means login mode.
	 */
	int loginFlag;
	/**
	 * Flipped by every togglePasswordVisibility call. It ends true while the password is masked,
	 * so the show button passes it as "show".
	 */
	private boolean passwordHidden = true;

	/**
	 * Holds the e-mail field, then the password field. Their positions become the tags 0 and 1 set
	 * in onCreate.
	 */
	private List inputViews = new ArrayList();

	/**
	 * Starts the register or login task. While a sync is in progress only a toast is shown and the
	 * task is not started.
	 */
	private void submitAuth(View view, AuthType auth) {

		ActivityUtil.hideSoftInput(this, view);
		if (LogicFactory.getSysISynchronousClocksLogic(this).isSynchronousing()) {
			ToastHelper.showToast(this, R.string.sync_ing_please_wait_str);
			return;
		} else {
			// 隐藏光标
			EditText password = (EditText) findViewById(R.id.password_editText);
			password.setCursorVisible(false);
			// Progress stays visible until hideProgress is called. Nothing in this method hides
			// it.
			showProgress(true);
		}

		// 获取输入的账户和密码
		EditText username = (EditText) findViewById(R.id.email_editText);
		EditText password = (EditText) findViewById(R.id.password_editText);
		UserPersonalInfo userInfo = new UserPersonalInfo();
		// Only the e-mail is trimmed. The password is sent exactly as typed.
		userInfo.setEmail(username.getText().toString().trim());
		userInfo.setPassword(password.getText().toString());
		IRegisterLoginLogic manager = LogicFactory.getRegisterLoginLogic(this);
		SubmitAuthTask submitAuthTask = new SubmitAuthTask(this, auth, manager,
				userInfo);
		// Runs asynchronously, so submitAuth returns before the register or login result arrives.
		submitAuthTask.execute();
	}

	void hideProgress() {
		showProgress(false);
	}

	/**
	 * Starts an asynchronous clock sync whose result is delivered to LoginSyncCallback.
	 */
	void startSync() {
		LogicFactory.getSysISynchronousClocksLogic(this).doSynchronousClocksAsync(new LoginSyncCallback(this));
	}

	/**
	 * 更换密码框的显示
	 */
	private void togglePasswordVisibility(boolean isShow) {
		EditText passwordEditText = (EditText) findViewById(R.id.password_editText);
		Button showBtn = (Button) findViewById(R.id.show_clear_pwd);
		if (isShow) {
			passwordEditText
					.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			// Puts the caret back at the end of the text after the input type changes.
			passwordEditText.setSelection(passwordEditText.getText().toString()
					.length());
			showBtn.setText(getString(R.string.password_not_show));
		} else {
			passwordEditText
					.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			passwordEditText.setSelection(passwordEditText.getText().toString()
					.length());
			showBtn.setText(getString(R.string.password_show));
		}
		passwordHidden = !passwordHidden;
	}

	/**
	 * Shows or hides the progress UI.
	 */
	final void showProgress(final boolean show) {
		findViewById(R.id.progress_view).setVisibility(
				show ? View.VISIBLE : View.GONE);
		findViewById(R.id.progress_mask).setVisibility(
				show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void finish() {
		// -1 is the default when the extra is absent. Any other value also navigates home before
		// the activity closes.
		if (this.currentIndex != -1) {
			navigateToHome();
		}

		super.finish();
	}

	@Override
	protected final void onCancel() {
		ActivityUtil.hideSoftInput(this, findViewById(R.id.email_editText));
		ActivityUtil
				.hideSoftInput(this, findViewById(R.id.password_editText));
		finish();
	}

	@Override
  protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentIndex = getIntent().getIntExtra(
				"extra_key_account_from_other_platform", -1);
		String email = getIntent().getStringExtra(
				"extra_key_account_email");

		// Value 5 forces login mode. Value 2 with an e-mail stores that e-mail and forces login
		// with a toast, while 2 without an e-mail stays in register mode. Other values leave the
		// flag as passed.
		switch (currentIndex) {
		case 5:
			getIntent().putExtra("usr_register_login_flag", 1);
			break;
		case 2:
			if (email != null) {
				// 保存登录邮箱
				ConfigManager appSettings = ConfigManager
						.getInstance(getApplicationContext());
				appSettings.setUserEmail(email);
				getIntent().putExtra("usr_register_login_flag", 1);
				ToastHelper.showToast(this,
						R.string.please_login_because_of_binded);
			} // 邮箱没有传值进来的时候显示注册页面
			break;
		}

		setContentView(R.layout.user_register_login_layout);

		// Read after the switch, because the switch may have written this extra into the intent.
		loginFlag = getIntent().getIntExtra("usr_register_login_flag", 0);

		findViewById(R.id.btn_reg).setOnClickListener(this);
		findViewById(R.id.btn_log).setOnClickListener(this);
		findViewById(R.id.forget_password_textView).setOnClickListener(this);
		findViewById(R.id.show_clear_pwd).setOnClickListener(this);
		findViewById(R.id.password_editText).setOnClickListener(this);

		AutoCompleteTextView usernameEditText = (AutoCompleteTextView) findViewById(R.id.email_editText);
		inputViews.add(usernameEditText);

		EditText passwordEditText = (EditText) findViewById(R.id.password_editText);
		inputViews.add(passwordEditText);

		TextView toastTextView = (TextView) findViewById(R.id.register_login_text_toast);

		if (loginFlag == 0) {
			setTitle(getString(R.string.register_title));
			findViewById(R.id.btn_reg).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_log).setVisibility(View.GONE);
			findViewById(R.id.forget_password_textView).setVisibility(
					View.GONE);

			// google账户
			if (GoogleAccountUtils.isGoogleAccountSupported(getApplicationContext())) {
				// The first account's name prefills the field. With no accounts, the field is set
				// to null.
				Account[] accounts = AccountManager.get(getApplicationContext())
						.getAccountsByType("com.google");
				usernameEditText.setText(accounts != null && accounts.length > 0 ? accounts[0].name : null);
			}
			toastTextView.setText(getString(R.string.registering));
			// Set before the toggle, which flips it. In register mode the password ends up shown
			// with passwordHidden false, and in login mode masked with passwordHidden true.
			passwordHidden = true;
			togglePasswordVisibility(true);

			Analytics.logAuthAction(0, getApplicationContext());
		} else {
			setTitle(getString(R.string.login_title));
			findViewById(R.id.btn_reg).setVisibility(View.GONE);
			findViewById(R.id.btn_log).setVisibility(View.VISIBLE);
			findViewById(R.id.forget_password_textView)
					.setVisibility(View.VISIBLE);
			toastTextView.setText(getString(R.string.logining));
			usernameEditText.setText(ConfigManager
					.getInstance(this).getUserEmail());
			passwordHidden = false;
			togglePasswordVisibility(false);

			Analytics.logLoginScreen(getApplicationContext());
		}

		// If an e-mail was prefilled, focus goes straight to the password.
		if (usernameEditText.getText().toString().length() > 0) {
			passwordEditText.requestFocus();
		}

		// The known accounts: the e-mail last signed in with.
		List<String> accounts = new ArrayList<String>();
		String lastEmail = ConfigManager.getInstance(this).getUserEmail();
		if (CommonUtils.isNotEmpty(lastEmail)) {
			accounts.add(lastEmail);
		}
		usernameEditText.setAdapter(new AccountSuggestionAdapter(this,
				accounts));

		int index = 0;
		// Each field is tagged with its position and gets an editor action from
		// EditorActionFactory over the same inputViews list.
		for (Iterator it = inputViews.iterator(); it.hasNext();) {
			EditText input = (EditText) it.next();
			input.setTag(index++);
			input.setOnEditorActionListener(EditorActionFactory.create(this,
					inputViews, -1));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_reg:// 点击注册时触发
			Analytics.logAuthAction(1, getApplicationContext());
			submitAuth(view, AuthType.Register);
			break;
		case R.id.btn_log:
			submitAuth(view, AuthType.Login);
			break;
		case R.id.show_clear_pwd:
			// While masked (true), a click shows the password. While shown (false), it masks it.
			togglePasswordVisibility(passwordHidden);
			break;
		case R.id.forget_password_textView:// 忘记密码
			Intent intent = new Intent(this, UserRetrievePasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.password_editText:
			EditText passwordEditText = (EditText) findViewById(R.id.password_editText);
			passwordEditText.setCursorVisible(true);
			break;
		}
	}
}
