package com.torvonix.android.pad.zdclock.ui.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.torvonix.android.calendartable.util.ViewFlow;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.HomeActivity;
import com.torvonix.android.pad.zdclock.ui.MainActivity;
import com.torvonix.android.zdclock.TestState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The first-run guide as the launcher opens it: summary pages, step 2, then Home with step 3. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class GuideTest {

    /**
     * This runs before and after each test. The launch must reach the guide each time, so no test
     * may rely on the guide having been seen.
     */
    @Before
    @After
    public void reset() throws Exception {
        TestState.reset();
    }

    /** Starts the activity that the finishing one handed on to. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> expected) {
        // The guide screens hand on to the next screen by finishing, so a screen still open is a
        // failure.
        assertTrue(from.isFinishing());
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // visible() attaches the window, so views are measured, laid out and can be drawn.
        return Robolectric.buildActivity(expected, intent).setup().visible();
    }

    /** Runs the main looper and draws the screen for a second of frames, so the pages settle. */
    private static void idle(View view) {
        // 20 rounds of 50 ms give 1 s of looper time. Each round draws the screen so that
        // scrolling pages move on.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            view.getRootView().draw(new Canvas());
        }
    }

    private static ActivityController<GuidSummaryActivity> launchGuide() {
        ActivityController<GuidSummaryActivity> guide =
                next(Robolectric.buildActivity(MainActivity.class).setup().get(), GuidSummaryActivity.class);
        idle(guide.get().getWindow().getDecorView());
        return guide;
    }

    private static void swipe(View flow, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // A swipe is down, two moves and up over 90 ms at y = 300. Going from 900 to 200 drags 700
        // px left, to the next page.
        flow.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        flow.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        flow.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_MOVE, toX, 300, 0));
        flow.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, toX, 300, 0));
        idle(flow);
    }

    /** The drawable of the page shown. */
    private static int page(Activity guide) {
        ImageView page = (ImageView) ((ViewFlow) guide.findViewById(R.id.viewflow)).getSelectedView();
        return shadowOf(page.getDrawable()).getCreatedFromResId();
    }

    /** Which dot is filled: the indicator draws a ring per page, then the filled dot. */
    private static int filledDot(Activity guide) {
        final List<Float> rings = new ArrayList<Float>();
        final float[] filled = new float[1];
        // The indicator is drawn on a Canvas that only records circles. Stroked circles are page
        // rings and any other circle is the filled dot. If the dot's x matches no ring, the index
        // is -1.
        guide.findViewById(R.id.viewflowindic).draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                if (paint.getStyle() == Paint.Style.STROKE) {
                    rings.add(cx);
                } else {
                    filled[0] = cx;
                }
            }
        });
        assertEquals(3, rings.size());
        return rings.indexOf(filled[0]);
    }

    @Test
    public void theFirstLaunchShowsTheGuidePagesWhoseDotFollowsTheSwipeAndSkipOpensStep2() {
        GuidSummaryActivity guide = launchGuide().get();
        View flow = guide.findViewById(R.id.viewflow);
        assertEquals(R.drawable.guide_summary_1, page(guide));
        assertEquals(0, filledDot(guide));

        swipe(flow, 900, 200);
        assertEquals(R.drawable.guide_summary_2, page(guide));
        assertEquals(1, filledDot(guide));
        swipe(flow, 900, 200);
        swipe(flow, 900, 200); // the last page stays
        assertEquals(R.drawable.guide_summary_3, page(guide));
        assertEquals(2, filledDot(guide));
        swipe(flow, 200, 900);
        assertEquals(R.drawable.guide_summary_2, page(guide));
        assertEquals(1, filledDot(guide));

        guide.findViewById(R.id.btn_close).performClick();
        GuidClickAddActivity step2 = next(guide, GuidClickAddActivity.class).get();
        ImageView image = (ImageView) step2.findViewById(R.id.imageView1);
        assertEquals(R.drawable.second_step, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aTurnKeepsThePage() {
        ActivityController<GuidSummaryActivity> controller = launchGuide();
        GuidSummaryActivity guide = controller.get();
        swipe(guide.findViewById(R.id.viewflow), 900, 200);

        // The current configuration is copied so that only the orientation changes.
        Configuration portrait = new Configuration(guide.getResources().getConfiguration());
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(portrait);
        idle(guide.getWindow().getDecorView());
        assertSame(guide, controller.get()); // handled by the guide, not made anew
        assertEquals(R.drawable.guide_summary_2, page(guide));
        assertEquals(1, filledDot(guide));
    }

    @Test
    public void step2LeadsToHomeWhichShowsStep3OnceAndALaterLaunchSkipsTheGuide() {
        GuidSummaryActivity guide = launchGuide().get();
        guide.findViewById(R.id.btn_close).performClick();
        GuidClickAddActivity step2 = next(guide, GuidClickAddActivity.class).get();
        step2.findViewById(R.id.step_layout).performClick();
        HomeActivity home = next(step2, HomeActivity.class).get();
        // Step 2 passes no extras to Home.
        assertNull(home.getIntent().getExtras());

        // Home starts step 3 itself on this first pass. The later launch below must start nothing.
        Intent step3 = shadowOf(home).getNextStartedActivity();
        assertEquals(GuidReclickAddActivity.class.getName(), step3.getComponent().getClassName());
        Robolectric.buildActivity(GuidReclickAddActivity.class, step3).setup();

        HomeActivity later = next(Robolectric.buildActivity(MainActivity.class).setup().get(), HomeActivity.class).get();
        assertNull(shadowOf(later).getNextStartedActivity());
    }
}
