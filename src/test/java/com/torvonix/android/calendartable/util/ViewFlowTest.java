/*
 * Drives ViewFlow with four TextView pages and a CircleFlowIndicator, through synthetic swipes and
 * showNext/showPrevious. It checks the selected page, the indicator's position, the children kept
 * and the listener calls. setUp records every item and selection callback into events. The
 * selection callback returns allowSwitch, so a test can veto page changes by clearing it. The main
 * looper is idled after each action so that work posted to it has run before anything is read.
 */
package com.torvonix.android.calendartable.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pager with its dot indicator, set up as the first-run guide does it. */
@RunWith(RobolectricTestRunner.class)
public class ViewFlowTest {
    private ViewFlow flow;
    private CircleFlowIndicator dots;
    private final List<TextView> pages = new ArrayList<TextView>();
    private final List<String> events = new ArrayList<String>();
    /**
     * Returned by onViewSelected; false refuses every page change.
     */
    private boolean allowSwitch = true;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (int i = 0; i < 4; i++) {
            TextView page = new TextView(activity);
            page.setText("page " + i);
            pages.add(page);
        }
        flow = new ViewFlow(activity, null);
        dots = new CircleFlowIndicator(activity, null);
        FrameLayout root = new FrameLayout(activity);
        root.addView(flow);
        root.addView(dots, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);

        flow.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Object getItem(int position) {
                return pages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The same view instances come back every time, so assertSame against pages tells
                // which page is selected.
                return pages.get(position);
            }
        }, 0);
        flow.setFlowItemListener(new FlowItemListener() {
            @Override
            public void onItemMeasured(View view, int position, int state) {
                events.add("measured " + position + " state " + state);
            }

            @Override
            public void onItemChanged(View view, int position) {
                events.add("changed " + position);
            }
        });
        flow.setScrollListener(new ScrollListener() {
            @Override
            public void onScrollStop() {
            }

            @Override
            public boolean onViewSelected(View view, boolean toNext) {
                events.add("asked " + pages.indexOf(view) + (toNext ? " next" : " back"));
                return allowSwitch;
            }
        });
        flow.setFlowIndicator(dots);
        flow.refresh();
        shadowOf(Looper.getMainLooper()).idle();
        // Drops the callbacks of the first layout, so each test's event list starts empty.
        events.clear();
    }

    /**
     * Down, two moves and up within 90 ms at one height; 280 to 40 drags left and turns to the
     * next page, 40 to 280 drags right and turns back.
     */
    private void swipe(float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = 100;
        flow.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        flow.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        flow.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_MOVE, toX, y, 0));
        flow.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, toX, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void swipeTurnsThePageAndMovesTheDot() {
        assertSame(pages.get(0), flow.getSelectedView());
        assertTrue(dots.getWidth() > 0);
        assertEquals(0f, dots.position, 0f);

        swipe(280, 40);
        assertSame(pages.get(1), flow.getSelectedView());
        assertEquals(1f, dots.position, 0f);
        // The listener is asked about the incoming page before the change is reported, and that
        // page's measure comes last; its state is 1 after a swipe but 0 after showNext below.
        assertEquals("[asked 1 next, changed 1, measured 1 state 1]", events.toString());

        swipe(40, 280);
        assertSame(pages.get(0), flow.getSelectedView());
        assertEquals(0f, dots.position, 0f);
    }

    @Test
    public void stopsAtBothEndsAndWhenTheListenerRefuses() {
        // At page 0 a backward swipe is ignored without asking the listener at all.
        swipe(40, 280); // nothing before the first page
        assertSame(pages.get(0), flow.getSelectedView());
        assertTrue(events.isEmpty());

        // Three calls already reach the last page; the fourth leaves the flow on page 3.
        for (int i = 0; i < 4; i++) {
            flow.showNext();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(pages.get(3), flow.getSelectedView());
        assertEquals(3f, dots.position, 0f);
        assertEquals(2, flow.getChildCount()); // one page kept on the side that has one
        assertEquals("measured 3 state 0", events.get(events.size() - 1));

        events.clear();
        allowSwitch = false;
        flow.showPrevious();
        swipe(40, 280);
        assertSame(pages.get(3), flow.getSelectedView());
        // showPrevious and the swipe each ask once about page 2 going back, and the false answer
        // keeps page 3 both times.
        assertEquals("[asked 2 back, asked 2 back]", events.toString());
    }
}
