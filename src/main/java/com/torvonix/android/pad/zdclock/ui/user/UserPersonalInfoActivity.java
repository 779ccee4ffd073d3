/*
 * Shows the signed-in user's e-mail, nickname, sex and avatar, lets the user edit them, and
 * handles saving and logout. initData loads the local user info and keeps a clone as the baseline.
 * confirmExitIfChanged compares the screen against that baseline on back or cancel.
 * onActivityResult sends picked or photographed images to a crop step, and only the crop result
 * records a new avatar in avatarChanged and avatarPath. saveUserInfo uploads only when something
 * differs from the baseline, then returns the info as the activity result. Several members are
 * package-private, and the listener objects built here each receive the activity itself.
 */
package com.torvonix.android.pad.zdclock.ui.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torvonix.android.common.FileUtils;
import com.torvonix.android.common.utils.BitmapDecoder;
import com.torvonix.android.common.utils.NetworkUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ToastHelper;
import com.torvonix.android.pad.zdclock.util.ActivityUtil;
import com.torvonix.android.pad.zdclock.util.ImageCropper;
import com.torvonix.android.pad.zdclock.ui.view.ClipView;
import com.torvonix.android.pad.zdclock.ui.view.ConfirmDialog;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.global.Constant;
import com.torvonix.android.zdclock.model.UserPersonalInfo;
import com.torvonix.android.zdclock.logic.IRegisterLoginLogic;
import com.torvonix.android.zdclock.logic.ISynchronousClocksLogic;
import com.torvonix.android.zdclock.logic.IUserInfoLogic;
import com.torvonix.android.zdclock.logic.impl.AccountStatusLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.util.CommonUtils;

import java.io.File;
import java.io.IOException;

