/*
 * Single PushController that schedules and runs push requests. schedule starts an hourly Timer
 * running PushTimerTask, and pushNow starts a thread running PushRunnable. Both reach requestPush,
 * which throttles each address by its stored last request time, fetches through PushLogicHelper,
 * settles a style and calls every handler whose getStyle matches. cancel stops the timer so a
 * later schedule can create a new one.
 */
package com.torvonix.android.common.push;

import android.content.Context;

import com.torvonix.android.common.utils.NetworkUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushManager implements PushController {

    private Context context;

    private static PushController instance;

    private TimerTask timerTask;
    private Timer timer;

    private PushManager(final Context context) {
        this.context = context;
    }

    /**
     * Synchronized lazy singleton holding the application context; later contexts are ignored.
     */
    static synchronized PushController getInstance(final Context context) {
        if (instance == null) {
            instance = new PushManager(context.getApplicationContext());
        }
        return instance;
    }

    @SuppressWarnings("rawtypes")
    final void requestPush(final String url, final PushInfo pushInfo, final long interval) {

        // Without a network the request is skipped and the last request time is left unchanged.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        PushPreferences preferences = PushPreferences.getInstance(context);
        long doPushTime = preferences.getDoPushTime(url);

        // If within the specified time interval, do not request push
        if (System.currentTimeMillis() - doPushTime < interval) {
            // Example: with a one-hour interval and a request 40 minutes ago, 2,400,000 is under
            // 3,600,000 ms, so nothing is fetched.
            return;
        }
        // Record the push time
        preferences.setDoPushTime(url, System.currentTimeMillis());

        // The time is recorded before fetching, so an empty or failed fetch still uses up the
        // interval; JSON errors end the request silently.
        try {
            JSONObject json = PushLogicHelper.fetchPush(context, url, pushInfo.getParams());
            if (json == null) {
                return;
            }
            int style = -1;
            // If set the style, is prior to the use of style
            if (!json.isNull("style")) {
                style = json.getInt("style");
            }
            // Without a style in the JSON, the message address gives 1 and the pop address gives
            // 2; otherwise -1 stays and only a handler with style -1 matches.
            if (style == -1) {
                if (url.equals("http://push.example/1/message/")) {
                    style = 1;
                }
                if (url.equals("http://push.example/1/pop/")) {
                    style = 2;
                }
            }
            List handlers = pushInfo.getHandlers();
            // Every handler with a matching style runs, so several can handle one message.
            for (Object object : handlers) {
                PushHandler handler = (PushHandler) object;
                if (style == handler.getStyle()) {
                    handler.handle();
                }
            }
        } catch (JSONException e) {

        }
    }

    @Override
    public final void cancel() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public final void schedule(final PushInfo pushInfo) {
        if (pushInfo != null) {
            // Get the push processor
            List handlers = pushInfo.getHandlers();
            // The timer check makes a second schedule a no-op until cancel. The first run comes
            // after a random delay under one hour, then runs repeat hourly.
            if (handlers != null && !handlers.isEmpty() && timer == null) {
                // Create a Timing Task
                timerTask = new PushTimerTask(this, pushInfo);
                // Create timer
                timer = new Timer();
                // Set up timing tasks
                timer.schedule(timerTask, (long) (60 * 60 * 1000 * Math.random()), 60 * 60 * 1000);
            }
        }
    }

    @Override
    public final void pushNow(final PushInfo pushInfo) {

        if (pushInfo != null) {
            // Get the push processor
            List handlers = pushInfo.getHandlers();
            if (handlers != null && !handlers.isEmpty()) {
                Runnable runnable = new PushRunnable(this, pushInfo);
                // A new thread per call keeps the network request off the caller's thread, as
                // Android forbids network on the main thread.
                new Thread(runnable).start();
            }
        }
    }
}
