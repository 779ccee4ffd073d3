/*
 * The home screen wires its views, receivers and service in onCreate, then keeps the clock list,
 * next-alarm panel and calendar in step with clock changes. The base class's hooks (getItems,
 * loadData, onElapsed, onIntentResult, onDataChanged) all lead into refresh or onHomeDataChanged.
 * Panels slide in and out through slide, which is gated by the shared animating flag. Buttons and
 * scroll and template callbacks all come back to this activity. Back asks for confirmation through
 * a dialog before the app closes.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.SlidingDrawer;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.controller.impl.WallpaperRotator;
import com.torvonix.android.pad.zdclock.global.ConfigManagerForPad;
import com.torvonix.android.pad.zdclock.service.ZDClockService;
import com.torvonix.android.pad.zdclock.ui.common.SettingsFragmentActivity;
import com.torvonix.android.pad.zdclock.ui.guide.GuidReclickAddActivity;
import com.torvonix.android.pad.zdclock.ui.ringtone.StrikeRingActivity;
import com.torvonix.android.pad.zdclock.ui.view.CustomCalendarLayout;
import com.torvonix.android.pad.zdclock.ui.view.CustomScrollLayout;
import com.torvonix.android.pad.zdclock.ui.view.CustomTemplateLayout;
import com.torvonix.android.pad.zdclock.ui.view.NetworkErrorDialog;
import com.torvonix.android.pad.zdclock.ui.view.NowPanel;
import com.torvonix.android.pad.zdclock.ui.view.ScrollItemListener;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.global.Constant;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.PushInfo;

import java.util.List;

/**
 * The main screen: the next-alarm panel, the clock list, the template picker with the menu
 * buttons, the history list button and the calendar drawer.
 */
