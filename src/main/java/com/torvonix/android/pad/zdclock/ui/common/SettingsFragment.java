/*
 * Settings screen for alarms and data, hosted in a BaseFrameView. The frame's left panel holds the
 * preference list, and its right panel can show the ring selection view. onCreate registers a
 * storage receiver and attaches a listener to each preference. onStart and storage broadcasts
 * refresh the backup and default-alarm summaries. Enabling the password goes through
 * onActivityResult, which stores the new password and sets the checkbox. frameView exists only
 * after onCreateView, so showRingSelect must come after it.
 */
package com.torvonix.android.pad.zdclock.ui.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v4.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torvonix.android.common.utils.SDCardUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.controller.Notifier;
import com.torvonix.android.pad.zdclock.controller.impl.NotifierImpl;
import com.torvonix.android.pad.zdclock.ui.view.BaseFrameView;
import com.torvonix.android.pad.zdclock.ui.view.CustomRingSelectView;
import com.torvonix.android.pad.zdclock.util.AppUtils;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.logic.IBackupLogic;
import com.torvonix.android.zdclock.logic.IMediaSettingsLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.MediaSettings;

import java.io.File;

public final class SettingsFragment
    extends PreferenceFragment implements Preference.OnPreferenceChangeListener
{
  /**
   * Created in onCreateView and null before that, so right-panel calls need the view to be built
   * first.
   */
  BaseFrameView frameView;
  /**
   * Registered in onCreate and unregistered in onDestroy. It is nulled afterwards so it is not
   * unregistered twice.
   */
  private BroadcastReceiver receiver;
  ConfigManager configManager;
  Notifier notifier;
  /**
   * Built on the first showRingSelect call and reused after that.
   */
  CustomRingSelectView ringSelectView;
  private IMediaSettingsLogic mediaSettingsLogic;

  /**
   * The summary is the ringtone name. A not-found note is appended when the path is on external
   * storage but the file is missing, for example a ringtone deleted from the card. Paths that are
   * not on external storage get no file check.
   */
  final void updateDefaultAlarmSummary(PreferenceManager pm)
  {
    Preference preference = pm.findPreference(getString(R.string.pref_alarm_default_key));
    StringBuilder builder = new StringBuilder();
    MediaSettings settings = this.mediaSettingsLogic.getDefaultSettings();

    String path = settings.getRingtonePath();
    builder.append(settings.getRingtoneName());

    if ((AppUtils.isInExternalStorage(path)) && (!new File(path).exists()))
    {
      builder.append(getString(R.string.str_default_alarm_not_found));
    }
    preference.setSummary(builder);
  }

  final void updateBackupSummary(PreferenceManager pm)
  {
    IBackupLogic backupService = LogicFactory.getBackupLogic(getActivity());
    Preference preference = pm.findPreference(getString(R.string.pref_data_backup_key));
    try
    {
      preference.setSummary(backupService.getLastBackupFileInfo(getActivity()));
    } catch (SDCardUtils.SDCardNotFoundExcetpion e) {
      preference.setSummary(R.string.str_sdcard_not_found);
    }
  }

  protected final void showRingSelect() {
    // One view is reused across openings, and init below reloads it with the current default
    // settings each time.
    if (this.ringSelectView == null) {
      this.ringSelectView = new CustomRingSelectView(getActivity());
    }

    this.ringSelectView.init(this.mediaSettingsLogic.getDefaultSettings(), getActivity());
    this.ringSelectView.setListener(new DownloadCallback(this));
    this.frameView.openRightView(1, this.ringSelectView);
  }

  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    this.receiver = new SettingsChangeReceiver(this);
    // Registered here and removed in onDestroy, so the receiver lives for the whole fragment
    // rather than only while it is visible.
    SDCardUtils.registerReceiver(getActivity(), this.receiver);

    this.notifier = NotifierImpl.getInstance(getActivity());
    this.configManager = ConfigManager.getInstance(getActivity());
    this.mediaSettingsLogic = LogicFactory.getMediaSettingsLogic(getActivity());

    // The preferences must be loaded before the findPreference calls below, which would otherwise
    // return null.
    addPreferencesFromResource(R.xml.preferences);

    PreferenceManager pm = getPreferenceManager();

    pm.findPreference(getString(R.string.pref_alarm_default_key))
      .setOnPreferenceClickListener(new PreferenceClickListener(this));

    ListPreference intervalPreference = (ListPreference)pm.findPreference(getString(R.string.pref_notify_type_key));
    intervalPreference.setOnPreferenceChangeListener(new IntervalChangeListener(this));

    pm.findPreference(getString(R.string.pref_is_enable_password_key))
      .setOnPreferenceChangeListener(new PasswordChangeListener(this));

    Preference resetPreference = pm.findPreference(getString(R.string.pref_data_init_key));
    resetPreference.setSummary(getString(R.string.str_data_version, Integer.valueOf(38)));
    resetPreference.setOnPreferenceClickListener(new InitDataClickListener(this));
  }

  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // super builds the list view, which may be null, so the styling below is guarded.
    View preferencesView = super.onCreateView(inflater, container, savedInstanceState);
    if (preferencesView != null) {
      ListView listView = (ListView)preferencesView.findViewById(android.R.id.list);
      listView.setPadding(0, 0, 0, 0);
      listView.setBackgroundResource(R.color.tpl_base_layout_bg_color);
      // A transparent cache color hint keeps the list from painting a solid color behind its items
      // while scrolling.
      listView.setCacheColorHint(Color.parseColor("#00000000"));
      listView.setDivider(getResources().getDrawable(R.drawable.divider));
    }

    // The preference view goes into the left panel of a new frame view, and that frame view
    // becomes the fragment's root view.
    this.frameView = new BaseFrameView(getActivity());
    this.frameView.showBottomLayout();
    this.frameView.addLeftView(preferencesView);

    View mainFrame = this.frameView.findViewById(R.id.main_frame_containter);
    mainFrame.setOnClickListener(new ActionClickListener(this));

    this.frameView.setTitle(getActivity().getTitle());

    return this.frameView;
  }

  /** The pattern screen's answer: request 1 set a new pattern, request 0 checked the stored one. */
  public final void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Canceled results change nothing, so the checkbox keeps its previous state.
    if (resultCode == Activity.RESULT_OK) {
      // Only request 1 stores the "password" extra. For request 0 the checkbox below ends up
      // unchecked.
      if (requestCode == 1) {
        this.configManager.setPassword(data.getStringExtra("password"));
      }
      ((CheckBoxPreference)getPreferenceManager().findPreference(getString(R.string.pref_is_enable_password_key)))
      .setChecked(requestCode == 1);
    }
  }

  public final void onDestroy()
  {
    // An IllegalArgumentException from the superclass is swallowed so that the receiver below is
    // still unregistered.
    try {
      super.onDestroy();
    } catch (IllegalArgumentException e) {
    }
    if (this.receiver != null) {
      getActivity().unregisterReceiver(this.receiver);
      this.receiver = null;
    }
  }

  public final boolean onPreferenceChange(Preference preference, Object newValue)
  {
    // The cast needs a Boolean value, and any other type throws ClassCastException. True refreshes
    // the notifier and false cancels the alarm.
    boolean checked = ((Boolean)newValue).booleanValue();
    if (checked) {
      this.notifier.refresh();
    } else {
      this.notifier.cancelAlarm();
    }
    // Returning true lets the preference save the new value.
    return true;
  }

  public final void onStart()
  {
    super.onStart();
    // Both summaries are refreshed on each start, so they reflect the current card and files every
    // time the screen is shown again.
    updateBackupSummary(getPreferenceManager());
    updateDefaultAlarmSummary(getPreferenceManager());
    ((CheckBoxPreference)getPreferenceManager().findPreference(this.configManager.getAllClockSilentKey()))
    .setChecked(this.configManager.isAllClockSilent());
  }
}
