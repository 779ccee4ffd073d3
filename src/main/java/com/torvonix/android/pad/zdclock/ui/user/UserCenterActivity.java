/*
 * User center screen: when logged in it shows an account page with the avatar, the name, bind
 * icons for two social platforms, an auto-sync switch and the sync status; otherwise it shows
 * register and login buttons. refreshAccountView rebuilds the page on start, on a new intent and
 * after the login or profile editor returns, and onResume refreshes the bind icons. Syncs run
 * through the sync logic with observers, and a handler calls back into the static helpers here to
 * update the status views. An intent extra saying which platform the account came from decides
 * whether finish goes to the home screen first.
 */
package com.torvonix.android.pad.zdclock.ui.user;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvonix.common.sync.timing.SyncToggle;
import com.torvonix.android.common.util.DisplayLocale;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ToastHelper;
import com.torvonix.android.pad.zdclock.analytics.Analytics;
import com.torvonix.android.pad.zdclock.ui.view.SlipSwitch;
import com.torvonix.android.pad.zdclock.ui.view.SlipSwitchListener;
import com.torvonix.android.pad.zdclock.ui.view.dialog.SyncDialog;
import com.torvonix.android.pad.zdclock.ui.weburi.BindAccountActivity;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.global.Constant;
import com.torvonix.android.zdclock.model.UserPersonalInfo;
import com.torvonix.android.zdclock.logic.IUserInfoLogic;
import com.torvonix.android.zdclock.logic.Strings;
import com.torvonix.android.zdclock.logic.ISynchronousClocksLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.util.CommonUtils;

import java.io.File;

/**
 * 用户中心
 */
public class UserCenterActivity extends BaseUserActivity implements View.OnClickListener, SlipSwitchListener {
	/**
	 * Both this field and syncListenerRegistry come from the same factory call: this one starts
	 * syncs and checks whether one is running, and the other binds the page's observer.
	 */
	private ISynchronousClocksLogic syncManager;
	private ISynchronousClocksLogic syncListenerRegistry;
	IUserInfoLogic accountManager;
    private ConfigManager settings;
    /**
     * Counts menu creations; every fifth one flips the sync-timing switch.
     */
    private int menuClickCount = 0;
    UserPersonalInfo userInfo;
    Animation fadeOutAnimation;
    Animation fadeInAnimation;
    int extraFlag = 0;
    String accountEmail = null;

    Handler handler = new RefreshHandler(this);