public class HomeActivity extends BaseClockListActivity
        implements ScrollItemListener, View.OnClickListener {

    /** False while a panel animates; a new one starts only when true. */
    boolean animating = true;
    /** When the calendar drawer was opened. */
    long drawerOpenTime;
    /**
     * Built in onCreate and used by loadData and onHomeDataChanged, so neither may run before
     * onCreate has built it.
     */
    private NowPanel nowPanel;
    /**
     * One receiver per activity instance: it is registered in onCreate and unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver dataChangeReceiver = new HomeDataChangeReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        // The main list is added to the scroll frame before the listener is set, so item
        // selections come back to onScrollItemSelected.
        CustomScrollLayout scrollLayout = (CustomScrollLayout) findViewById(R.id.scroll_layout_frame);
        scrollLayout.addMainList();
        scrollLayout.setScrollListener(this);
        ((CustomTemplateLayout) findViewById(R.id.template_layout))
                .setTemplateListener(new HomeDrawerCollapseListener(this));
        SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.calendar_drawer);
        drawer.setOnDrawerOpenListener(new DrawerOpenListener(this, drawer.getHandle()));
        drawer.setOnDrawerCloseListener(new DrawerCloseListener(this, drawer.getHandle()));
        // false here and in every refresh below selects the normal panel style; SleepActivity
        // passes true for its sleep style.
        nowPanel = new NowPanel(this, (ViewGroup) findViewById(R.id.left), R.layout.now_panel);
        // All five menu buttons share one listener, onClick below, which tells them apart by view
        // id.
        for (int id : new int[] {R.id.list_btn, R.id.to_sleep_btn, R.id.setting_btn, R.id.strike_btn,
                R.id.history_btn}) {
            findViewById(id).setOnClickListener(this);
        }

        registerAlarmReceiver();
        registerConnectivityReceiver();
        // the clock service sends this each minute and on every clock change
        IntentFilter filter = new IntentFilter("com.torvonix.android.zdclock.ACTION_TIME_CHANGED");
        filter.addCategory("com.torvonix.android.zdclock.CATEGORY");
        // Registered before the service starts, so the first broadcast the service sends after
        // starting is not missed.
        registerReceiver(dataChangeReceiver, filter);
        // the app service keeps the status bar and the minute tick going
        startService(new Intent(this, ZDClockService.class));

        // the cover fades out onto the wallpaper
        View cover = findViewById(R.id.home_cover);
        Animation fade = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        // The listener gets the cover and the wallpaper rotator's maximum value, and acts on them
        // when the fade ends.
        fade.setAnimationListener(new AnimationHideListener(this,
                WallpaperRotator.getInstance(this).getMaxValue(), cover));
        cover.startAnimation(fade);

        // the last step of the first-run guide
        if (ConfigManagerForPad.getInstance(this).isReclickGuideShown()) {
            startActivity(new Intent(this, GuidReclickAddActivity.class));
        }
        showPushDialog();
    }

    /** The pop-up push the service cached at an earlier start: within its limit time, three shows at most. */
    private void showPushDialog() {
        final PushInfo push = PushInfo.getPushDialogInfoFromFile(this);
        // A limit time of 0 means no limit; any other value is compared in seconds with the
        // current time, so a limit of 1000 still shows at 999,900 ms (999 s) but not at 1,001,000
        // ms (1001 s).
        if (push != null && (push.getLimit_time() == 0 || push.getLimit_time() >= System.currentTimeMillis() / 1000)
                && ConfigManager.getInstance(this).canShowPushDialog(push.getId())) {
            new AlertDialog.Builder(this).setTitle(push.getTitle()).setMessage(push.getBody())
                    .setPositiveButton(push.getLeft(), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive button opens the push's link; the negative button only
                            // closes the dialog.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(push.getUrl())));
                        }
                    }).setNegativeButton(push.getRight(), null).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no broadcast reaches this activity after it has
        // been torn down.
        unregisterReceiver(dataChangeReceiver);
        super.onDestroy();
    }

    @Override
    protected List getItems() {
        // The current clock list; refresh sets it into the adapter each time it runs.
        return LogicFactory.getClockLogic(this).getClockList();
    }

    @Override
    protected int getListViewId() {
        return R.id.empty;
    }

    @Override
    protected void loadData() {
        // On loading, only the next-alarm panel is refreshed; the list itself comes from getItems.
        nowPanel.refresh(this, false);
    }

    /** The list changed (a delete, a reload): the empty tip follows it. */
    @Override
    protected void onDataChanged() {
        // The view with id R.id.empty is handed over so the empty tip is shown or hidden to match
        // the list.
        updateEmptyView(findViewById(R.id.empty));
    }

    @Override
    protected void onElapsed(long timeMillis) {
        // Each tick of elapsed time reloads the list, the panel and the calendar.
        refresh();
    }

    @Override
    protected void onIntentResult(Intent data, int resultCode) {
        super.onIntentResult(data, resultCode);
        // After the base handling, only the panel and calendar are reloaded; the list is left as
        // it is.
        onHomeDataChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An editor has closed
        if (requestCode == Constant.REQUEST_CODE_CLOCK_EDITOR) {
            // Only a result from the clock editor reloads the list; other results get only the
            // base handling.
            refresh();
        }
    }

    @Override
    protected void onAvailabilityChanged(boolean isAvailable) {
        // Only a loss of network shows the dialog; its listener lets the user trigger a reload.
        if (!isAvailable) {
            new NetworkErrorDialog(this, new HomeRefreshListener(this)).show();
        }
    }

    /** Reloads the list, the next-alarm panel and the calendar. */
    void refresh() {
        // With no adapter yet, only the panel and calendar are refreshed.
        if (adapter != null) {
            adapter.setList(getItems());
            adapter.notifyDataSetChanged();
        }
        onHomeDataChanged();
    }

    /** Clocks or the time changed: the next-alarm panel and the calendar follow. */
    void onHomeDataChanged() {
        nowPanel.refresh(this, false);
        ((CustomCalendarLayout) findViewById(R.id.calendar_content)).refreshCalendar();
    }

    /** Slides the panel out to the right; it ends hidden and the frame back in place. */
    void collapseLayout(View view) {
        // A collapse always ends with the view hidden, whatever its state before.
        slide(view, R.anim.home_panel_out, true);
    }

    private void slide(View view, int animId, boolean hide) {
        // While animating is false a request does nothing and is not queued, so a tap during a
        // slide is dropped.
        if (animating) {
            Animation anim = AnimationUtils.loadAnimation(this, animId);
            anim.setAnimationListener(new AnimationToggleListener(this, hide, view));
            view.startAnimation(anim);
        }
    }

    @Override
    public void onScrollItemSelected(CustomScrollLayout layout, View target) {
        // Picking an item in the scroll layout snaps it to the nearest page.
        layout.snapToPage();
    }

    @Override
    public void onViewSelected(View target) {
        // Choosing a template collapses the view it came from.
        collapseLayout(target);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.list_btn:
            View list = findViewById(R.id.list_layout);
            // A shown list slides out and ends hidden; a hidden one slides in and stays shown, so
            // isShown picks both the animation and the hide flag.
            slide(list, list.isShown() ? R.anim.home_panel_out : R.anim.home_panel_in, list.isShown());
            break;
        case R.id.history_btn:
            // The history clocks go to the history screen as an Object array in the extra
            // "clock_list".
            startActivity(new Intent(this, HistoryActivity.class).putExtra("clock_list",
                    LogicFactory.getHistoryLogic(this).getAllHistoryClockList().toArray()));
            break;
        case R.id.to_sleep_btn:
            startActivity(new Intent(this, SleepActivity.class));
            break;
        case R.id.setting_btn:
            startActivity(new Intent(this, SettingsFragmentActivity.class));
            break;
        case R.id.strike_btn:
            startActivity(new Intent(this, StrikeRingActivity.class));
            break;
        default:
            break;
        }
    }

    /** Back asks before the app closes. */
    @Override
    public void onBackPressed() {
        // "Yes" sits on the neutral button and "No" on the negative one; ExitClickListener does
        // the closing.
        new AlertDialog.Builder(this).setTitle(R.string.dialog_title_text)
                .setMessage(R.string.exit_confirm_text)
                .setNeutralButton(R.string.btn_yes, new ExitClickListener(this))
                .setNegativeButton(R.string.btn_no, new NoopClickListener(this)).show();
    }
}
