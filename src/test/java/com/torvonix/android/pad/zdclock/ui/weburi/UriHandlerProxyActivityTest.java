package com.torvonix.android.pad.zdclock.ui.weburi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.torvonix.android.zdclock.TestState;
import com.torvonix.android.zdclock.engine.IEngine;
import com.torvonix.android.zdclock.logic.IClockLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.net.ClockIntermediateLayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** zdclock:// URIs as a page sends them (VIEW, extra "verification"), answered through js_callback. */
@RunWith(RobolectricTestRunner.class)
public class UriHandlerProxyActivityTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private IClockLogic logic;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        // The logic is fetched after the reset, so it reads the freshly cleared store.
        logic = LogicFactory.getClockLogic(ctx);
    }

    @After
    public void tearDown() throws Exception {
        TestState.reset();
    }

    /** The proxy's answer to the URI: the result value, or null when it answered RESULT_CANCELED. */
    private Object call(String uri, String verification) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        if (verification != null) {
            intent.putExtra("verification", verification);
        }
        // Resolving through the package manager checks that the manifest routes this URI to the
        // proxy, rather than only starting the proxy class by name.
        ResolveInfo target = ctx.getPackageManager().resolveActivity(intent, 0);
        assertEquals(UriHandlerProxyActivity.class.getName(), target.activityInfo.name);
        Activity proxy = Robolectric.buildActivity(UriHandlerProxyActivity.class, intent).setup().get();
        assertTrue(proxy.isFinishing());
        // Any code other than RESULT_OK is mapped to null, so callers cannot tell a cancelled
        // result from any other non-OK code.
        if (shadowOf(proxy).getResultCode() != Activity.RESULT_OK) {
            return null;
        }
        // The value under "result" keeps its JSON type, so a test gets back a Boolean for add,
        // exist and delete and a String for get.
        return new JSONObject(shadowOf(proxy).getResultIntent().getStringExtra("js_callback")).get("result");
    }

    /**
     * Builds a one-off clock due 86,400,000 ms (24 h) from now, with tid 17, and serialises it
     * through ClockIntermediateLayer in the complete form that is sent as the add payload.
     */
    private static String clockJson(Context ctx, String uid, String title) {
        Clock c = new Clock();
        c.setUid(uid);
        c.setTid(17);
        c.setLoopType(IEngine.LOOP_TYPE_ONCE);
        c.setTitle(title);
        c.setAccordingTime(System.currentTimeMillis() + 24 * 3600000L);
        return ClockIntermediateLayer.toCompleteClockJsonStr(ctx, c);
    }

    private static String q(String value) {
        // Percent-encoding keeps the braces, quotes, colons and spaces of a JSON or message value
        // intact inside the query parameter.
        return Uri.encode(value);
    }

    @Test
    public void addSavesTheClockThePageSends() throws Exception {
        // assertEquals(true, ...) compares a boxed Boolean.TRUE with the parsed "result", so a
        // "true" string would not pass.
        assertEquals(true, call("zdclock://clock/add?data=" + q(clockJson(ctx, "web-1", "Dentist")), "page"));
        assertEquals("Dentist", logic.getClockByUid("web-1").getTitle());
    }

    @Test
    public void addRefusesAGapClockThatCarriesNoGap() throws Exception {
        long at = System.currentTimeMillis() + 24 * 3600000L;
        for (int tid : new int[] {21, 23}) {
            // A hand-written payload with only a uid, tid, loop_type 11 and start_time is refused
            // for tid 21 and for tid 23, and nothing is stored under either uid.
            String json = "{\"uid\":\"web-" + tid + "\",\"tid\":" + tid + ",\"loop_type\":11,\"start_time\":" + at + "}";
            assertNull(call("zdclock://clock/add?data=" + q(json), "page"));
            assertNull(logic.getClockByUid("web-" + tid));
        }
    }

    @Test
    public void existAnswersWhetherTheUidIsKnown() throws Exception {
        call("zdclock://clock/add?data=" + q(clockJson(ctx, "web-1", "Dentist")), "page");
        assertEquals(true, call("zdclock://clock/exist?uid=web-1", "page"));
        assertEquals(false, call("zdclock://clock/exist?uid=web-2", "page"));
    }

    @Test
    public void getAnswersTheClockJsonOrNothing() throws Exception {
        call("zdclock://clock/add?data=" + q(clockJson(ctx, "web-1", "Dentist")), "page");
        call("zdclock://clock/add?data=" + q(clockJson(ctx, "web-2", "Train")), "page");
        JSONObject clock = new JSONObject((String) call("zdclock://clock/get?uid=web-2", "page"));
        assertEquals("Train", ClockIntermediateLayer.toCompleteClock(ctx, clock.toString()).getTitle());
        // An unknown uid still gets RESULT_OK, with an empty string as its result rather than a
        // cancelled call.
        assertEquals("", call("zdclock://clock/get?uid=web-3", "page"));
    }

    @Test
    public void deleteRemovesOnlyThatClock() throws Exception {
        call("zdclock://clock/add?data=" + q(clockJson(ctx, "web-1", "Dentist")), "page");
        call("zdclock://clock/add?data=" + q(clockJson(ctx, "web-2", "Train")), "page");
        assertEquals(true, call("zdclock://clock/delete?uid=web-1", "page"));
        assertNull(logic.getClockByUid("web-1"));
        assertNotNull(logic.getClockByUid("web-2"));
        // Deleting a uid that is already gone answers false instead of cancelling.
        assertEquals(false, call("zdclock://clock/delete?uid=web-1", "page"));
    }

    @Test
    public void msgShowShowsTheText() throws Exception {
        assertEquals(true, call("zdclock://msg/show?msg=" + q("Saved, see you at 7"), "page"));
        assertEquals("Saved, see you at 7", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutVerificationNothingIsDone() throws Exception {
        // With no verification extra the call is cancelled and the clock is not stored, although
        // the payload is otherwise the same as in the add test.
        assertNull(call("zdclock://clock/add?data=" + q(clockJson(ctx, "web-1", "Dentist")), null));
        assertNull(logic.getClockByUid("web-1"));
    }

    @Test
    public void unknownUrisMissingOrBadParametersAreCancelled() throws Exception {
        // In order: an unknown action, exist without a uid, an empty message, malformed JSON, and
        // JSON carrying nothing but loop_type. Each one is cancelled.
        assertNull(call("zdclock://clock/rename?uid=web-1", "page"));
        assertNull(call("zdclock://clock/exist", "page"));
        assertNull(call("zdclock://msg/show?msg=", "page"));
        assertNull(call("zdclock://clock/add?data=" + q("{not json"), "page"));
        assertNull(call("zdclock://clock/add?data=" + q("{\"loop_type\":1}"), "page"));
        // No toast at all was shown, so the empty msg did not reach the toast that msg/show uses.
        assertFalse(ShadowToast.shownToastCount() > 0);
    }
}
