/*
 * Hosts the strike package screen with two tabs. The first holds installed packages read from
 * strikeLogic, and the second holds an online list loaded by LoadListTask. Tapping an installed
 * item selects and previews it. Tapping any other item opens DownloadStrikePackageActivity, whose
 * result starts or cancels a download stored in TaskCache under the package guid. Context menus
 * uninstall through UninstallTask or the logic's APK path. Network availability reloads the online
 * list while it is empty, and finish cancels every cached download.
 */
package com.torvonix.android.pad.zdclock.ui.ringtone;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvonix.android.common.utils.SDCardUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.adapter.StrikePackageAdapter;
import com.torvonix.android.pad.zdclock.ui.BaseFrameActivity;
import com.torvonix.android.pad.zdclock.ui.view.AnchoredPopup;
import com.torvonix.android.pad.zdclock.ui.view.CustomProgressDialog;
import com.torvonix.android.pad.zdclock.ui.view.NetworkErrorDialog;
import com.torvonix.android.pad.zdclock.ui.view.StrikeSettingsView;
import com.torvonix.android.pad.zdclock.util.AppUtils;
import com.torvonix.android.zdclock.global.Constant;
import com.torvonix.android.zdclock.logic.IMediaPlayLogic;
import com.torvonix.android.zdclock.logic.IStrikeLogic;
import com.torvonix.android.zdclock.logic.IStrikePackageLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.logic.impl.StrikePackageUtils;
import com.torvonix.android.zdclock.logic.impl.exception.UnsupportPreviewException;
import com.torvonix.android.zdclock.model.StrikePackage;
import com.torvonix.android.zdclock.util.FileDownloadTask;

import java.util.List;

