/*
 * Looks a clock up by uid for a web-page URI request and sends it back through sendResult as JSON
 * text.
 */
package com.torvonix.android.pad.zdclock.ui.weburi;

import android.app.Activity;
import android.net.Uri;

import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.net.ClockIntermediateLayer;

/** zdclock://clock/get?uid=&lt;uid&gt;: answers the clock's complete JSON, empty when there is none. */
public class GetClockHandler extends UriHandler {

    public GetClockHandler(Activity activity, Uri uri) {
        super(activity, uri);
    }

    @Override
    public boolean execute() {
        String uid = getParam("uid");
        if (uid == null) {
            // A missing uid returns false and sends nothing.
            return false;
        }
        Clock clock = LogicFactory.getClockLogic(activity).getClockByUid(uid);
        String json = clock == null ? null : ClockIntermediateLayer.toCompleteClockJsonStr(activity, clock);
        // An unknown uid and a clock that fails to convert both send the empty string, so the page
        // cannot tell the two cases apart.
        sendResult(json == null ? "" : json);
        return true;
    }
}
