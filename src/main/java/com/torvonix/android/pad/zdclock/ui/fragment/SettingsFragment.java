/*
 * A settings screen made of SettingItemView rows, all wired to one click handler that launches the
 * matching activity, dialog or helper. Each tap whose statKey is set is then reported to
 * Analytics. initViews looks up the rows and loads AppSettings; the login group and the debug row
 * are shown or hidden from account state and settings. Both of these checks rerun on every resume.
 */
package com.torvonix.android.pad.zdclock.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ToastUtils;
import com.torvonix.android.pad.zdclock.logic.impl.ServiceFactory;
import com.torvonix.android.pad.zdclock.stat.Analytics;
import com.torvonix.android.pad.zdclock.ui.DebugActivity;
import com.torvonix.android.pad.zdclock.ui.common.AboutActivity;
import com.torvonix.android.pad.zdclock.ui.common.CityEgSettingActivity;
import com.torvonix.android.pad.zdclock.ui.common.HelpInfoSettingsActivity;
import com.torvonix.android.pad.zdclock.ui.common.MainBgSettingActivity;
import com.torvonix.android.pad.zdclock.ui.user.UserCenterActivity;
import com.torvonix.android.pad.zdclock.ui.view.CheckUpdateDialog;
import com.torvonix.android.pad.zdclock.ui.view.ImportantInfoDialog;
import com.torvonix.android.pad.zdclock.ui.view.setting.SettingItemView;
import com.torvonix.android.pad.zdclock.utils.ActivityUtil;
import com.torvonix.android.pad.zdclock.utils.FeedbackUtils;
import com.torvonix.android.pad.zdclock.utils.ImageCropper;
import com.torvonix.android.zdclock.config.AppSettings;
import com.torvonix.android.zdclock.logic.AccountManager2;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.UserInfo;
import com.torvonix.android.zdclock.util.StringUtils;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {
    private SettingItemView usercenterSetting;
    private SettingItemView registerSetting;
    private SettingItemView loginSetting;
    private SettingItemView mainBgSetting;
    private SettingItemView recommendSetting;
    private SettingItemView cityEgSetting;
    private SettingItemView helpSetting;
    private SettingItemView feedbackSetting;
    private SettingItemView aboutSetting;
    private SettingItemView updateSetting;
    private SettingItemView strikeSetting;
    private SettingItemView importantInfoSetting;
    private SettingItemView debugSetting;
    private SettingItemView historySetting;
    /**
     * This is assigned in initViews. It must be set before refreshLoginState or
     * updateDebugItemVisibility runs, because both of them read it.
     */
    private AppSettings settings;

    /**
     * The debug row follows the persisted debug flag. onResume calls this again, so a flag changed
     * while another activity was in front shows up on return.
     */
    private void updateDebugItemVisibility() {
        if (settings.isDebugEnabled()) {
            findView(R.id.debug_item).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.debug_item).setVisibility(View.GONE);
        }
    }

    /**
     * Switches between the logged-in and logged-out groups of rows. When a user is logged in,
     * their name goes into the user-center row's subtitle.
     */
    private void refreshLoginState() {
        AccountManager2 accountManager = LogicFactory.getAccountManager(getActivity()
                .getApplicationContext());
        if (accountManager.isLoggedIn()) {
            UserInfo userInfo = accountManager.getUserInfo();
            String displayText = userInfo.getNickName();
            // Falls back to the user name whenever the nickname fails StringUtils.isNotEmpty. For
            // example, a nickname of "" shows the user name instead.
            if (!StringUtils.isNotEmpty(displayText)) {
                displayText = userInfo.getUserName();
            }

            usercenterSetting.setSubTitle(displayText);
            findView(R.id.unlogined_setting).setVisibility(View.GONE);
            findView(R.id.logined_setting).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.unlogined_setting).setVisibility(View.VISIBLE);
            findView(R.id.logined_setting).setVisibility(View.GONE);
        }

        // This runs in both branches, so the main-background badge tracks the setting whatever the
        // login state.
        mainBgSetting.setNewFlag(settings.isMainBgNew());
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.setting_layout;
    }

    @Override
    protected final void initViews() {
        // Loaded first because refreshLoginState and updateDebugItemVisibility, called at the end
        // of this method, both read it.
        settings = AppSettings.getInstance(getActivity().getApplicationContext());

        usercenterSetting = (SettingItemView) findView(R.id.usercenter_setting);
        registerSetting = (SettingItemView)findView(R.id.register_setting);
        loginSetting = (SettingItemView) findView(R.id.login_setting);
        mainBgSetting = (SettingItemView) findView(R.id.main_bg_setting);
        recommendSetting = (SettingItemView) findView(R.id.recommend_setting);
        feedbackSetting = (SettingItemView) findView(R.id.feedback_setting);
        aboutSetting = (SettingItemView) findView(R.id.about_setting);
        updateSetting = (SettingItemView) findView(R.id.update_setting);
        strikeSetting = (SettingItemView) findView(R.id.strike_setting);
        importantInfoSetting = (SettingItemView) findView(R.id.important_info_setting);
        cityEgSetting = (SettingItemView) findView(R.id.city_eg_setting);
        helpSetting = (SettingItemView) findView(R.id.help_setting);
        debugSetting = (SettingItemView) findView(R.id.debug_setting);
        historySetting = (SettingItemView) findView(R.id.history_setting);

        // All fourteen rows share this fragment as their listener. onClick tells them apart by
        // view id.
        usercenterSetting.setOnClickListener(this);
        registerSetting.setOnClickListener(this);
        loginSetting.setOnClickListener(this);
        mainBgSetting.setOnClickListener(this);
        recommendSetting.setOnClickListener(this);
        feedbackSetting.setOnClickListener(this);
        aboutSetting.setOnClickListener(this);
        updateSetting.setOnClickListener(this);
        strikeSetting.setOnClickListener(this);
        importantInfoSetting.setOnClickListener(this);
        cityEgSetting.setOnClickListener(this);
        helpSetting.setOnClickListener(this);
        debugSetting.setOnClickListener(this);
        historySetting.setOnClickListener(this);

        // Sets the initial state. onResume repeats both calls.
        refreshLoginState();
        updateDebugItemVisibility();
    }

    @Override
    public void onClick(View v) {
        // -1 means "do not report". The city and debug cases never change it, so taps on those
        // rows are not sent to Analytics.
        int statKey = -1;
        switch (v.getId()) {
        case R.id.register_setting:
            statKey = 0;
            // Register and login both open the account flow through the same helper. Only the
            // second argument differs: 0 here, 1 for login.
            ImageCropper.startAccountActivity(getActivity(), 0);
            break;
        case R.id.login_setting:
            statKey = 1;
            ImageCropper.startAccountActivity(getActivity(), 1);
            break;
        case R.id.usercenter_setting:
            statKey = 2;
            Activity activity = getActivity();
            Intent intent = new Intent(activity, UserCenterActivity.class);
            // Every activity launched from this screen gets this extra set to true.
            intent.putExtra("extra_key_need_set_bg_transparent", true);
            activity.startActivity(intent);
            break;
        case R.id.strike_setting:
            statKey = 3;
            // activity is declared in the usercenter case. Java scopes it to the whole switch but
            // leaves it unassigned on this path, so it must be assigned again here.
            activity = getActivity();

            ServiceFactory serviceFactory = ServiceFactory.getInstance(activity);
            // getEditIntent may return null for this template. The null branch below shows a toast
            // instead of starting anything.
            intent = ImageCropper.getEditIntent(activity,
                    serviceFactory.getTemplate(22));

            if (intent != null) {
                intent.putExtra("extra_key_need_set_bg_transparent", true);
                // Started through the activity with request code 8, so the result is delivered to
                // the activity's onActivityResult rather than this fragment's.
                activity.startActivityForResult(intent, 8);
            } else {
                Toast.makeText(activity, R.string.str_tpl_not_support_editor, Toast.LENGTH_LONG).show();
            }

            break;
        case R.id.history_setting:
            statKey = 18;
            ImageCropper.startHistoryActivity(getActivity(), true);
            break;
        case R.id.main_bg_setting:
            // The persisted flag and the badge are both cleared before launching. When
            // refreshLoginState runs on return, it reads false and keeps the badge hidden.
            settings.clearMainBgNew();
            mainBgSetting.setNewFlag(false);

            intent = new Intent(getActivity(), MainBgSettingActivity.class);
            intent.putExtra("extra_key_need_set_bg_transparent", true);
            startActivity(intent);
            statKey = 15;
            break;
        case R.id.city_eg_setting:
            intent = new Intent(getActivity(), CityEgSettingActivity.class);
            intent.putExtra("extra_key_need_set_bg_transparent", true);
            startActivity(intent);
            break;
        case R.id.feedback_setting:
            statKey = 11;
            FeedbackUtils.startFeedback(getActivity(), null);
            break;
        case R.id.important_info_setting:
            statKey = 14;
            activity = getActivity();
            ImportantInfoDialog dialog = new ImportantInfoDialog(activity);
            dialog.show();
            break;
        case R.id.help_setting:
            statKey = 16;
            intent = new Intent(getActivity(), HelpInfoSettingsActivity.class);
            intent.putExtra("extra_key_need_set_bg_transparent", true);
            startActivity(intent);
            break;
        case R.id.about_setting:
            statKey = 12;
            intent = new Intent(getActivity(), AboutActivity.class);
            intent.putExtra("extra_key_need_set_bg_transparent", true);
            startActivity(intent);
            break;
        case R.id.recommend_setting:
            statKey = 10;
            ActivityUtil.recommendApp(getActivity());
            break;
        case R.id.update_setting:
            statKey = 13;
            // The early return skips the Analytics report at the end, so taps made while offline
            // are not counted.
            if (!ActivityUtil.isNetworkAvailable(getActivity())) {
                ToastUtils.showToast(getActivity(), R.string.update_network_not_available);
                return;
            }

            CheckUpdateDialog checkUpdateDialog = new CheckUpdateDialog(getActivity());
            checkUpdateDialog.show();
            break;
        case R.id.debug_setting:
            activity = getActivity();
            intent = new Intent(activity, DebugActivity.class);
            intent.putExtra("extra_key_need_set_bg_transparent", true);
            activity.startActivity(intent);
            break;
        }
        // Reports once per recognised tap, with the key chosen in the case that handled it.
        if (statKey != -1) {
            Analytics.reportSettingClick(statKey, getActivity().getApplicationContext());
        }
    }

    @Override
    public void onResume() {
        // Both refreshes run on every resume, so login changes and the debug flag set elsewhere
        // appear when the screen comes back.
        refreshLoginState();
        updateDebugItemVisibility();
        super.onResume();
    }
}
