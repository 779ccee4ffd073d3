/*
 * Runs a three-page first-run guide in a ViewFlipper: a wake-up time choice, a second page, and a
 * video selection page, advanced by a shared next button. GuideHelper's state picks the flow: 0
 * closes at once, 1 uses the wide layout without the time buttons or reminder clock, and any other
 * value uses the full flow. Background tasks (DataLoadTask, VideoFetchTask, SaveVideosTask) and
 * UserGuidHandler share the volatile video lists and flags with the UI thread. Each call to finish
 * also reports to GuideHelper.
 */
package com.torvonix.android.pad.zdclock.ui.newguidpage;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.torvonix.android.common.utils.DateUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.analytics.Analytics;
import com.torvonix.android.pad.zdclock.helper.GuideHelper;
import com.torvonix.android.pad.zdclock.ui.BaseActivity;
import com.torvonix.android.pad.zdclock.ui.adapter.VideoGridAdapter;
import com.torvonix.android.pad.zdclock.ui.tpl.set.SetPage;
import com.torvonix.android.pad.zdclock.ui.tpl.set.SetPageTemplate;
import com.torvonix.android.pad.zdclock.ui.view.RecyclableImageView;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.ReminderRule;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserGuidActivity extends BaseActivity implements View.OnClickListener{
    private ViewFlipper flipper;

    Clock reminderTask;
    SetPageTemplate setPageTemplate;
    /**
     * videoList is the current page of up to 8 videos shown by the grid; allVideos is the full
     * list it is cut from.
     */
    volatile List videoList;
    volatile List allVideos;

    protected View firstView;
    protected View secondView;
    protected View thirdView;

    protected View changeButton;
    protected View changeLayout;
    /**
     * These are the times offered by the four wake-up buttons, as {hour, minute}. {-1, -1} marks
     * the custom slot, which onClick replaces with defaultTime.
     */
    int[][] timeSlots = {
            {6, 30},
            {7, 0},
            {7, 30},
            {-1, -1}
    };
    private int[] defaultTime = {8, 0};

    private static List getReminderIntervals() {
        List ret = new ArrayList();
        // The first five entries of DateUtils.REMINDER_INTERVALS become the reminder's weekdays.
        for (int i = 0; i < 5; i++) {
            ret.add(DateUtils.REMINDER_INTERVALS[i]);
        }
        return ret;
    }

    private String formatTime(int[] time) {
        // For example, {6, 30} gives 6:30, {7, 0} gives 7:00 through the zero-padding branch, and
        // {-1, -1} gives the custom label.
        if (time[0] == -1) {
            return getString(R.string.custom);
        }
        if (time[1] < 10) {
            return time[0] + ":0" + time[1];
        }
        return time[0] + ":" + time[1];
    }

    private int[] iconIds = {
            R.drawable.get_1,
            R.drawable.get_2,
            R.drawable.get_3,
            R.drawable.get_4,
    };
    /**
     * This array is index-parallel to timeSlots and iconIds.
     */
    private View[] getUpViews = new View[4];
    /**
     * -1 means no button is selected.
     */
    int selectedIndex = -1;

    protected SetPage setPage;
    protected Map params = new HashMap();

    private void setNextText(int id) {
        View next = findViewById(R.id.next_layout);
        ((TextView) next.findViewById(R.id.next_text)).setText(id);
    }

    private void setupGetUpButtons(View parent) {
        // Only the first page of the narrow layout has these buttons. The wide layout leaves
        // getUpViews empty, so refreshGetUpButtons must not run for it.
        if (isWideLayout) {
            // do nothing
        } else {
            if (parent == firstView) {
                getUpViews[0] = firstView.findViewById(R.id.getup_1);
                getUpViews[1] = firstView.findViewById(R.id.getup_2);
                getUpViews[2] = firstView.findViewById(R.id.getup_3);
                getUpViews[3] = firstView.findViewById(R.id.getup_4);
                for (int i = 0; i < getUpViews.length; i++) {
                    View v = getUpViews[i];
                    // The tag is what refreshGetUpButtons and onClick read back as the index into
                    // timeSlots.
                    v.setTag(i); // index
                }

                refreshGetUpButtons();
            }
        }
    }

    final void refreshGetUpButtons() {
        for (int i = 0; i < getUpViews.length; i++) {
            View container = getUpViews[i];
            int index = (Integer) container.getTag();
            ImageView check = (ImageView) container.findViewById(R.id.checked);
            RecyclableImageView icon = (RecyclableImageView) container.findViewById(R.id.get_up_icon);
            TextView time = (TextView) container.findViewById(R.id.get_up_time);

            // The selected button gets the selected check and full opacity; the others get half
            // opacity.
            check.setImageResource(index == selectedIndex
                    ? R.drawable.guider_live_selected
                    : R.drawable.guider_live_unselected);
            time.setText(formatTime(timeSlots[index]));
            icon.setImageResource(iconIds[index]);
            container.setOnClickListener(this);
            container.setAlpha(index == selectedIndex ? 1.0f : 0.5f);
        }
    }

    private Handler handler = new UserGuidHandler(this);

    @Override
    public void finish() {
        // GuideHelper is told after super.finish, including on the early finish for guide state 0.
        super.finish();
        GuideHelper.onFinished(this);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        switch (vid) {
            case R.id.getup_1:
            case R.id.getup_2:
            case R.id.getup_3:
            case R.id.getup_4: {
                int index = (Integer) v.getTag();
                final int[] time = timeSlots[index];
                // The custom slot opens the time picker if it is hidden. On first use its {-1, -1}
                // is replaced by the defaultTime array itself, so the slot then reads 8:00 instead
                // of the custom label.
                if (index == 3 && setPage != null) {
                    boolean needShow = !setPage.isShowing();
                    if (needShow) {
                        if (time[0] == -1) {
                            timeSlots[index] = defaultTime;
                        }
                        setPage.show(0);
                    }
                }

                // Clicking a new button selects it. Clicking the selected one again clears it,
                // except for the custom slot, which stays selected.
                if (index != selectedIndex) {
                    selectedIndex = index;
                    refreshGetUpButtons();
                } else {
                    if (index != 3) {
                        if (index == selectedIndex) {
                            selectedIndex = -1;
                            refreshGetUpButtons();
                        }
                    }
                }
                break;
            }
            default: {
                if (vid == R.id.next_layout) {
                    View currentView = flipper.getCurrentView();
                    // The page currently shown decides the step: the first and second pages
                    // advance, and the third saves and closes.
                    switch (currentView.getId()) {
                        case R.id.first: {
                            flipper.showNext();
                            // show next page
                            handler.sendEmptyMessageDelayed(0, 400);
                            setNextText(R.string.go_on);
                            Analytics.logStep(1, getApplicationContext(), !isWideLayout);
                            break;
                        }
                        case R.id.second: {
                            flipper.showNext();
                            setNextText(R.string.start_now);
                            Analytics.logStep(2, getApplicationContext(), !isWideLayout);
                            // This logs 0 if a custom time was chosen and 1 otherwise.
                            Analytics.logChoice(customTimeChosen ? 0 : 1, getApplicationContext(), !isWideLayout);
                            break;
                        }
                        case R.id.third: {
                            // Saving runs only when videos were shown, but the guide closes either
                            // way.
                            if (videoAdapter != null && videoList != null && !videoList.isEmpty()) {
                                final int count = selectedVideos.size();
                                Analytics.logCount(count, getApplicationContext(), !isWideLayout);
                                new Thread(new SaveVideosTask(this)).start();
                            }
                            finish();
                            break;
                        }
                    }
                }
                break;
            }
        }
    }

    boolean isWideLayout = false;
    volatile boolean dataLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int type = GuideHelper.getGuideState(getApplicationContext());
        // Type 0 finishes at once and skips the rest of onCreate.
        if (type == 0) {
            finish();
            return;
        } else {
            // Any type other than 0 or 1 uses the narrow layout.
            isWideLayout = (type == 1);
        }
        // The screen starts from the cached videos. Both fields point at the same list until a
        // fetch or a page change replaces them.
        videoList = GuideHelper.getCachedVideos(getApplicationContext());
        allVideos = videoList;

        new Thread(new DataLoadTask(this)).start();

        if (!isWideLayout) {
            // build reminder task
            reminderTask = new Clock(11);
            reminderTask.setMode(0);
            ReminderRule rule = LogicFactory.getRuleLogic(getApplicationContext()).getRule(reminderTask.getId());
            reminderTask.setRule(rule);
            reminderTask.setDelay(0);
            LogicFactory.getClockLogic(getApplicationContext()).saveClock(reminderTask);

            reminderTask.setRepeat(2);
            reminderTask.setWeekdays(getReminderIntervals());

            // 300000 ms is five minutes.
            reminderTask.setInterval(300000L);
            reminderTask.setPriority(5);

            // The time is today at 7:30 in the device time zone, with the current seconds and
            // milliseconds kept.
            Calendar now = Calendar.getInstance();
            now.set(Calendar.HOUR_OF_DAY, 7);
            now.set(Calendar.MINUTE, 30);

            reminderTask.setTime(now.getTimeInMillis());
        }

        setContentView(isWideLayout ? R.layout.guid_page_new_layout_4_4 : R.layout.guid_page_new_layout);
        if (!isWideLayout) {
            // SetPage reads these keys in buildItems; the begin time defaults to defaultTime,
            // 8:00.
            params.put("int_tid", 28);
            params.put("int_begin_date_hour", defaultTime[0]);
            params.put("int_begin_date_minute", defaultTime[1]); // default value.

            setPage = (SetPage) findViewById(R.id.tpl_setpage);
            setPage.buildItems(params);
            setPageTemplate = (SetPageTemplate) setPage.getData().getItem(0);
            setPage.setListener(new SetPageListener(this));
        }

        flipper = (ViewFlipper) findViewById(R.id.flipper);

        Animation leftIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_in);
        Animation leftOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_out);

        flipper.setInAnimation(leftIn);
        flipper.setOutAnimation(leftOut);

        firstView = findViewById(R.id.first);
        secondView = findViewById(R.id.second);
        thirdView = findViewById(R.id.third);


        findViewById(R.id.next_layout).setOnClickListener(this);

        setNextText(R.string.go_on);

        // Only the call with firstView does anything; setupGetUpButtons ignores the other views.
        setupGetUpButtons(firstView);
        setupGetUpButtons(secondView);
        setupGetUpButtons(thirdView);

        GridView gView = (GridView) thirdView.findViewById(R.id.video_grid_view);
        changeButton = thirdView.findViewById(R.id.change_btn);
        changeLayout = thirdView.findViewById(R.id.change_layout);

        // The adapter starts with the cached list, which may be null until loading finishes.
        videoAdapter = new VideoGridAdapter(this, videoList);
        gView.setAdapter(videoAdapter);

        changeButton.setOnClickListener(new ChangeButtonClickListener(this));
        Analytics.logStep(0, getApplicationContext(), !isWideLayout);
    }

    VideoGridAdapter videoAdapter;
    int videoOffset = 0;
    volatile boolean customTimeChosen = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back is always consumed here, so it never leaves the guide. It only hides the time
        // picker when that is showing.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            handled = true;
            if (setPage != null && setPage.getVisibility() == View.VISIBLE) {
                setPage.hide();
            } // otherwise, consume this event
        }
        if (!handled) {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private void showVideos() {
        if (thirdView != null && videoList != null && videoList.size() > 0) {
            // dataLoaded and the change control are updated under the activity's lock, which is
            // shared with any code synchronized on this activity.
            synchronized (this) {
                dataLoaded = true;
                // nothing to switch to with a single page of videos
                if (allVideos == null || allVideos.isEmpty() || allVideos.size() <= 8) {
                    changeLayout.setVisibility(View.GONE);
                }
            }
            // The adapter gets the current page and the shared selection list.
            videoAdapter.setVideos(videoList, selectedVideos);
        }
    }

    private void loadVideosIfNeeded() {
        // Only the narrow flow fetches videos.
        if (!isWideLayout) {
            new Thread(new VideoFetchTask(this)).start();
        }
    }

    // takes the next page of 8 videos, wrapping around the full list
    private void moveToNextVideoPage() {
        // For example, with 20 videos the pages run 0-8 and then 8-16. The next offset, 16, is
        // pulled back to 12 so the page 12-20 is full, and then 20 % 20 wraps the offset to 0.
        int size = allVideos.size();
        int end = videoOffset + 8;
        int pageEnd = end > size ? size : end;
        videoList = allVideos.subList(videoOffset, pageEnd);
        videoOffset += 8;
        videoOffset %= size;
        if (videoOffset + 8 > size) {
            videoOffset = size - 8;
        }
    }

    /**
     * This list is passed to the adapter with each page, and its size is logged as the pick count
     * when the third page is left.
     */
    List selectedVideos = new ArrayList();
}
