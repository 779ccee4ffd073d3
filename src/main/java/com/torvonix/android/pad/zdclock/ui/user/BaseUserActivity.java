/*
 * Base for the user screens: on create it sets a shared background and registers for connectivity
 * changes, and inflateContent wraps each screen's own layout inside a common container. While the
 * network is down it shows a network notice that carries a retry listener, and it hides the notice
 * again once the network returns.
 */
package com.torvonix.android.pad.zdclock.ui.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.BaseTransparentUIActivity;

public class BaseUserActivity extends BaseTransparentUIActivity {

    /**
     * Static, so one params object serves every page this class inflates; it makes the page fill
     * the container.
     */
    private static RelativeLayout.LayoutParams matchParentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    private ViewGroup container;

    /**
     * Each call sets the shell layout again and clears the container before adding the page, so a
     * second call swaps the page rather than stacking another one.
     */
    protected final void inflateContent(int layoutId) {
        setContentView(R.layout.user_center_layout);
        container = (ViewGroup)findViewById(R.id.user_center_container);
        container.removeAllViews();
        container.addView(getLayoutInflater().inflate(layoutId, null), matchParentParams);
        initViews();
    }

    @Override
    protected final void onAvailabilityChanged(boolean networkAvail) {
        // The notice is hidden only when it is currently visible, and a layout without the notice
        // view is left alone.
        if(networkAvail) {
            View netWorkInfoView = findViewById(R.id.set_net_work_layout);
            if(netWorkInfoView != null) {
                if(netWorkInfoView.getVisibility() == View.VISIBLE) {
                    findViewById(R.id.set_net_work_layout).setVisibility(View.GONE);
                }
            }
        } else {
            View netWorkInfoView = findViewById(R.id.set_net_work_layout);
            if(netWorkInfoView != null) {
                netWorkInfoView.setVisibility(View.VISIBLE);
                // A new retry listener is attached each time the network goes down.
                netWorkInfoView.setOnClickListener(new NetworkRetryListener(this));
            }
        }
    }

    @Override
    protected void onCancel() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBodyLayout().setBackgroundResource(R.drawable.user_base_bg);
        registerConnectivityReceiver();
        initData();
        setBackArrow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    private void initViews() {
    }

    private void initData() {
    }

    private void releaseResources() {
    }
}
