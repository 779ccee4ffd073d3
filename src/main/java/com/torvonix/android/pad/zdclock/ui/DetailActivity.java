/*
 * Shows one clock's detail screen: a header with a large picture, title and days-after text sits
 * above a list of recommendations, with buttons to take a photo, delay, edit, enable or disable,
 * skip and delete. onCreate reads the clock and a sample flag from the launching intent, wires the
 * action views to one shared ActionClickListener, and builds the recommend adapter and image
 * loading through RecommendHelper. A RecommendRefreshReceiver is registered for the
 * recommend-refresh action in onCreate and unregistered in onDestroy. onActivityResult carries a
 * picked or captured photo through cropping into the clock's stored image. Enabling or disabling
 * persists through ClockService and closes the screen, as does a dismissal callback.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torvonix.android.common.FileUtils;
import com.torvonix.android.common.device.ScreenUtils;
import com.torvonix.android.common.utils.NetworkUtils;
import com.torvonix.android.common.utils.image.ImageCache;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ToastHelper;
import com.torvonix.android.pad.zdclock.analytics.Analytics;
import com.torvonix.android.pad.zdclock.util.ActivityUtil;
import com.torvonix.android.pad.zdclock.util.ImageCropper;
import com.torvonix.android.pad.zdclock.util.RecommendHelper;
import com.torvonix.android.pad.zdclock.ui.adapter.RecommendAdapter;
import com.torvonix.android.pad.zdclock.ui.alarm.DelayPageView;
import com.torvonix.android.pad.zdclock.ui.alarm.WakeupableActivity;
import com.torvonix.android.pad.zdclock.ui.view.ClipView;
import com.torvonix.android.pad.zdclock.ui.view.RecyclableImageView;
import com.torvonix.android.pad.zdclock.ui.view.recommend.VedioInfoCardView;
import com.torvonix.android.pad.zdclock.ui.view.viewwithoutlogic.ObservableListView;
import com.torvonix.android.zdclock.base.Schedule;
import com.torvonix.android.zdclock.config.AppSettings;
import com.torvonix.android.zdclock.logic.ClockService;
import com.torvonix.android.zdclock.logic.RecommendLogic;
import com.torvonix.android.zdclock.logic.image.user.UserImageHelper;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class DetailActivity
  extends WakeupableActivity
  implements OnClockActionListener
{
  protected ImageCache imageLoader;
  protected ClockService clockLogic;
  protected DelayPageView delayPageView;
  Clock clock;
  /**
   * Read from the intent's sample flag; a missing extra leaves it false. isRealAlarm reads it.
   */
  protected boolean sampleClock = false;
  RecyclableImageView largePicView;
  private View largePicLayout;
  /**
   * Handed to ActivityUtil.getPhotoPath when a result with request code 18 arrives.
   */
  Uri photoUri;
  ClockActionHandler detailActions;
  /**
   * Counts onCreateOptionsMenu calls and goes back to zero each time the next-alarm toast is
   * shown.
   */
  private int menuClickCount = 0;
  protected boolean closed = false;
  /**
   * Created and registered in onCreate; onDestroy unregisters it and sets it back to null so it is
   * not unregistered a second time.
   */
  private BroadcastReceiver refreshReceiver = null;
  ObservableListView recommendList = null;
  View extraView;
  private View topInfoView = null;
  RecommendLogic recommendManager;
  RecommendAdapter recommendAdapter;

  @Override
  protected final void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.detail);

    imageLoader = ImageCache.getInstance(getApplicationContext());

    recommendManager = LogicFactory.getRecommendLogic(getApplicationContext());
    sampleClock = getIntent().getBooleanExtra("is_smaple_clock", false);
    // The caller must supply this Clock: getType and getNote below are called on it without a null
    // check.
    clock = ((Clock)getIntent().getSerializableExtra("com.torvonix.android.zdclock.Clock"));
    clockLogic = LogicFactory.getClockLogic(getApplicationContext());
    detailActions = new ClockActionHandler(this, this, clockLogic);
    setTitle(R.string.title_my_clock);
    setBackArrow();

    delayPageView = new DelayPageView(getApplicationContext());
    // 8 is View.GONE; the delay page stays hidden until toggleDelayPage shows it.
    delayPageView.setVisibility(8);
    addToBaseContainer(delayPageView);

    recommendList = ((ObservableListView)findViewById(R.id.recommend_list));

    Clock localClock = clock;
    // The top info layout becomes the list's first row, so the large picture, title and buttons
    // scroll together with the recommendations.
    topInfoView = LayoutInflater.from(this).inflate(R.layout.clock_detail_top_info_layout, null);
    recommendList.addHeaderView(topInfoView);
    int clockType = localClock.getType();

    largePicView = ((RecyclableImageView)topInfoView.findViewById(R.id.large_pic));
    switch (clockType)
    {
      case 11:
      case 16:
        largePicView.setOnPicClickListener(new TypedPicClickListener(this));
        break;
      default:
        largePicView.setOnPicClickListener(new LargePicClickListener(this));
        break;
    }

    this.largePicLayout = this.topInfoView.findViewById(R.id.large_pic_layout);
    // Height is this fraction of the screen width; for example a 1080-pixel-wide screen gives
    // (int)(0.68333334 × 1080) = 738, or 540 when the clock uses a compact picture.
    float f = 0.68333334F;
    if ((this.clock != null) && (this.clockLogic.isCompactPicture(this.clock)))
      f = 0.5F;
    ViewGroup.LayoutParams localLayoutParams = this.largePicLayout.getLayoutParams();
    if (localLayoutParams != null)
    {
      localLayoutParams.width = ScreenUtils.getScreenWidth(this);
      localLayoutParams.height = (int)(f * localLayoutParams.width);
      this.largePicLayout.setLayoutParams(localLayoutParams);
    }

    // 0 is View.VISIBLE: this screen shows the edit row and hides the delay row.
    findViewById(R.id.edit_action_layout).setVisibility(0);
    findViewById(R.id.delay_action_layout).setVisibility(8);

    final Clock localClock1 = this.clock;
    if (localClock1 != null)
    {
      this.clock = localClock1;
      // One listener instance is shared by all six action views.
      View.OnClickListener listener = new ActionClickListener(this);
      findViewById(R.id.take_photo).setOnClickListener(listener);
      findViewById(R.id.delay).setOnClickListener(listener);
      findViewById(R.id.edit_layout).setOnClickListener(listener);
      findViewById(R.id.close_layout).setOnClickListener(listener);
      findViewById(R.id.skip_layout).setOnClickListener(listener);
      findViewById(R.id.del_layout).setOnClickListener(listener);
      // Sets the enable/disable and skip labels from the clock's current state before the type
      // check below can override them.
      refreshActionButtons();

      // Type 30 clocks cannot be edited, closed or skipped
      if (this.clock.getType() == 30)
      {
        // These drawables replace the close button background that refreshActionButtons just set,
        // so this block must stay after that call.
        findViewById(R.id.edit).setBackgroundResource(R.drawable.detail_btn_edit_unenabled);
        findViewById(R.id.close).setBackgroundResource(R.drawable.detail_btn_close_unenabled);
        findViewById(R.id.skip).setBackgroundResource(R.drawable.detail_btn_skip_unenabled);
        findViewById(R.id.edit_layout).setOnClickListener(null);
        findViewById(R.id.close_layout).setOnClickListener(null);
        findViewById(R.id.skip_layout).setOnClickListener(null);
      }

      TextView daysAfterText = (TextView)findViewById(R.id.days_after);
      TextView titleText = (TextView)findViewById(R.id.title);
      daysAfterText.setText(ClockTextFormatter.formatDaysAfter(this, this.clock, this.clock.getBaseTime()));
      titleText.setText(this.clock.getTitle());

      RecommendLoadCallback adimpl = new RecommendLoadCallback(this);
      recommendAdapter = RecommendHelper.createAdapter(this, recommendManager, recommendList, clock, getPageType(), adimpl, false);
      // Only the large picture is handed to the image loader here; refreshRecommendations later
      // reloads the same one-item list.
      ArrayList imageViews = new ArrayList();
      imageViews.add(largePicView);
      RecommendHelper.loadImages(this, recommendManager, clock, getPageType(), imageViews);
    }
    // Created at most once per instance, so onDestroy has a single receiver to unregister.
    if (refreshReceiver == null)
    {
      refreshReceiver = new RecommendRefreshReceiver(this);
    }

    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.torvonix.android.zdclock.ACTION_RECOMMEND_REFRESH_UI");
    registerReceiver(refreshReceiver, intentFilter);
    // The note is passed to Log.d through String.valueOf, since Log.d refuses a null message.
    Log.d("aaa", String.valueOf(this.clock.getNote()));
  }

  @Override
  protected final boolean isWakeupable()
  {
    return true;
  }

  protected final void toggleDelayPage()
  {
    if (delayPageView.isShowing())
    {
      delayPageView.hide();
      return;
    }
    delayPageView.show();
  }

  protected final Clock getClock()
  {
    return clock;
  }

  @Override
  protected final void onCancel()
  {
    finish();
  }

  public final void onVideoInfoCardClick(VedioInfoCardView vedioInfoCardView)
  {
    // A Handler made on the calling thread posts the card's runnable to that thread's queue, so it
    // runs after the current click has been handled.
    new Handler().post(new VideoCardRunnable(this, vedioInfoCardView));
  }

  @Override
  public final void onClockDismissed(Clock paramClock, int paramInt)
  {
    finish();
  }

  /**
   * Indexes the list's currently attached child views, not adapter positions; with 5 children,
   * index 5 or -1 returns {-1, -1}.
   */
  public final int[] getItemLocationOnScreen(int paramInt)
  {
    int[] location;
    if ((paramInt >= 0) && (paramInt < recommendList.getChildCount()))
    {
      View localView = recommendList.getChildAt(paramInt);
      location = new int[2];
      localView.getLocationOnScreen(location);
    }
    else
    {
      location = new int[] { -1, -1 };
    }
    return location;
  }

  final void refreshActionButtons()
  {
    if (clock != null)
    {
      TextView closeText = (TextView)findViewById(R.id.close_text);
      TextView skipText = (TextView)findViewById(R.id.skip_text);
      ImageButton closeBtn = (ImageButton)findViewById(R.id.close);

      // An enabled clock shows the close drawable with the disable label; a disabled one shows the
      // enable drawable with the enable label.
      int b = clock.isEnabled() ? R.drawable.detail_btn_close : R.drawable.detail_btn_enable;
      int spId = !clock.isEnabled() ? R.string.btn_enable : R.string.btn_disable;

      closeBtn.setBackgroundResource(b);
      closeText.setText(spId);
      // Same skip/previous rule as the context menu item with id 2.
      skipText.setText(clockLogic.canSkip((Schedule)clock) ? R.string.btn_skip : R.string.btn_pre);
    }
  }

  /**
   * refreshRecommendations passes the literal 2 instead of calling this, so both must change
   * together.
   */
  protected static int getPageType()
  {
    return 2;
  }

  /**
   * Persists through ClockService first, then mirrors the flag on the in-memory clock, then closes
   * the screen, so no button refresh follows.
   */
  final void setClockEnabled(boolean b)
  {
    clockLogic.setEnabled(clock.getId(), b);
    clock.setEnabled(b);
    finish();
  }

  static void refreshRecommendations(DetailActivity activity)
  {
    // The page type 2 here must match getPageType.
    RecommendHelper.refreshAdapter(activity.recommendManager, activity.recommendAdapter, activity.clock, 2);
    List list = new ArrayList();
    list.add(activity.largePicView);
    RecommendHelper.reloadImages(activity, activity.recommendManager, activity.clock, 2, list);
  }

  static void showRecommendGuideIfNeeded(DetailActivity activity)
  {
    AppSettings settings = AppSettings.getInstance(activity.getApplicationContext());
    // The guide needs all three: not yet shown, at least one recommendation loaded, and a network
    // connection.
    if (!settings.isRecommendGuideShown()
        && (activity.recommendAdapter != null && activity.recommendAdapter.getCount() > 0)
        && NetworkUtils.isAvailable(activity))
    {
      // The flag is set before the runnable is posted, so later calls skip the guide even before
      // it appears.
      settings.setRecommendGuideShown();
      new Handler().post(new RecommendGuideRunnable(activity));
    }
  }

  // True when shown as a ringing alarm rather than a sample clock
  static boolean isRealAlarm(DetailActivity activity)
  {
    return activity.getClass().getName().contains("AlarmActivity") && !activity.sampleClock;
  }

  static void showSetImageDialog(DetailActivity activity)
  {
    String[] items = activity.getResources().getStringArray(R.array.set_usr_img_items);
    new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.set_img))
        .setNegativeButton(R.string.choose_img_dialog_cancel, null).setItems(items, new SetImageItemListener(activity))
        .create().show();
  }

  @Override
  protected final void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    // The crop flag passed below is the negation of isCompactPicture: true for normal pictures,
    // false for compact ones.
    boolean bool = true;
    try
    {
      switch (paramInt1)
      {
        // A picked image: the result code is not checked, only that data came back; its Uri is
        // resolved to a file path and sent to cropping.
        case 17:
          if (paramIntent != null)
          {
            ImageCropper.startCrop(this, FileUtils.getFile(paramIntent.getData(), this).getPath(),
                ClipView.TYPE_LOCAL, this.clockLogic.isCompactPicture(this.clock) ? false : bool);
          }
          return;
        // A captured photo: needs RESULT_OK (-1); the path comes from photoUri or the returned
        // intent, and an empty path skips cropping.
        case 18:
          if (paramInt2 == -1)
          {
            String str = ActivityUtil.getPhotoPath(getApplicationContext(), this.photoUri, paramIntent);
            if (StringUtils.isNotEmpty(str))
            {
              ImageCropper.startCrop(this, str, ClipView.TYPE_LOCAL, clockLogic.isCompactPicture(clock) ? false : bool);
            }
          }
          return;
        // The cropped result: its stored path is saved on the clock and persisted, the bitmap is
        // shown, and the event is logged; any exception is printed and the remaining steps are
        // skipped.
        case 19:
          if (paramInt2 == -1)
          {
            String str_0 = paramIntent.getStringExtra("user_bitmap");
            if (StringUtils.isNotEmpty(str_0))
            {
              try
              {
                String str1 = UserImageHelper.getStoredPath(str_0);
                this.clock.setImagePath(str1);
                LogicFactory.getClockLogic(getApplicationContext()).updateClock(this.clock);
                Bitmap localBitmap1 = this.imageLoader.getBitmap(str_0);
                this.largePicView.setImageBitmap(localBitmap1);
                Analytics.logClockEvent(this.clock, 13, 0, getApplicationContext());
              }
              catch (Exception localException)
              {
                localException.printStackTrace();
              }
            }
          }
          return;
        default:
          return;
      }
    }
    catch (IOException localIOException1)
    {
      ToastHelper.show(this, R.string.select_photo_error);
    }
  }

  @Override
  public final boolean onContextItemSelected(MenuItem paramMenuItem)
  {
    // Item ids 0 and 2 are the ones added in onCreateContextMenu.
    switch (paramMenuItem.getItemId())
    {
      case 0:
        Analytics.logMenuEvent(3, getApplicationContext());
        // Toggles the current state; setClockEnabled also finishes the activity.
        setClockEnabled(!this.clock.isEnabled());
        break;
      case 2:
        Analytics.logMenuEvent(4, getApplicationContext());
        detailActions.toggleSkip(clock);
        break;
      default:
        break;
    }
    return super.onContextItemSelected(paramMenuItem);
  }

  @Override
  public final void onCreateContextMenu(ContextMenu paramContextMenu, View paramView, ContextMenu.ContextMenuInfo paramContextMenuInfo)
  {
    paramContextMenu.setHeaderTitle(R.string.more_action);

    // Labels follow the same state rules as refreshActionButtons.
    paramContextMenu.add(0, 0, 0, !clock.isEnabled() ? R.string.btn_enable : R.string.btn_disable);
    paramContextMenu.add(0, 2, 0, this.clockLogic.canSkip((Schedule)this.clock) ? R.string.btn_skip : R.string.btn_pre);
    super.onCreateContextMenu(paramContextMenu, paramView, paramContextMenuInfo);
  }

  @Override
  public final boolean onCreateOptionsMenu(Menu paramMenu)
  {
    // Every eleventh menu press shows the next alarm time
    if (this.menuClickCount++ >= 10)
    {
      ToastHelper.show(this, "next alarm time is :" + DateFormat.format("yyyy-MM-dd kk:mm", clock.getNextAlarmTime()));
      this.menuClickCount = 0;
    }
    // Returning false keeps the options menu from being displayed; the method serves only as the
    // counter above.
    return false;
  }

  @Override
  protected final void onDestroy()
  {
    // Recommendation resources and the adapter are released first, then the receiver; the large
    // picture's bitmap is recycled last.
    RecommendHelper.release(this.clock, getPageType(), getApplicationContext());
    if (this.recommendAdapter != null)
    {
      this.recommendAdapter.destroy();
    }
    super.onDestroy();
    if (this.refreshReceiver != null)
    {
      unregisterReceiver(this.refreshReceiver);
      this.refreshReceiver = null;
    }
    this.largePicView.recycle();
  }
}
