/*
 * Shows live items in a ViewPager that grows in both directions as the user pages. liveItems is
 * shared with the LivePagerAdapter, and a null entry at either end marks a page that is still
 * loading; loadingPrevious and loadingNext say which loads are in flight. onCreate and
 * onPageSelected add the placeholders and start background tasks. handleLiveMessage, keyed by
 * msg.what, then swaps each placeholder for loaded items or drops it on failure, and repositions
 * the pager so the same item stays in view.
 */
package com.torvonix.android.pad.zdclock.ui.live;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.torvonix.android.common.utils.NetworkUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.analytics.Analytics;
import com.torvonix.android.pad.zdclock.ui.MainActivity;
import com.torvonix.android.pad.zdclock.ui.adapter.LivePagerAdapter;
import com.torvonix.android.pad.zdclock.logic.live.LiveManager;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.live.LiveContent;
import com.torvonix.android.zdclock.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveDetailActivity extends LiveBaseActivity implements OnPageChangeListener, View.OnClickListener {
    private ViewPager viewPager;
    /**
     * This raw list is shared by reference with pagerAdapter, so every change here needs
     * notifyDataSetChanged before the pager is moved.
     */
    private List liveItems;
    private boolean loadingPrevious, loadingNext;
    int firstLiveId = -1;
    /**
     * These hold the group of the first and last loaded items, updated on each successful load at
     * that end.
     */
    int lastLiveId = -1;
    boolean canLoadPrevious = true;
    boolean canLoadNext = true;

    private LivePagerAdapter pagerAdapter;

    private String pageTitle = "";
    private boolean guiderClicked = false;

    private int lastRecordedId = -1; // a live visited just now

    private boolean fromCollection = true;

    LiveContent liveContent;
    View maskView;

    @Override
    public final int getPageType() {
        return 0;
    }

    @Override
    protected final void handleIntent(Intent intent) {
        pagerAdapter.refresh();
    }

    @Override
    protected final void handleLiveMessage(Message msg) {
        List temp = null;
        int index = 0;
        // Cases 0-2 are successful loads (the whole list, items before, items after), and cases
        // 3-5 are the matching failures. Each case computes the new pager position in index.
        switch (msg.what) {
            case 0: { // whole list loaded
                temp = (List) msg.obj;
                // The loaded list is read at index 0 and at its end, so it is expected to be
                // non-empty.
                firstLiveId = ((LiveContent)temp.get(0)).getGroup();
                lastLiveId = ((LiveContent)temp.get(temp.size() -1)).getGroup();
                // The full loaded list replaces the current item and both placeholders.
                liveItems.clear();
                liveItems.addAll(temp);

                int currentItem = liveContent.getId();
                int i = 0;
                // This finds the shown item by id. If no item matches, i ends at size/2; for
                // example, 10 items with no match gives 5.
                for (Object obj : liveItems) {
                    LiveContent item = (LiveContent) obj;
                    if (currentItem == item.getId()) {
                        i = liveItems.indexOf(item);
                        break;
                    } else {
                        i = liveItems.size()/2;
                    }
                }
                // While the pager is on position 1, just after the leading placeholder, this
                // reduces to i.
                index = i + viewPager.getCurrentItem() - 1;
                loadingPrevious = false;
                loadingNext = false;
                break;
            }
            case 1: { // previous lives loaded
                loadingPrevious = false;
                temp = (List) msg.obj;
                firstLiveId = ((LiveContent)temp.get(0)).getGroup();
                // Keeps the same item in view: the prepended items shift it right by temp.size(),
                // and the placeholder removed at 0 shifts it left by one.
                // At position 1 with 5 loaded, the new index is 5.
                index = viewPager.getCurrentItem() + temp.size() - 1;
                // The leading placeholder is dropped and the loaded items are put in front of the
                // rest. Rebuilding through temp keeps liveItems the same list object the adapter
                // holds.
                liveItems.remove(0);
                temp.addAll(liveItems);
                liveItems.clear();
                liveItems.addAll(temp);
                break;
            }
            case 2: { // next lives loaded
                temp = (List) msg.obj;
                lastLiveId = ((LiveContent)temp.get(temp.size() -1)).getGroup();
                // Appending after the current page leaves its position unchanged.
                index = viewPager.getCurrentItem();
                loadingNext = false;
                liveItems.remove(liveItems.size() - 1);
                liveItems.addAll(temp);
                break;
            }
            case 3: { // whole list failed: drop both placeholders
                loadingPrevious = false;
                loadingNext = false;
                liveItems.remove(liveItems.size() - 1);
                liveItems.remove(0);
                // Removing the leading placeholder shifts the current item one place to the left.
                index = viewPager.getCurrentItem() -1;
                break;
            }
            case 4: { // previous lives failed
                loadingPrevious = false;
                liveItems.remove(0);
                index = viewPager.getCurrentItem() -1;
                break;
            }
            case 5: { // next lives failed
                loadingNext = false;
                liveItems.remove(liveItems.size() - 1);
                index = viewPager.getCurrentItem();
                break;
            }
            default:
                index = 0;
                break;
        }

        pagerAdapter.notifyDataSetChanged();
        // The pager jumps without animation. A negative index, such as position 0 minus one, is
        // clamped to 0.
        viewPager.setCurrentItem(index < 0 ? 0 : index, false);
    }

    @Override
    protected final void onCancel() {
        finish();
        super.onCancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_guider:
                guiderClicked = true;
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                break;
            case R.id.right_guider:
                guiderClicked = true;
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_content_detail);
        View gudierContent = getLayoutInflater().inflate(R.layout.live_detail_guider_layout, null);
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ((RelativeLayout)findViewById(R.id.extra_body)).addView(gudierContent, l);

        final Intent intent = getIntent();

        fromCollection = intent.getBooleanExtra("extra_key_is_from_collection", false);

        findViewById(R.id.guider_layout).setVisibility(View.VISIBLE);

        // Any exception during setup, such as a bad index into liveList, sends the user to
        // MainActivity and closes this screen.
        try {
            // With a push index, the item comes from the shared liveList and is loaded through
            // LiveManager. Otherwise it arrives serialized in the intent together with its page
            // title.
            liveIndex = intent.getIntExtra("com.torvonix.android.zdclock.PUSH_LIVE_INDEX", -1);
            if (!hasLiveIndex()) {
                liveContent = (LiveContent) intent.getSerializableExtra(
                        "com.torvonix.android.zdclock.LIVE_CONTENT");
                pageTitle = intent.getStringExtra("com.torvonix.android.zdclock.LIVE_PAGE_TITLE");
            } else {
                currentLive = liveList.get(liveIndex);
                liveContent = LiveManager.getInstance(getApplicationContext()).load(currentLive.getTargetId());
                pageTitle = liveContent.getName();
            }

            if (CommonUtils.isNotEmpty(pageTitle)) {
                setTitle(pageTitle);
            } else {
                pageTitle = getString(R.string.clock_time_line_add_clock);
                setTitle(pageTitle);
            }

            // The mask shows only once, because it is marked as shown before it is displayed. Its
            // 200 ms fade from 0.5 to 0 alpha is handed to the touch listener.
            if (ConfigManager.getInstance(getApplicationContext()).shouldShowDetailMask()) {
                ConfigManager.getInstance(getApplicationContext()).markDetailMaskShown();
                maskView = findViewById(R.id.mask);
                maskView.setVisibility(View.VISIBLE);
                AlphaAnimation animation = new AlphaAnimation(0.5f, 0f);
                animation .setDuration(200);
                animation.setAnimationListener(new MaskAnimationListener(this));
                maskView.setOnTouchListener(new MaskTouchListener(this, animation));
            }

            viewPager = (ViewPager) findViewById(R.id.view_pager);

            liveItems = new ArrayList();
            // The pager starts with only the given item.
            liveItems.add(liveContent);

            pagerAdapter = new LivePagerAdapter(this, liveItems);
            pagerAdapter.isFromCollection = fromCollection;
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOnPageChangeListener(this);

            // placeholders for pages still loading on both sides
            liveItems.add(null);
            liveItems.add(0, null);
            loadingNext = true;
            loadingPrevious = true;
            // Inserting the leading null moved the real item to position 1, so the pager follows
            // it there.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, false);

            pagerAdapter.notifyDataSetChanged();

            // The load starts only after both placeholders are in place, because handleLiveMessage
            // removes them.
            new Thread(new LiveLoadTask(this)).start();

            // The opening item's view is logged once, and lastRecordedId remembers it so
            // onPageSelected does not log it again.
            if (liveContent != null && (lastRecordedId != liveContent.getId())) {
                Analytics.logEvent(3, liveContent.getId(), getApplicationContext());
                lastRecordedId = liveContent.getId();
            }

            findViewById(R.id.left_guider).setOnClickListener(this);
            findViewById(R.id.right_guider).setOnClickListener(this);
        } catch (Exception ex) {
            ex.printStackTrace();
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate may fail before the adapter exists, hence the null check.
        if (pagerAdapter != null) {
            pagerAdapter.release();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        findViewById(R.id.guider_layout).setVisibility(View.VISIBLE);
        // State 0 is idle, which means any scroll started by a guider click is over.
        if (state == 0) {
            guiderClicked = false;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Swipes hide the guider arrows until a page is selected or scrolling stops; scrolls
        // started by the arrows keep them visible.
        if (!guiderClicked) {
            findViewById(R.id.guider_layout).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageSelected(int position) {
        findViewById(R.id.guider_layout).setVisibility(View.VISIBLE);
        boolean prePage = false;
        boolean nextPage = false;
        // A prefetch starts when the page is within 10 positions of an end, no load is in flight
        // and a network is available. For example, with 25 items, positions 0-9 trigger the
        // previous load and 15-24 the next.
        if (canLoadPrevious) {
            if (!loadingPrevious) {
                if (position <= 9) {
                    if (NetworkUtils.isNetworkAvailable(LiveDetailActivity.this)) {
                        prePage = true;
                    }
                }
            }
        }
        if (canLoadNext) {
            if (!loadingNext) {
                if (position >= liveItems.size() - 10) {
                    if (NetworkUtils.isNetworkAvailable(LiveDetailActivity.this)) {
                        nextPage = true;
                    }
                }
            }
        }
        if (prePage) {
            loadingPrevious = true;
            // A leading placeholder shifts every page right, so the pager moves one on to stay on
            // the same item.
            liveItems.add(0, null);
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, false);
            pagerAdapter.notifyDataSetChanged();
            new Thread(new PreviousLoadTask(this)).start();
        }
        // setCurrentItem above re-enters onPageSelected, which may have started the next load
        // already.
        if (nextPage && !loadingNext) {
            loadingNext = true;
            // A trailing placeholder needs no repositioning.
            liveItems.add(null);
            pagerAdapter.notifyDataSetChanged();
            new Thread(new NextLoadTask(this)).start();
        }
        // Placeholders are null and are skipped. A view is logged only when the id differs from
        // the last one logged, so paging back and forth between two items logs each switch.
        if (liveItems != null && liveItems.get(position) != null) {
            if (lastRecordedId != ((LiveContent)liveItems.get(position)).getId()) {
                LiveContent item = (LiveContent)liveItems.get(position);
                Analytics.logEvent(3, item.getId(), getApplicationContext());
                lastRecordedId = item.getId();
            }
        }
    }
}
