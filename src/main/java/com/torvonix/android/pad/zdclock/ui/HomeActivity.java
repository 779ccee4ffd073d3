package com.torvonix.android.pad.zdclock.ui;

import android.os.Bundle;

import com.torvonix.android.pad.zdclock.R;

/**
 * The main screen.
 */
public class HomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
    }
}
