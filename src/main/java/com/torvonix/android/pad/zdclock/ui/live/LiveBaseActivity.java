/*
 * Base for live-content screens. onCreate builds an IntentFilter and lets the subclass fill it in
 * configureReceiver, then registers a LiveReceiver only if enableReceiver was called there; the
 * same flag decides whether onDestroy unregisters it. onCreate also creates a LiveMessageHandler
 * bound to this activity and reads the shared live list from LiveManager. Back presses and cancel
 * both end in finishOrOpenDetail, which either just closes the screen or first opens a detail
 * screen.
 */
package com.torvonix.android.pad.zdclock.ui.live;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.torvonix.android.pad.zdclock.logic.live.LiveManager;
import com.torvonix.android.pad.zdclock.ui.BaseTransparentUIActivity;
import com.torvonix.android.zdclock.live.LiveContentDir;

import java.util.List;

public abstract class LiveBaseActivity extends BaseTransparentUIActivity{
    /**
     * -1 means no live index is set; hasLiveIndex tests against it, and finishOrOpenDetail opens a
     * detail screen only when an index is set.
     */
    protected int liveIndex = -1;
    protected List<LiveContentDir> liveList = null;
    protected LiveContentDir currentLive;

    protected Handler messageHandler;
    protected BroadcastReceiver receiver;

    // default close this receiver
    private boolean receiverEnabled = false;

    protected abstract void handleLiveMessage(Message msg);
    protected void handleIntent(Intent intent) {
    }

    public abstract int getPageType();

    @Override
    protected void onCancel() {
       finishOrOpenDetail();
    }

    /**
     * Subclasses override this to add actions to the filter and call enableReceiver. The base
     * version clears the flag, so by default no receiver is registered.
     */
    protected void configureReceiver(IntentFilter filter) {
        receiverEnabled = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(null);
        setBackArrow();

        IntentFilter filter = new IntentFilter();
        configureReceiver(filter);
        // This check runs after configureReceiver returns, so enableReceiver has to be called from
        // inside that override.
        if (receiverEnabled) {
            receiver = new LiveReceiver(this);
            filter.addCategory("com.torvonix.android.zdclock.CATEGORY");
            registerReceiver(receiver, filter);
        }

        messageHandler = new LiveMessageHandler(this);
        // Subclasses read liveList in their own onCreate after calling super, so it has to be
        // loaded here.
        liveList = LiveManager.getInstance(getApplicationContext()).getLiveList();
    }

    @Override
    protected void onDestroy() {
        if (receiverEnabled && receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Back is consumed at ACTION_DOWN and acted on at ACTION_UP (onKeyUp), so
        // finishOrOpenDetail runs once per press.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            finishOrOpenDetail();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void finishOrOpenDetail() {
        // A detail screen is opened only when both a live index is set and the list is non-empty;
        // every other path just finishes.
        if(!hasLiveIndex()) {
            finish();
        }else {
            if (liveList == null || liveList.size() == 0) {
                finish();
            } else {
                // The detail screen is started before this one finishes, and the index passed is
                // liveIndex - 1.
                Intent intent = LiveManager.getInstance(getApplicationContext()).createDetailIntent(liveList, liveIndex -1, false);
                startActivity(intent);
                finish();
            }
        }
    }

    protected final void enableReceiver() {
        receiverEnabled = true;
    }

    protected final boolean hasLiveIndex() {
        return liveIndex != -1;
    }
}
