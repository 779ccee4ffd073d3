/*
 * Keeps a custom-view toast on screen while loading lasts. show builds a fresh toast and starts a
 * one-second handler loop that re-shows it while loading is true. hide clears the flag, drops the
 * pending message and cancels the toast.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torvonix.android.pad.zdclock.R;

/**
 * 用Toast显示的加载提示，加载期间每秒重新显示一次
 * 
 */
public final class LoadingIndicator {
    private TextView messageView;

    Toast toast;
    boolean loading = false;
    private Handler handler = new LoadingHandler(this);

    public LoadingIndicator(Context context) {
        initViews(context);
    }

    private void initViews(Context context) {
        toast = Toast.makeText(context, "loading...", Toast.LENGTH_LONG);
        View view = LayoutInflater.from(context).inflate(R.layout.loading_view_layout , null);
        messageView = (TextView) view.findViewById(R.id.message);
        toast.setView(view);
    }

    final void scheduleUpdate() {
        // Uses message code 0, which hide removes to end the loop.
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    public final void show() {
        messageView.setVisibility(View.VISIBLE);
        // A new toast and view are built on every show, replacing the fields from the previous
        // call.
        initViews(messageView.getContext());
        toast.show();
        messageView.setText(R.string.zdclock_loading);
        loading = true;
        scheduleUpdate();
    }

    public final void hide() {
        loading = false;
        handler.removeMessages(0);
        toast.cancel();
    }

}
