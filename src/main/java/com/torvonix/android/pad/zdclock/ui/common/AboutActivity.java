/*
 * Builds the about screen. The version line first shows the channel string, and a tap replaces it
 * with two version fields joined by a bar. The second blog line hides itself when its layout text
 * is blank. The email line is made clickable, and a tap sends a feedback mail through AppUtils.
 */
package com.torvonix.android.pad.zdclock.ui.common;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.torvonix.android.common.AppInfoUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.BaseFrameActivity;
import com.torvonix.android.pad.zdclock.util.AppUtils;
import com.torvonix.android.zdclock.util.ChannelUtils;
import com.torvonix.android.zdclock.util.CommonUtils;

public class AboutActivity extends BaseFrameActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about);

        showFrame();

        TextView version = (TextView) findViewById(R.id.version);
        // The version view starts with the channel, and the full version only appears after a
        // click.
        String channel = ChannelUtils.getChannel(this);
        version.setText(channel);
        version.setOnClickListener(this);

        TextView blog2 = (TextView) findViewById(R.id.micro_blog2);
        // isNotEmpty is negated, so blank or whitespace-only text hides the row with GONE, which
        // also frees its space.
        if (!CommonUtils.isNotEmpty(blog2.getText().toString().trim())) {
            blog2.setVisibility(View.GONE);
        }

        TextView email = (TextView) findViewById(R.id.email);
        AboutEmailSpan emailSpan = new AboutEmailSpan(this);
        SpannableString emailString = new SpannableString(getText(R.string.about_item_text_email));
        // The span covers the whole string, from 0 to its length, and LinkMovementMethod below
        // lets the span receive touches.
        emailString.setSpan(emailSpan, 0, emailString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        email.setText(emailString);
        email.setMovementMethod(LinkMovementMethod.getInstance());
        email.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.version:
                TextView versionView = (TextView) v;

                // Index 1 is shown before index 0 with a bar between them, so an array {a, b}
                // displays as "b|a".
                String[] infoStr = AppInfoUtils.getVersionInfo(this);
                versionView.setText(infoStr[1] + "|" + infoStr[0]);

                break;
            case R.id.email:
                AppUtils.sendFeedbackEmail(this);
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
