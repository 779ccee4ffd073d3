/*
 * Drives the two feedback-mail entry points on a Robolectric activity and reads back the intent
 * each one starts. It checks the device facts in the body and the subject each one builds. The two
 * calls share the activity, so each result is taken off the started-activity queue in turn.
 */
package com.torvonix.android.pad.zdclock.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Device facts in the feedback e-mails: model, ROM, SIM ids, version and channel. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackMailTest {

    @Test
    public void feedbackMailsCarryTheDeviceFacts() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Fake ids on the shadowed TelephonyManager; the body must end with the subscriber id
        // followed directly by the device id, with no separator.
        shadowOf(tm).setDeviceId("111111111111111");
        shadowOf(tm).setSubscriberId("222222222222222");

        Utils.feedbackByEmail(app);
        // The started intent wraps the mail intent in EXTRA_INTENT. getNextStartedActivity removes
        // it from the queue, so the read after the second call gets that call's intent.
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("\nModel:" + Build.MODEL + "\n"));
        assertTrue(text, text.contains("\nROM:" + Build.BOARD + "\n"));
        assertTrue(text, text.endsWith("\nIMEI+IMSI:222222222222222111111111111111"));
        assertEquals("Feedback on Pad Alarm Clock1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // Same flow through AppUtils; its subject ends in the channel string where the first ends
        // in the version.
        AppUtils.sendFeedbackEmail(app);
        mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Feedback on Pad Alarm Clockpad_market", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
