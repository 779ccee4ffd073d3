/*
 * Handles a msg/show URI by showing its msg parameter as a short toast and then sending true to
 * the proxy callback.
 */
package com.torvonix.android.pad.zdclock.ui.weburi;

import android.app.Activity;
import android.net.Uri;
import android.widget.Toast;

/** zdclock://msg/show?msg=&lt;text&gt;: shows the text as a toast. */
public class ShowMsgHandler extends UriHandler {

    public ShowMsgHandler(Activity activity, Uri uri) {
        super(activity, uri);
    }

    @Override
    public boolean execute() {
        String msg = getParam("msg");
        // getParam also turns an empty msg into null, so a bare msg= returns false and sends no
        // result.
        if (msg == null) {
            return false;
        }
        Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        sendResult(true);
        return true;
    }
}
