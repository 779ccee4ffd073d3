/*
 * Base for activities shown as dialogs without a window title. After the layout is set,
 * setContentView inflates an optional stub and then copies the activity title into a title view
 * that the subclass names by id. setTitle updates that view whenever it has been found.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewStub;
import android.view.Window;
import android.widget.TextView;

public abstract class BaseDialogActivity extends Activity {
    private int titleViewId;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before any content is set, so subclasses must call
        // super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * The stub is inflated after the layout, and titleViewId is read before setTitle fills the
     * title view.
     */
    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        ViewStub viewStub = getViewStub();
        if (viewStub != null) {
            viewStub.inflate();
        }

        titleViewId = getTitleViewId();
        setTitle(getTitle());
    }

    protected abstract ViewStub getViewStub();

    protected abstract int getTitleViewId();

    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // titleViewId stays 0 until setContentView runs, so earlier calls change only the window
        // title.
        if (titleViewId > 0) {
            TextView tv = (TextView) findViewById(titleViewId);
            if (tv != null) {
                tv.setText(title);
            }
        }
    }
}