    /**
     * Bound each time the logged-in page is built.
     */
    private ISynchronousClocksLogic.SynchronousClocksObserver syncListener = new SyncCallbackImpl(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the shell is set here; refreshAccountView later fills the container through
        // inflateContent.
        setContentView(R.layout.user_center_layout);

        settings = ConfigManager.getInstance(this);
        syncManager = LogicFactory.getSysISynchronousClocksLogic(this);
        accountManager = LogicFactory.getUserInfoLogic(this);
        syncListenerRegistry = LogicFactory.getSysISynchronousClocksLogic(this);
        getIntent().getIntExtra("usr_login_enter_flag", 0);
        findViewById(R.id.title_middle).setOnClickListener(new TitleClickListener(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshAccountView();
        syncIfLoggedIn();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebuilding the page here makes it match the current login state each time the screen
        // becomes visible.
        refreshAccountView();

        syncIfLoggedIn();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Undoes hideContent, which leaves the content invisible.
        findViewById(R.id.user_center_content).setVisibility(View.VISIBLE);
        refreshBindStatus();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menuClickCount++;
        // With the remainder 4, the toggle fires on the 4th, 9th and 14th call and so on, so it
        // flips once every five presses.
        if(menuClickCount % 5 == 4) {
            if(SyncToggle.isEnabled(this)) {
                Toast.makeText(this, "闹钟同步计时已关闭,再按5次开启", Toast.LENGTH_SHORT).show();

                SyncToggle.setEnabled(this, false);
            } else {
                Toast.makeText(this, "闹钟同步计时开始,再按5次关闭", Toast.LENGTH_SHORT).show();

                SyncToggle.setEnabled(this, true);
            }
        }
        // Returning false keeps the options menu from showing.
        return false;
    }

    /**
     * Each branch goes through inflateContent, which replaces the previous page, so the views and
     * listeners are wired again on every call.
     */
    final void refreshAccountView() {
		if (accountManager.isLogined()) {
			inflateContent(R.layout.user_logined_layout);

            // user info
            userInfo = accountManager.getLocalUserInfo();
            new LoadAvatarTask(this).execute();

            // Binds the page's observer again on every rebuild of the logged-in page.
            syncListenerRegistry.bindSyncObserver(syncListener);

			findViewById(R.id.bind_sina_img).setOnClickListener(this);
			findViewById(R.id.bind_renren_img).setOnClickListener(this);

            fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_1_to_0);
            fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_1);
            // The listeners get this activity, and restartSyncAnimation restarts an animation only
            // while the syncing image is still animating.
            fadeOutAnimation.setAnimationListener(new FadeOutListener(this));
            fadeInAnimation.setAnimationListener(new FadeInListener(this));

            updateUserInfoView();

            // The value what = 0 picks the "last successful sync" text, and status 2 leaves the
            // success icon's visibility unchanged.
            updateSyncStatus(0, 2);

            findViewById(R.id.usr_info_layout).setOnClickListener(this);

            findViewById(R.id.sync_now_btn).setOnClickListener(this);

            SlipSwitch ss = (SlipSwitch)findViewById(R.id.usr_sync_toggler);
            ss.setOnSwitchListener(this);
            // The switch starts from the stored auto-sync setting, and onSwitchChanged writes
            // changes back.
            ss.setChecked(settings.isNeedAutoSync());
            Analytics.logSyncPageShown(this);
		} else { // not logged in
            inflateContent(R.layout.user_register_or_login_layout);

            getIntent().getBooleanExtra("home_to_register", true);

            // listener
            final LoginClickListener loginListener = new LoginClickListener(this);
            findViewById(R.id.register_btn).setOnClickListener(loginListener);
            findViewById(R.id.login_btn).setOnClickListener(loginListener);
            Analytics.logLoginPageShown(getApplicationContext());
        }

        // The default of -1 means no platform extra; 0 shows an "already bound" toast and 1 opens
        // the sync dialog, which uses this activity as its click listener.
        currentIndex = getIntent().getIntExtra("extra_key_account_from_other_platform", -1);

        accountEmail = getIntent().getStringExtra("extra_key_account_email");
        switch(currentIndex) {
            case 0:
                ToastHelper.show(this, R.string.account_bind_already);
                break;
            case 1:
                new SyncDialog(this, this).show();
                break;
        }
        // Removing the extra stops a later rebuild from repeating the toast or dialog, while
        // currentIndex keeps the value for finish.
        getIntent().removeExtra("extra_key_account_from_other_platform");
	}

    /**
     * The value what = 1 reports a sync that has just ended, and any other value shows how long
     * ago the last successful sync was; status 0 shows the success icon, 1 hides it and clears the
     * text, and any other value leaves the icon alone.
     */
    private void updateSyncStatus(int what, int status) {
        TextView lastSyncView = (TextView)findViewById(R.id.last_sync_success_textView);
        View syncSuccessViewId = findViewById(R.id.sync_success_img);

        String str = "";
        if(what == 1) {

            long lastSyncTime = ConfigManager.getInstance(this).getLastSyncTime() ;
            // Keeps only the seconds within the current minute and then adds one: 125,000 ms
            // elapsed gives 5,000 % 60,000 / 1000 = 5, so 6 seconds are shown.
            long finishedTime = ((System.currentTimeMillis() - lastSyncTime) % (60 * 1000)) / 1000;
            long second = finishedTime + 1;
            int failCount = ConfigManager.getInstance(this).getSyncFailCount();

            // A fail count of zero gives the plain message; otherwise the count is put into the
            // text together with the seconds.
            if(failCount == 0) {
                str = getString(Strings.SYNC_RESULT_SECONDS_AGO, second);
            } else {
                str = getString(Strings.SYNC_FAILURES_SECONDS_AGO, failCount, second);
            }
        } else {
            long lastSyncSuccessTime = ConfigManager.getInstance(this).getLastSyncLocalTime();
            // A stored time of 0 leaves the text empty.
            if(lastSyncSuccessTime != 0) {
                long finishedTime = System.currentTimeMillis() - lastSyncSuccessTime;
                String timeStr;
                // Thresholds go minute, hour and day, each rounded down: 5,400,000 ms (90 minutes)
                // falls in the hour branch and shows 1 hour.
                if(finishedTime < 60 * 1000) {
                    timeStr = getString(Strings.JUST_NOW);
                } else if(finishedTime < 60 * 60 * 1000) {
                    long finishMin = finishedTime / (60 * 1000);
                    timeStr = getString(Strings.MINUTES_AGO, finishMin);
                } else if( finishedTime < 24 * 60 * 60 * 1000){
                    long finishHour = finishedTime / (60 * 60 * 1000);
                    timeStr = getString(Strings.HOURS_AGO, finishHour);
                } else {
                    long finishDay = finishedTime / (24 * 60 * 60 * 1000);
                    timeStr = getString(Strings.DAYS_AGO, finishDay);
                }
                str = getString(Strings.LAST_SYNC_TIME, timeStr);
            }
        }

        if(status == 0) {
            syncSuccessViewId.setVisibility(View.VISIBLE);
        }

        if(status == 1) {
            syncSuccessViewId.setVisibility(View.GONE);
            str = "";
        }

        lastSyncView.setText(str);
    }