public class UserPersonalInfoActivity extends BaseUserActivity implements
		View.OnClickListener {
	private IUserInfoLogic userManager;
	/**
	 * Snapshot cloned in initData before any defaults are applied. It is the baseline for change
	 * detection on exit and on save.
	 */
	private UserPersonalInfo originalUserInfo;
	/**
	 * Working copy of the user info. The nickname is copied into it only in saveUserInfo, and the
	 * avatar file only when avatarChanged is set.
	 */
	UserPersonalInfo userInfo;

	@Override
  protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.user_personal_info_layout);
		initFeatureView();
		initData();
	}

	private void initFeatureView() {
		findViewById(R.id.logout_btn).setOnClickListener(this);
		findViewById(R.id.save_btn).setOnClickListener(this);
		findViewById(R.id.set_usr_img_layout).setOnClickListener(this);
		// Clicking the nickname field shows its cursor again (see onClick). initData hides it at
		// start.
		findViewById(R.id.nickname_editText).setOnClickListener(this);
	}

	/**
	 * 隐藏昵称光标并收起软键盘
	 */
	final void hideInputMethod(final int id) {
		// Hides the nickname cursor whichever view triggered the call. id only chooses the view
		// handed to ActivityUtil.hideSoftInput.
		EditText nickName = (EditText) findViewById(R.id.nickname_editText);
		nickName.setCursorVisible(false);
		ActivityUtil.hideSoftInput(this, findViewById(id));
	}

	private void initData() {
		userManager = LogicFactory.getUserInfoLogic(this);

		TextView usernameTextView = (TextView) findViewById(R.id.usrinfo_login_name);
		EditText nickNameEditText = (EditText) findViewById(R.id.nickname_editText);
		ImageView userImg = (ImageView) findViewById(R.id.user_img);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.sex_radioGroup);
		final RadioButton radioButtonMan = (RadioButton) findViewById(R.id.man_radio_btn);
		final RadioButton radioButtonWoman = (RadioButton) findViewById(R.id.woman_radio_btn);

		userInfo = userManager.getLocalUserInfo();
		// The clone is taken before the sex default below is applied. A user stored with sex 0
		// therefore keeps 0 in the baseline, which is why confirmExitIfChanged treats 0 specially.
		originalUserInfo = userInfo.clone();
		File avatar = userInfo.getHeadImg();
		// With no head image the ImageView is given a null bitmap and shows nothing.
		userImg.setImageBitmap(avatar == null ? null : BitmapFactory.decodeFile(avatar.getPath()));

		usernameTextView.setText(userInfo.getEmail());
		int sex = userInfo.getSex();

		String nickName = userInfo.getNickname();
		nickNameEditText.setText(nickName);
		nickNameEditText.setCursorVisible(false);

		// Sex 1 checks the man button and 2 the woman button. Any other value, such as 0, is set
		// to 1 in userInfo and shown as man.
		if (sex == 1) {
			radioButtonMan.setChecked(true);
			radioButtonWoman.setChecked(false);
		} else if (sex == 2) {
			radioButtonMan.setChecked(false);
			radioButtonWoman.setChecked(true);
		} else {
			userInfo.setSex(1);
			radioButtonMan.setChecked(true);
			radioButtonWoman.setChecked(false);
		}

		nickNameEditText
				.setOnEditorActionListener(new EditorActionListener(this));
		radioGroup.setOnCheckedChangeListener(new SexCheckedListener(this,
				radioButtonMan, radioButtonWoman));
	}

	private boolean confirmExitIfChanged() {
		EditText nickName = (EditText) findViewById(R.id.nickname_editText);
		// Compares the live EditText text rather than userInfo, since the nickname is written to
		// userInfo only on save. No nickname yet counts as an empty one.
		String originalNickname = originalUserInfo.getNickname() == null ? "" : originalUserInfo.getNickname();
		boolean hasChanged = !originalNickname.equals(
				nickName.getText().toString());

		// With an original sex of 0 and the default 1 applied, only choosing 2 counts as a change.
		// With an original of 2 and a current value of 1, it counts. A finished crop also counts
		// through avatarChanged.
		hasChanged = hasChanged
				|| (originalUserInfo.getSex() == 0 && userInfo.getSex() != 1)
				|| (originalUserInfo.getSex() != 0 && originalUserInfo.getSex() != userInfo
						.getSex()) || avatarChanged;
		// Returning true tells callers not to finish. The ExitConfirmListener then handles the
		// user's answer in the dialog.
		if (hasChanged) {
			ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.setConfirmListener(new ExitConfirmListener(this, dialog));
			dialog.setTitle(R.string.dialog_title_text);
			dialog.setContent(R.string.userinfo_exit_confirm);
			dialog.setPositiveButton(R.string.btn_yes);
			dialog.setNegativeButton(R.string.btn_no);
			dialog.show();
		}

		return hasChanged;
	}

	@Override
	protected final void onCancel() {
		if (!confirmExitIfChanged()) {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			// Consuming the back key keeps the activity open while the confirm dialog is up. When
			// nothing changed, the default back handling runs.
			if (confirmExitIfChanged()) {
				return true;
			}
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Set to true only when a crop result arrives with a non-empty path. avatarPath holds that
	 * cropped image path.
	 */
	private boolean avatarChanged = false;
	private String avatarPath;

	@Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picked local image and a camera shot located through photoUri both go on to crop; only
		// request 19, the cropper result, changes the avatar.
		Bitmap b = null;
		String filePath = null;

		try {
			switch (requestCode) {
			case Constant.REQUEST_CODE_CLOCK_CHOOSE_LOCAL_IMG:
				if (data != null) {
					// 本地选择图片
					filePath = FileUtils.getFile(data.getData(), this).getPath();
					ImageCropper.startCrop(UserPersonalInfoActivity.this, filePath,
							ClipView.TYPE_FILE, true);
				}
				break;
			case Constant.REQUEST_CODE_CLOCK_TAKE_PHOTO:
				if (resultCode == Activity.RESULT_OK) {
					// photoUri is passed along with the returned intent so the photo's file path
					// can be resolved. An empty path skips the crop.
					filePath = ActivityUtil.getPathFromIntent(this, photoUri, data);
					if (CommonUtils.isNotEmpty(filePath)) {
						ImageCropper.startCrop(UserPersonalInfoActivity.this, filePath,
								ClipView.TYPE_FILE, true);
					}
				}
				break;
			case 19:
				if (resultCode == Activity.RESULT_OK) {
					// The cropper hands back a file path in the "user_bitmap" extra, which is
					// decoded for the preview and kept for saveUserInfo.
					String result = data.getStringExtra("user_bitmap");
					if (CommonUtils.isNotEmpty(result)) {
						avatarChanged = true;
						avatarPath = result;
						b = BitmapDecoder.decodeFile(result);

						ImageView userImg = (ImageView) findViewById(R.id.user_img);
						userImg.setImageBitmap(b);
					}
				}
				break;
			}
		} catch (IOException e) {
			ToastHelper.showToast(this, R.string.select_photo_error);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.logout_btn:
			// Logout is refused with a toast while a clock sync runs, and no dialog is shown.
			if (LogicFactory.getSysISynchronousClocksLogic(this).isSynchronousing()) {
				Toast.makeText(this, R.string.sync_ing_please_wait_str,
						Toast.LENGTH_LONG).show();
				break;
			}
			String content = getString(R.string.usr_logout_dialog_title);
			String negativeText = getString(R.string.usr_logout_dialog_content);
			String positiveText = getString(R.string.usr_logout_dialog_btn_cancel);
			String thirdText = getString(R.string.usr_logout_dialog_btn_out);

			// When offline, the dialog's button texts and content switch to their without-network
			// variants.
			if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
				negativeText = getString(R.string.usr_logout_dialog_content_without_net);
				positiveText = getString(R.string.usr_logout_dialog_btn_cancel_without_net);
				thirdText = getString(R.string.usr_logout_dialog_btn_out_without_net);
			}

			ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.setContent(content);
			dialog.setNegativeButton(negativeText);
			dialog.setPositiveButton(positiveText);
			dialog.setThirdButton(thirdText);
			dialog.setConfirmListener(new LogoutConfirmListener(this, dialog));
			dialog.show();
			hideInputMethod(R.id.logout_btn);
			break;

		case R.id.save_btn:
			saveUserInfo();
			break;

		case R.id.set_usr_img_layout: {
			CharSequence[] items = getResources().getStringArray(
					R.array.set_usr_img_items);

			// The chosen item (photo source) is handled by PhotoSourceListener.
			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.set_usr_img))
					.setNegativeButton(R.string.choose_img_dialog_cancel, null)
					.setItems(items, new PhotoSourceListener(this)).create()
					.show();
			hideInputMethod(R.id.set_usr_img_layout);

			break;
		}
		case R.id.nickname_editText:
			EditText nickName = (EditText) findViewById(R.id.nickname_editText);
			nickName.setCursorVisible(true);
			break;
		}
	}

	/**
	 * 获取和保存用户的信息
	 */
	final void saveUserInfo() {
		EditText nickname = (EditText) findViewById(R.id.nickname_editText);
		String nicknameStr = ActivityUtil.trimInput(nickname.getText()
				.toString());

		// The input is trimmed first, then cut to at most 16 characters. For example, a
		// 20-character name keeps characters 0 to 15.
		if (nicknameStr.length() > 16) {
			nicknameStr = nicknameStr.substring(0, 16);
		}

		userInfo.setNickname(nicknameStr);

		boolean changed = false;
		// A change in either sex or the trimmed nickname marks the profile as changed. For
		// example, an original sex of 2 and a current sex of 1 counts.
		if (userInfo.getSex() != originalUserInfo.getSex()
				|| !nicknameStr.equals(originalUserInfo.getNickname())) {
			changed = true;
		}

		// Set only when avatarChanged is true, so the existing head image is kept otherwise.
		// uploadUserInfoSync receives the avatarChanged flag so it can tell.
		if (avatarChanged) {
			userInfo.setHeadImg(avatarPath == null ? null : new File(avatarPath));
		}

		// The two flags tell uploadUserInfoSync which parts differ. When neither is set, nothing
		// is uploaded.
		if (avatarChanged || changed) {
			userManager.uploadUserInfoSync(userInfo, avatarChanged, changed);
		}

		// The result is RESULT_OK with userInfo under "user_info" even when nothing was uploaded.
		Intent intent = new Intent();
		intent.putExtra("user_info", userInfo);
		setResult(Activity.RESULT_OK, intent);
		finish();
		ActivityUtil.finishWithAnimation(this);
	}

	/**
	 * 注销当前用户，先同步数据再关闭页面
	 */
	void logout() {
		// Logs the current local user out and sets the logout flag before the pre-logout clock
		// sync starts. The activity finishes at once and does not wait for LogoutSyncCallback.
		AccountStatusLogic.getInstance(getApplicationContext()).updateStatus(2);
		ISynchronousClocksLogic syncManager = LogicFactory.getSysISynchronousClocksLogic(this);
		IRegisterLoginLogic accountManager = LogicFactory.getRegisterLoginLogic(this);
		UserPersonalInfo currentUser = LogicFactory.getUserInfoLogic(this).getLocalUserInfo();
		accountManager.logout(currentUser);
		ConfigManager.getInstance(this).setLogoutFlag(true);
		syncManager.beforeLogoutSyncClocks(new LogoutSyncCallback(this, accountManager,
				currentUser));
		finish();
	}

	/**
	 * Read in onActivityResult to locate the photo returned by the camera request.
	 */
	Uri photoUri;
}
