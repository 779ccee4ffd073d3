/*
 * Opens the About screen and checks the text of the version field before and after a tap, that
 * feedback goes out as an ACTION_SEND mail inside a chooser, and that the frame's back button
 * closes the screen.
 */
package com.torvonix.android.pad.zdclock.ui.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** About: the channel, the version on a tap, the feedback mail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class AboutActivityTest {

    @Test
    public void showsTheChannelThenTheVersionAndMailsFeedback() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView version = about.findViewById(R.id.version);
        // Before any tap, the field shows the channel name and not the version.
        assertEquals("pad_market", version.getText().toString());
        assertEquals(View.GONE, about.findViewById(R.id.micro_blog2).getVisibility());

        version.performClick();
        // One tap replaces the channel name with the version code and name, joined by a bar.
        assertEquals("1|1.0", version.getText().toString());

        about.findViewById(R.id.email).performClick();
        // The started intent is the chooser, and the mail intent travels inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(about).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"service@feedback.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // the frame's own back button closes the screen
        about.findViewById(R.id.btn_back_frame).performClick();
        assertEquals(true, about.isFinishing());
    }
}
