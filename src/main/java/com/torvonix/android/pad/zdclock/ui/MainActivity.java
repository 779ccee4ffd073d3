package com.torvonix.android.pad.zdclock.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torvonix.android.pad.zdclock.ui.guide.GuidSummaryActivity;
import com.torvonix.android.pad.zdclock.util.ScreenThemes;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.global.Constant;

/**
 * The launcher: the first launch goes to the guide, an intent naming a screen in extra
 * "class_name" to that screen, any other to Home, each with the extras it came with; then it
 * finishes.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate, or the screen ignores it.
        ScreenThemes.applyScreenTheme(this);
        super.onCreate(savedInstanceState);

        Intent next = new Intent();
        // Extras are copied before the target is chosen, so each path gets them.
        if (getIntent().getExtras() != null) {
            next.putExtras(getIntent().getExtras());
        }
        // isShowGuide consumes the flag: only the first launch sees the guide.
        if (ConfigManager.getInstance(this).isShowGuide()) {
            next.setClass(this, GuidSummaryActivity.class);
        } else {
            // The class named in the extra, or Home when it is missing or unknown.
            next.setClass(this, getScreenClass(getIntent().getStringExtra(Constant.EXTRA_KEY_CLASS_NAME)));
        }
        startActivity(next);
        // The launcher leaves no screen of its own behind.
        finish();
    }

    /** The named screen, or Home when there is no name or no such class. */
    private static Class<?> getScreenClass(String className) {
        if (className != null) {
            try {
                // Any loadable class name is accepted here.
                return Class.forName(className);
            } catch (ClassNotFoundException e) {
                // an unknown name opens Home
            }
        }
        return HomeActivity.class;
    }
}
