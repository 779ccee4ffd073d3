package com.torvonix.android.pad.zdclock.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.logic.live.LiveManager;
import com.torvonix.android.pad.zdclock.ui.MainActivity;
import com.torvonix.android.zdclock.TestState;
import com.torvonix.android.zdclock.live.LiveContent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Live pages from the live-content stand-in: the pager over a live and its neighbours. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class LiveDetailActivityTest {
    private static final String MANAGER = "com.torvonix.android.pad.zdclock.logic.live.LiveManager";
    private final Context ctx = RuntimeEnvironment.getApplication();
    private LiveManager lives;

    @Before
    public void setUp() throws Exception {
        // The same reset runs before and after each test, so lives from one test never reach
        // another.
        TestState.reset(MANAGER);
        lives = LiveManager.getInstance(ctx);
        // Lives 1 to 4 point at target ids 10 to 40. Items name that target as their group, so
        // live 3 (target 30) holds only Lunch.
        for (int live = 1; live <= 4; live++) {
            lives.add("{\"type\":1,\"id\":" + live + ",\"name\":\"Live " + live + "\",\"target_id\":" + live * 10 + "}");
        }
        item(101, 10, "Stretching");
        item(102, 10, "Breakfast");
        item(201, 20, "Morning run");
        item(202, 20, "Shower");
        item(203, 20, "Commute");
        item(301, 30, "Lunch");
        item(401, 40, "Evening walk");
    }

    @After
    public void tearDown() throws Exception {
        TestState.reset(MANAGER);
    }

    private void item(int id, int live, String name) {
        assertTrue(lives.add("{\"type\":2,\"id\":" + id + ",\"group\":" + live + ",\"name\":\"" + name
                + "\",\"time_desc\":\"06:30\",\"datail\":\"" + name + " detail\"}"));
    }

    private static LiveDetailActivity open(Intent intent) {
        return Robolectric.buildActivity(LiveDetailActivity.class, intent).setup().get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // This waits at most 500 × 10 ms = 5 s, running posted work each round.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The name on the page the pager shows. */
    private static String shownName(LiveDetailActivity a) {
        return nameAt(a, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
    }

    /** The name on the page at this position, null on a loading page. */
    private static String nameAt(LiveDetailActivity a, int position) {
        ViewPager pager = a.findViewById(R.id.view_pager);
        // The page is built into a spare parent, so any position can be read without moving the
        // pager.
        View page = (View) pager.getAdapter().instantiateItem(new FrameLayout(a), position);
        TextView name = page.findViewById(R.id.name);
        return name == null ? null : name.getText().toString();
    }

    private static String title(LiveDetailActivity a) {
        return ((TextView) a.findViewById(R.id.title_middle)).getText().toString();
    }

    @Test
    public void aLiveOpensOnItsFirstItemAmongItsNeighbours() throws Exception {
        // Index 2 is the third live, target 30, whose first item is Lunch.
        final LiveDetailActivity a = open(lives.createDetailIntent(lives.getLiveList(), 2, true));
        assertEquals("Lunch", title(a));
        final ViewPager pager = a.findViewById(R.id.view_pager);
        // lives 20 to 40 first, then 10 before them, nothing after 40 and nothing before 10
        await(() -> !a.canLoadPrevious && pager.getAdapter().getCount() == 7
                && "Stretching".equals(nameAt(a, 0)) && "Evening walk".equals(nameAt(a, 6)));
        // After a short extra wait the count must still be 7, so no further loads follow.
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
        assertEquals(7, pager.getAdapter().getCount());
        // Groups 10 and 20 hold 2 + 3 = 5 items, so Lunch sits at position 5.
        assertEquals(5, pager.getCurrentItem());
        assertEquals("Lunch", shownName(a));

        a.findViewById(R.id.left_guider).performClick();
        assertEquals("Commute", shownName(a));
    }

    @Test
    public void backWithAnIndexOpensTheLiveBefore() {
        LiveDetailActivity a = open(lives.createDetailIntent(lives.getLiveList(), 2, false));
        // Back needs both down and up. With index 2 it opens the live at index 1 and finishes this
        // screen.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("com.torvonix.android.zdclock.PUSH_LIVE_INDEX", -1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aContentExtraTitlesTheMaskShowsOnceAndAnUnheldLiveLoadsNothing() throws Exception {
        // No live holds group 99 and the content has no name, so the title falls back to a string
        // resource.
        LiveContent alone = LiveContent.getLiveContent("{\"type\":2,\"id\":901,\"group\":99,\"desc\":\"no name\"}");
        Intent intent = new Intent(ctx, LiveDetailActivity.class).putExtra("com.torvonix.android.zdclock.LIVE_CONTENT", alone);
        final LiveDetailActivity first = open(intent);
        assertEquals(ctx.getString(R.string.clock_time_line_add_clock), title(first));
        View mask = first.findViewById(R.id.mask);
        assertEquals(View.VISIBLE, mask.getVisibility());
        // A touch hides the mask. The second of looper time lets the hiding complete.
        mask.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, mask.getVisibility());
        final ViewPager pager = first.findViewById(R.id.view_pager);
        // With nothing held for group 99, the pager ends with a single page.
        await(() -> pager.getAdapter().getCount() == 1);

        // The title extra replaces the default title. The mask is not shown again on a second
        // opening.
        LiveDetailActivity second = open(intent.putExtra("com.torvonix.android.zdclock.LIVE_PAGE_TITLE", "Saved lives"));
        assertEquals("Saved lives", title(second));
        assertEquals(View.GONE, second.findViewById(R.id.mask).getVisibility());
    }

    @Test
    public void anIndexOutsideTheListOpensTheAppInstead() {
        // Index 9 lies outside the four lives, so the screen opens the app and finishes.
        LiveDetailActivity a = open(lives.createDetailIntent(lives.getLiveList(), 9, false));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
