/*
 * Started service that plays the strike sound: each start request passes the next alarm time extra
 * to the media play logic's playStrike. A missing extra becomes 0, and a null intent or a null
 * logic from LogicFactory skips playback and logging. The player listener callbacks are
 * implemented empty, and onBind returns null, so the service cannot be bound.
 */
package com.torvonix.android.zdclock.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.torvonix.android.zdclock.logic.IMediaPlayLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.logic.impl.MediaPlayLogicImpl;

/*
 * 用于播放报时声音，传入下次响铃时间
 */
public class PlayStrikeService extends Service implements MediaPlayLogicImpl.PlayerListener {


    public IBinder onBind(Intent i) {
        return null;
    }

    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        IMediaPlayLogic mediaPlayLogic = LogicFactory.getMediaPlayLogic(this);
        if (intent != null && mediaPlayLogic != null) {
            long l = intent.getLongExtra("com.torvonix.android.zdclock.NextAlarmTime", 0L);
            mediaPlayLogic.playStrike(l);
            Log.i("ZDClock", "play strike...");
        }
    }


    @Override
    public final void onPlayerStop() {

    }

    @Override
    public final void onPlayerStart(long duration) {

    }

    @Override
    public final void onDurationOverMaxMillis(long max) {

    }
}