    /**
     * Static entry point for callbacks held in other classes; it reports a finished sync with the
     * given status.
     */
    static void showSyncResult(UserCenterActivity activity, int status) {
        activity.updateSyncStatus(1, status);
    }

    // Restarts the given animation only while the syncing image is animating
    static void restartSyncAnimation(UserCenterActivity activity, Animation animation) {
        View imageView = activity.findViewById(R.id.sync_ing_image_view_id);
        if(imageView != null && imageView.getAnimation() != null) {
            imageView.startAnimation(animation);
        }
    }
	
	/**
	 * Type 1 uses the first platform's view and any other type uses the second. A bound account
	 * disables its icon so it cannot be bound again. Any exception, such as a missing view, is
	 * printed and the icon is left unchanged.
	 */
	private void updateBindIcon(int bindType) {
        try {
            boolean isBind = settings.isBound(bindType);
            ImageView imageView;
            if(bindType == 1) {
                imageView  = (ImageView) findViewById(R.id.bind_sina_img);
            } else {
                imageView  = (ImageView) findViewById(R.id.bind_renren_img);
            }
            imageView.setEnabled(!isBind);
            int resourceId;
            // Here type 2 picks the second platform's drawables and every other type picks the
            // first's, which differs from the view choice above only for types other than 1 and 2.
            if(bindType == 2) {
                resourceId = isBind ? R.drawable.bind_renren_done : R.drawable.bind_renren_none;
            } else {
                resourceId = isBind ? R.drawable.bind_sina_done : R.drawable.bind_sina_none;
            }
            imageView.setBackgroundResource(resourceId);
        } catch(Exception e) {
            e.printStackTrace();
        }
	}
	
	private void startBindAccount(int type) {
		Intent intent = new Intent(this, BindAccountActivity.class);
		intent.putExtra("extra_key_bind_account_style", type);
		// No case below handles this request code; the icons are updated by onResume when this
		// screen comes back.
		startActivityForResult(intent, 19);

        // Type 1 is logged as 0 and every other type as 2.
        Analytics.logBindAccount(type == 1 ? 0 : 2, getApplicationContext());
	}

    /**
     * Closes the screen without the home redirect in this class's finish.
     */
    static void finishDirectly(UserCenterActivity activity) {
        activity.finishWithoutRedirect();
    }

