/*
 * Deletes a clock for a web-page URI request and answers the page through sendResult.
 */
package com.torvonix.android.pad.zdclock.ui.weburi;

import android.app.Activity;
import android.net.Uri;

import com.torvonix.android.zdclock.logic.IClockLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;

/** zdclock://clock/delete?uid=&lt;uid&gt;: deletes that clock; answers whether one was deleted. */
public class DeleteClockHandler extends UriHandler {

    public DeleteClockHandler(Activity activity, Uri uri) {
        super(activity, uri);
    }

    @Override
    public boolean execute() {
        String uid = getParam("uid");
        if (uid == null) {
            // A missing uid returns false and sends the page no result.
            return false;
        }
        IClockLogic logic = LogicFactory.getClockLogic(activity);
        // The existence check short-circuits, so an unknown uid sends false without calling
        // deleteByUid.
        sendResult(logic.isExist(uid) && logic.deleteByUid(uid));
        return true;
    }
}
