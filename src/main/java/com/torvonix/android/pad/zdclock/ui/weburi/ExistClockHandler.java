/*
 * Answers a web page's URI query about one clock through sendResult, looking the uid up in the
 * clock logic.
 */
package com.torvonix.android.pad.zdclock.ui.weburi;

import android.app.Activity;
import android.net.Uri;

import com.torvonix.android.zdclock.logic.impl.LogicFactory;

/** zdclock://clock/exist?uid=&lt;uid&gt;: answers whether a clock with that uid exists. */
public class ExistClockHandler extends UriHandler {

    public ExistClockHandler(Activity activity, Uri uri) {
        super(activity, uri);
    }

    @Override
    public boolean execute() {
        String uid = getParam("uid");
        if (uid == null) {
            // Without a uid, nothing is sent and execute reports false to its caller.
            return false;
        }
        sendResult(LogicFactory.getClockLogic(activity).isExist(uid));
        return true;
    }
}
