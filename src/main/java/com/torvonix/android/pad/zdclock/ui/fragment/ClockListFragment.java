/*
 * A fragment that hosts a ClockTimeLineView and keeps it current. The view is initialised when the
 * layout is built, refreshed on every resume and released when the view is torn down. Two
 * broadcast receivers are registered on the activity for the fragment's whole lifetime and
 * unregistered in onDestroy.
 */
package com.torvonix.android.pad.zdclock.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.view.ClockTimeLineView;

public class ClockListFragment extends BaseFragment {
    ClockTimeLineView timeLineView;
    private BroadcastReceiver scheduleFinishReceiver;
    private BroadcastReceiver weatherReceiver;

    @Override
    protected final void initViews() {
        timeLineView = (ClockTimeLineView)findView(R.id.clock_time_line_view);
        // init runs before setListener, so the view is set up before any callback can reach the
        // listener.
        timeLineView.init();
        timeLineView.setListener(new TimeLineListener(this));
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.clock_list_fragment_layout;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both filters need the action and the shared category to match. Intents without that
        // category do not reach these receivers.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.torvonix.android.zdclock.ACTION_SCHEDULE_FINISH");
        intentFilter.addCategory("com.torvonix.android.zdclock.CATEGORY");
        scheduleFinishReceiver = new ScheduleFinishReceiver(this);
        // The receiver is registered on the hosting activity in onCreate and unregistered in
        // onDestroy. Each pair stays balanced across the fragment's lifetime.
        getActivity().registerReceiver(scheduleFinishReceiver, intentFilter);
        // A fresh filter is built here. Adding the weather action to the first filter would make
        // the schedule receiver match weather broadcasts too.
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.torvonix.android.zdclock.REFRESH_DETAIL_INFO_CARD_WHEATHER");
        intentFilter.addCategory("com.torvonix.android.zdclock.CATEGORY");
        weatherReceiver = new WeatherRefreshReceiver(this);
        getActivity().registerReceiver(weatherReceiver, intentFilter);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scheduleFinishReceiver != null) {
            getActivity().unregisterReceiver(scheduleFinishReceiver);
        }
        if (weatherReceiver != null) {
            getActivity().unregisterReceiver(weatherReceiver);
        }
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with init in initViews. The fragment instance can outlive its view, so
        // release follows the view's lifecycle.
        timeLineView.release();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The timeline reloads on every resume, including a return from another activity.
        timeLineView.refresh();
    }

}