public class StrikeRingActivity extends BaseFrameActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Holds the enabled flag and the selected package. StatusClickListener also reads and writes
	 * it.
	 */
	IStrikeLogic strikeSettings;
	/**
	 * Package listing, download, install and uninstall logic, used directly by the task classes
	 * too.
	 */
	IStrikePackageLogic strikeLogic;
	/**
	 * Stopped on tab switches, when the settings popup opens, during uninstall and on pause.
	 */
	private IMediaPlayLogic previewPlayer;
	/**
	 * Each call builds a new adapter that replaces any previous one, and routes row taps to
	 * onItemClick.
	 */
	StrikePackageAdapter bindAdapter(ListView list, List<StrikePackage> tasks) {
		StrikePackageAdapter adapter = new StrikePackageAdapter(this, tasks);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		return adapter;
	}

	/**
	 * Called from InstallTask. It stops the row's progress and removes its guid from TaskCache,
	 * which lets a later download result start a new task for it.
	 */
	static void finishDownload(int position, StrikePackageAdapter adapter) {
		adapter.stopDownload(position);
		TaskCache.removeTask(adapter.getItem(position).getGuid());
	}

	/**
	 * Installs the package at position in the background. InstallTask clears the row's download
	 * state when it finishes.
	 */
	void startInstall(StrikePackageAdapter adapter, int position) {
		StrikePackage pkg = adapter.getItem(position);
		new InstallTask(this, pkg, position, adapter).execute();
	}

	/**
	 * 0 shows the installed list and 1 shows the online wrapper. Any other value changes nothing.
	 */
	private void updateTabs(int selected) {
		View tab1 = findViewById(R.id.tab_list_1);
		View tab2 = findViewById(R.id.tab_list_wrapper_2);
		if (selected == 0) {
			tab1.setVisibility(View.VISIBLE);
			tab2.setVisibility(View.GONE);
			findViewById(R.id.tab_btn_1_layout).setBackgroundResource(
					R.drawable.ring_tab_selected);
			findViewById(R.id.tab_btn_2_layout).setBackgroundResource(
					R.drawable.ring_tab_button_bg);
		} else if (selected == 1) {
			tab1.setVisibility(View.GONE);
			tab2.setVisibility(View.VISIBLE);
			findViewById(R.id.tab_btn_1_layout).setBackgroundResource(
					R.drawable.ring_tab_button_bg);
			findViewById(R.id.tab_btn_2_layout).setBackgroundResource(
					R.drawable.ring_tab_selected);
		}
	}

	/**
	 * The flag only chooses between the enabled and disabled labels.
	 */
	void setStatusText(boolean isRecustomizedViewSupported) {
		final TextView status = (TextView) findViewById(R.id.strike_status);
		status.setText(getString(isRecustomizedViewSupported ? R.string.strike_status_enabled: R.string.strike_status_disabled));
	}
	
	/**
	 * 取消模版下载任务
	 */
	void cancelDownload(final int index) {
		// Expects the online list to have an adapter and index to be one of its rows.
		final ListView listView2 = (ListView) findViewById(R.id.tab_list_2);
		final StrikePackageAdapter adapter = (StrikePackageAdapter) listView2.getAdapter();
		final StrikePackage pkg = adapter.getItem(index);
		FileDownloadTask task = TaskCache.getTask(pkg.getGuid());
		// Only a download still in TaskCache is cancelled. After finishDownload has removed the
		// guid, this does nothing.
		if (task != null) {
			task.cancel();
		}
	}

	void setLoading(boolean loading) {
		findViewById(R.id.loading_list).setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	private void setNoWebVisible(boolean visible) {
		findViewById(R.id.no_web_list).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Also re-run on a request-code 11 result. Each call replaces the click listeners and
	 * registers the context menus again.
	 */
	private void setupListeners() {
		final View closeButton = findViewById(R.id.bottom_layout_frame);
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setOnClickListener(this);
		findViewById(R.id.custom_app_title_layout).setVisibility(View.GONE);
		findViewById(R.id.tab_btn_1_layout).setOnClickListener(this);
		findViewById(R.id.tab_btn_2_layout).setOnClickListener(this);
		// The label reflects the stored enabled state at setup time.
		setStatusText(strikeSettings.isEnabled());
		((TextView) findViewById(R.id.strike_status)).setOnClickListener(new StatusClickListener(this));
		findViewById(R.id.settings_btn).setOnClickListener(this);
		registerForContextMenu(findViewById(R.id.tab_list_1));
		registerForContextMenu(findViewById(R.id.tab_list_2));
	}

	private void refreshTab1() {
		StrikePackageAdapter adapter = (StrikePackageAdapter) ((ListView) findViewById(R.id.tab_list_1)).getAdapter();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Null-checked because the online list has no adapter until LoadListTask binds one.
	 */
	final void refreshTab2() {
		StrikePackageAdapter adapter = (StrikePackageAdapter) ((ListView) findViewById(R.id.tab_list_2)).getAdapter();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private void showTab1() {
		updateTabs(0);
		loadTab1List();
	}

	/**
	 * Reads installed packages on the calling thread and binds a new adapter. The loading
	 * indicator is visible only during this call.
	 */
	final void loadTab1List() {
		setLoading(true);
		List<StrikePackage> list = strikeLogic.getInstalledPackageList();
		bindAdapter((ListView) findViewById(R.id.tab_list_1), list);
		setLoading(false);
	}

	final void updateEmptyView() {
		final ListAdapter adapter = ((ListView) findViewById(R.id.tab_list_2)).getAdapter();
		// The no-web view shows when the online list has no adapter yet or no rows.
		setNoWebVisible(adapter == null || adapter.isEmpty());
	}

	/**
	 * Created on the first offline attempt and reused for later ones.
	 */
	private NetworkErrorDialog popupWindow;

	final void loadOrDownloadList() {
		// Offline, it shows the retry dialog, whose ReloadListener calls back here. Online, it
		// starts LoadListTask, which hides the loading indicator when done.
		if (!AppUtils.isNetworkConnected(this)) {
			if (popupWindow == null) {
				popupWindow = new NetworkErrorDialog(this, new ReloadListener(this));
			}
			popupWindow.show();
			updateEmptyView();
		} else {
			setNoWebVisible(false);
			setLoading(true);
			new LoadListTask(this).execute();
		}
	}

	/**
	 * Refreshes both tabs after a package change. The installed list is reloaded only if it was
	 * already bound.
	 */
	final void installPending() {
		StrikePackageAdapter adapter = (StrikePackageAdapter) ((ListView) findViewById(R.id.tab_list_1)).getAdapter();
		if (adapter != null) {
			loadTab1List();
		}
		adapter = (StrikePackageAdapter) ((ListView) findViewById(R.id.tab_list_2)).getAdapter();
		if (adapter != null) {
			final List<StrikePackage> strikePackages = adapter.getPackages();
			if (strikePackages != null && !strikePackages.isEmpty()) {
				// Updates the installed state of the online packages before the online list is
				// redrawn.
				StrikePackageUtils.checkInstalled(this, strikePackages);
			}
                        refreshTab2();
		}
	}

	/**
	 * Non-null while a settings popup exists. dismissPopup resets it so the next click builds a
	 * new one.
	 */
	private AnchoredPopup settingsPopup;

	private void dismissPopup() {
		if (settingsPopup != null) {
			settingsPopup.dismiss();
			settingsPopup = null;
		}
	}

	@Override
	protected final void onAvailabilityChanged(boolean available) {
		// When connectivity becomes available, the online list loads only if it is still missing
		// or empty.
		if (available) {
			final ListAdapter adapter = ((ListView) findViewById(R.id.tab_list_2)).getAdapter();
			if (adapter == null || adapter.isEmpty()) {
				loadOrDownloadList();
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish and cancels and clears every cached download.
		TaskCache.cancelAll();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 11 refreshes both lists; REQUEST_CODE_STRIKE_PKG_DOWNLOAD is the result from
		// DownloadStrikePackageActivity; 13 reinstalls pending items.
		if (requestCode == 11) {
			if (resultCode == RESULT_OK) {
				refreshTab1();
				refreshTab2();
				setupListeners();
			}
		} else if (requestCode == Constant.REQUEST_CODE_STRIKE_PKG_DOWNLOAD) {
			if (data != null) {
				final int position = data.getIntExtra("extra_key_position", -1);
				// Result code 1 starts a download and code 2 cancels one. Any other code does
				// nothing.
				if (resultCode == 1) {
					final StrikePackageAdapter adapter = (StrikePackageAdapter) ((ListView) findViewById(R.id.tab_list_2)).getAdapter();
					if (adapter != null) {
						final StrikePackage pack = adapter.getItem(position);
						// A guid already in TaskCache has a download running, so a repeated
						// request does not start a second one.
						if (TaskCache.getTask(pack.getGuid()) == null) {
							StrikeRingListener listener = new StrikeRingListener(this, adapter, position);
							adapter.markDownloading(position);
							FileDownloadTask task = strikeLogic.downloadStrikePackage(adapter.getItem(position), listener);
							// Stored by guid so cancelDownload, finishDownload and finish can
							// reach the task.
							TaskCache.putTask(pack.getGuid(), task);
						}
					}
				} else if (resultCode == 2) {
					cancelDownload(position);
				}
			}
		} else if (requestCode == 13) {
			installPending();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bottom_layout_frame:
			finish();
			break;
		case R.id.tab_btn_1_layout: {
			showTab1();
			previewPlayer.stop();
			break;
		}
		case R.id.tab_btn_2_layout: {
			// A null tag means the online list has not loaded yet. LoadListTask sets the tag to
			// true.
			boolean loadList = v.getTag() == null;
			updateTabs(1);
			if (loadList) {
				loadOrDownloadList();
			}
			previewPlayer.stop();
			break;
		}
		case R.id.settings_btn: {
			// A tagged settings button is ignored. Otherwise the first click builds and shows the
			// popup, and a click while it exists dismisses it.
			if (v.getTag() == null) {
				if (settingsPopup != null) {
					dismissPopup();
					// Leaves the switch, so this click only closes the popup.
					break;
				}
				if (settingsPopup == null) {
					settingsPopup = new AnchoredPopup(v, 1);
				}
				StrikeSettingsView view = new StrikeSettingsView(
						getApplicationContext());
				int width = (int) com.torvonix.android.pad.zdclock.util.ScreenThemes.getThemeDimension(this, R.attr.strike_popup_width);
				int height = (int) com.torvonix.android.pad.zdclock.util.ScreenThemes.getThemeDimension(this, R.attr.strike_popup_height);
				settingsPopup.showAt(width, height, view);
				previewPlayer.stop();
			}
			break;
		}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The popup is dismissed on any configuration change, and the next settings click rebuilds
		// it.
		dismissPopup();
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Set in onCreateContextMenu and read in onContextItemSelected.
	 */
	private StrikePackage selectedPackage;
	/**
	 * Created once on first use, shown while UninstallTask runs, and dismissed by that task.
	 */
	CustomProgressDialog progressDialog2;

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final StrikePackage pkg = selectedPackage;
		if (progressDialog2 == null) {
			progressDialog2 = new CustomProgressDialog(this);
			progressDialog2.setMessage(getString(R.string.strike_uninstall_package));
			progressDialog2.setCancelable(false);
		}
		// Type 1 packages go through unInstallApkPackage on this thread. Other packages use
		// UninstallTask behind a non-cancelable progress dialog.
		if (pkg.getType() == 1) {
			strikeLogic.unInstallApkPackage(this, pkg);
		} else {
			progressDialog2.show();
			previewPlayer.stop();
			new UninstallTask(this, pkg).execute();
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.strike_ring_list_layout);
		// The logic objects must be assigned before setupListeners and showTab1, which read them.
		strikeSettings = LogicFactory.getStrikeLogic(this);
		strikeLogic = LogicFactory.getStrikePackageLogic(this);
		previewPlayer = LogicFactory.getMediaPlayLogic(this);
		setupListeners();
		// Only the installed tab loads at start. The online list loads on the first visit to tab 2
		// or when connectivity returns.
		showTab1();
		registerConnectivityReceiver();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The cast expects the menu to come from one of the two lists registered in
		// setupListeners.
		AdapterView.AdapterContextMenuInfo adapterInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
		final ListView listView = (ListView) v;
		final StrikePackage pkg = (StrikePackage) listView.getAdapter().getItem(adapterInfo.position);
		selectedPackage = pkg;
		// Items that are not installed get no menu entries.
		if (pkg.isInstalled()) {
			menu.setHeaderTitle(pkg.getName());
			getMenuInflater().inflate(R.menu.strike_context, menu);
			if (!strikeLogic.isAllowUnInstall(pkg)) {
				// The first menu entry is turned off when isAllowUnInstall rejects the item (the built-in package).
				menu.getItem(0).setEnabled(false);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		final StrikePackage pkg = (StrikePackage) item;
		// Installed items are applied and previewed; the rest open the download screen, which
		// reports back under REQUEST_CODE_STRIKE_PKG_DOWNLOAD with the position.
		if (pkg.isInstalled()) {
			// Selecting redraws both lists, presumably so the current-package marker moves before
			// the preview plays.
			strikeSettings.setStrikePackage(pkg);
			refreshTab1();
			refreshTab2();
		    try {
				previewPlayer.previewStrikeLocale(pkg);
			} catch (SDCardUtils.SDCardNotFoundExcetpion e) {
				Toast.makeText(this, R.string.strike_preview_failed_sdcard_not_found, Toast.LENGTH_SHORT).show();
			} catch (UnsupportPreviewException e) {
				Toast.makeText(this, R.string.strike_preview_not_support, Toast.LENGTH_SHORT).show();
			}
		} else {
			Intent intent = new Intent(this, DownloadStrikePackageActivity.class);
			intent.putExtra("extra_key_strike_package", pkg);
			intent.putExtra("extra_key_position", position);
			startActivityForResult(intent, Constant.REQUEST_CODE_STRIKE_PKG_DOWNLOAD);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the popup shows, any key only dismisses it, and the method returns false without
		// calling super.
		if (settingsPopup != null && settingsPopup.isShowing()) {
			dismissPopup();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops any preview when the screen leaves the foreground.
		previewPlayer.stop();
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Calls the base class's hideFrame on every touch before normal handling.
		hideFrame();
		return super.onTouchEvent(event);

	}

}
