/*
 * Mirrors the sliding Activity wrapper for a support-library FragmentActivity, so fragment screens
 * get the same SlidingDelegate behaviour. The delegate is created and initialised in onCreate.
 * Every setContentView overload ends in a single call that installs the view and then passes it to
 * the delegate. View lookups, key-up, post-create and instance-state saving also go to the
 * delegate.
 */
package lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

public class SlidingFragmentActivity extends FragmentActivity {

    private SlidingDelegate delegate;

    @Override
    public View findViewById(int id) {
        // When the base lookup returns null, the delegate is searched next, which fails if
        // onCreate has not yet run.
        View v = super.findViewById(id);
        if (v == null)
            return delegate.findViewById(id);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate = new SlidingDelegate(this);
        delegate.init();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // True from the delegate ends key-up handling here; false passes the event to
        // FragmentActivity.
        boolean back = delegate.onKeyUp(keyCode);
        if (!back)
            return super.onKeyUp(keyCode, event);
        return back;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        delegate.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        delegate.onSaveInstanceState(outState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // A layout id is inflated into a view and funnelled through the View overloads, so all
        // content reaches the delegate.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        // Views set without parameters fill the window in both width and height.
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        delegate.setContentView(view);
    }
}
