/*
 * Wraps ListActivity with the same SlidingDelegate handling as the other sliding activities.
 * onCreate initialises the delegate and then installs a plain ListView as the content, so the list
 * activity has a list before any subclass code runs. Content views, view lookups, key-up events,
 * post-create and saved state each pass through the delegate after the base class.
 */
package lib.app;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class SlidingListActivity extends ListActivity {

    private SlidingDelegate delegate;

    @Override
    public View findViewById(int id) {
        // The delegate is searched only when the activity's own views have no match, so the list
        // and other content views take priority.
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

        // ListActivity expects its content to hold a ListView with the id android.R.id.list.
        // Building one here meets that rule even if a subclass never sets content.
        ListView lv = new ListView(SlidingListActivity.this);
        lv.setId(android.R.id.list);

        // This goes through the overridden setContentView, so the delegate receives the list view
        // too.
        setContentView(lv);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-up goes to the delegate first, and the base class sees it only when the delegate
        // returns false.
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
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        delegate.setContentView(view);
    }
}
