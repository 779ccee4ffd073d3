/*
 * Drives a LockPatternView with synthetic touch events and records the listener callbacks as
 * strings. The test class is itself the listener, and it stores detected patterns through
 * PatternSerializer. The view is measured 300 px wide with at most 600 px of height. The
 * assertions then read the order of "cleared", "start" and the serialized digits.
 */
package com.torvonix.android.common.widget;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The lock view's touch rules: where a drawing starts, dots counted once, lifts and cancels. */
@RunWith(RobolectricTestRunner.class)
public class LockPatternViewTest implements PatternListener {
    /**
     * Callbacks in arrival order; the order itself is asserted.
     */
    private final List<String> heard = new ArrayList<String>();

    public void onPatternStart() {
        heard.add("start");
    }

    public void onPatternDetected(List pattern) {
        heard.add(PatternSerializer.serialize(pattern));
    }

    public void onPatternCleared() {
        heard.add("cleared");
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0; each event goes straight to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void drawingsStartOnADotCountEachDotOnceAndEndOnLift() {
        LockPatternView view = new LockPatternView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The view sizes itself square: 300 wide gives 300 high, within the 600 limit.
        assertEquals(300, view.getHeight());
        view.setOnPatternListener(this);

        // down between dots: nothing drawn yet; the first dot reached starts it; dot 4 twice counts once
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_MOVE, 150, 150);
        touch(view, MotionEvent.ACTION_MOVE, 250, 150);
        touch(view, MotionEvent.ACTION_MOVE, 150, 150);
        touch(view, MotionEvent.ACTION_UP, 150, 250);
        // The down at (100,100) gives "cleared"; the points (150,150), (250,150) and (150,250)
        // yield the digits 4, 5 and 7, and the return to (150,150) adds no second 4.
        assertEquals("[cleared, start, 457]", heard.toString());

        // a lift that joined no dot reports nothing; a cancel clears
        heard.clear();
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        // A lift with no dot joined reports no pattern.
        touch(view, MotionEvent.ACTION_UP, 100, 100);
        touch(view, MotionEvent.ACTION_DOWN, 50, 50);
        // The down at (50,50) reports "start" at once with no "cleared", and the cancel reports
        // "cleared".
        touch(view, MotionEvent.ACTION_CANCEL, 50, 50);
        assertEquals("[cleared, start, cleared]", heard.toString());
    }
}