    static void hideContent(UserCenterActivity activity) {
        activity.findViewById(R.id.user_center_content).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // After login succeeds the page is rebuilt and a sync starts. When the personal info
            // editor returns updated info it is shown; without it the page is reloaded.
            case Constant.REQUEST_CODE_REGISTER_LOGIN_SUCCESS:
                if (RESULT_OK == resultCode) {
                    refreshAccountView();
                    startSync();
                }
                break;
            case Constant.REQUEST_CODE_LOGOUT:
                if(RESULT_OK == resultCode && data != null ) {

                    userInfo = (UserPersonalInfo) data.getSerializableExtra("user_info");
                    updateUserInfoView();
                } else {
                    refreshAccountView();
                }
                break;
        }
    }


    @Override
    public final void onSwitchChanged(SlipSwitch slipSwitch, boolean newState) {
        // Stores the new switch state as the auto-sync setting.
        settings.setNeedAutoSync(newState);
    }

    private void syncIfLoggedIn() {
        if (accountManager.isLogined()) {
            // Only a sync already running elsewhere is followed: a refresher observer is bound,
            // and refresh shows its progress at once.
            if(syncManager.isSynchronousing()) {
                SyncStatusRefresher ssr = new SyncStatusRefresher(this);
                syncManager.bindSyncObserver(ssr);
                ssr.refresh();
            }
        }
    }

	/**
	 * The avatar comes from the stored user info, but gender and name come from the userInfo
	 * field, which a profile editor result can replace. Gender 2 shows the woman flag and any
	 * other value the man flag. The padding is 20 dp, so a density of 2.0 gives 40 px. The
	 * nickname is shown when it is not empty, otherwise the email.
	 */
	final void updateUserInfoView() {
		TextView usernameView = (TextView)findViewById(R.id.usr_logined_name);
		ImageView imgView = (ImageView)findViewById(R.id.usr_logined_img);
		if(null != usernameView && imgView != null) {
			File avatar = accountManager.getLocalUserInfo().getHeadImg();
			// A missing avatar file clears the image.
			imgView.setImageBitmap(avatar == null ? null : BitmapFactory.decodeFile(avatar.getPath()));
			UserPersonalInfo userInfo = this.userInfo;
            int padding = (int) (20 * DisplayLocale.getDensity(this));
            usernameView.setBackgroundResource(userInfo.getSex() == 2 ?
                    R.drawable.woman_flag : R.drawable.man_flag);
			usernameView.setPadding(padding, 0, 0, 0);
            usernameView.setText(CommonUtils.isNotEmpty(userInfo.getNickname()) ? userInfo.getNickname() : userInfo.getEmail());
		}
	}

	@Override
	public void finish() {
		// Any platform extra other than the default -1 goes to the home screen before closing.
		if(currentIndex != -1) {
            navigateToHome();
		}
		super.finish();
	}

    private void startSync() {
        showSyncingAnimation();
        // The refresher observes this sync and updates the page when it ends.
        syncManager.doSynchronousClocksAsync(new SyncStatusRefresher(this));
    }

    /**
     * Reverses showSyncingAnimation: the result views are shown and the syncing image is stopped
     * and hidden.
     */
    static void showSyncFinished(UserCenterActivity activity) {
        activity.findViewById(R.id.last_sync_success_textView).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.sync_success_img).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.sync_ing_image_view_id).clearAnimation();
        activity.findViewById(R.id.sync_ing_image_view_id).setVisibility(View.GONE);
    }

    /**
     * Every lookup is null-checked, so this does nothing harmful on the login page; the fade-out
     * animation itself is created only when the logged-in page is built.
     */
    final void showSyncingAnimation() {
        View syncSuccessViewId = findViewById(R.id.sync_success_img);
        if(syncSuccessViewId != null) {
            syncSuccessViewId.setVisibility(View.GONE);
        }
        View resultView = findViewById(R.id.last_sync_success_textView);
        if(resultView != null) {
            resultView.setVisibility(View.GONE);
        }
        View imageView = findViewById(R.id.sync_ing_image_view_id);
        if(imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
        imageView = findViewById(R.id.sync_ing_image_view_id);
        if(imageView != null) {
            imageView.startAnimation(fadeOutAnimation);
        }
    }

    final void refreshBindStatus() {
		// Only the logged-in page has bind icons to update.
		if(null != accountManager && accountManager.isLogined()) {
			updateBindIcon(1);
			updateBindIcon(2);
		}
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_sina_img: //sina
                startBindAccount(1);
                break;
            case R.id.bind_renren_img: // renren
                startBindAccount(2);
                break;
            // This ID belongs to the sync dialog, which is opened with this activity as its
            // listener.
            case R.id.dialog_switch: {
                ISynchronousClocksLogic syncManager = LogicFactory.getSysISynchronousClocksLogic(this);
                IUserInfoLogic am = LogicFactory.getUserInfoLogic(this);
                UserPersonalInfo userInfo = am.getLocalUserInfo();
                // The local user is captured before logout so the sync listener can refer to that
                // user afterwards.
                LogicFactory.getRegisterLoginLogic(this).logout(userInfo);
                ConfigManager.getInstance(this).setFirstSync(true);
                // Sync is switched on, with an observer that answers for the captured user.
                ConfigManager.getInstance(this).setNeedAutoSync(true);
                syncManager.doAutoSynchronousClocksAsync(new SyncSwitchListener(this, userInfo));

                // Warns the user only if a sync is already in progress.
                if (LogicFactory.getSysISynchronousClocksLogic(this).isSynchronousing()) {
                    Toast.makeText(this, R.string.sync_ing_please_wait_str, Toast.LENGTH_LONG).show();
                }
                break;
            }
            case R.id.usr_info_layout: // 修改个人信息
                Analytics.logUserCenterAction(0, getApplicationContext());
                Intent intent = new Intent(this, UserPersonalInfoActivity.class);
                intent.putExtra("extra_key_need_set_bg_transparent", true);
                // The profile editor's result is handled in the LOGOUT case of onActivityResult,
                // which shows the returned info or otherwise rebuilds the page.
                startActivityForResult(intent, Constant.REQUEST_CODE_LOGOUT);
                break;
            case R.id.sync_now_btn: // sync now.
                Analytics.logUserCenterAction(1, getApplicationContext());
                startSync();
                break;
        }
    }

    /**
     * Calls the base finish, skipping this class's override and its home redirect.
     */
    private void finishWithoutRedirect() {
        super.finish();
    }
}
