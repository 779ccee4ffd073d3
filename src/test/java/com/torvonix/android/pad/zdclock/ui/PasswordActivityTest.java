/*
 * Drives PasswordActivity under Robolectric: each test builds it from the intents its factory
 * methods return, feeds touches to the pattern view through draw, and reads the screen's reply
 * through message. A drawn pattern becomes the string of its cell indexes in drawing order, so
 * cells 0, 4, 8, 7 give "0487". With a digest_type extra, the pattern is compared or handed back
 * as a hex digest of that string, as the sha256Hex and md5Hex checks show. The tests cover setting
 * a pattern, checking one, the lock after repeated wrong patterns, and the ways the screen ends.
 * Apart from Listener's static fields, each test opens its own activities and shares nothing with
 * the others.
 */
package com.torvonix.android.pad.zdclock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.torvonix.android.common.activity.FinishCallback;
import com.torvonix.android.pad.zdclock.R;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

/** The pattern lock: setting a pattern (drawn twice) and checking one, through the lock view's touches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class PasswordActivityTest {
    /**
     * The application context is enough to build the intents and read the string resources, so no
     * activity has to exist first.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * setup() takes the activity through create, start, resume and visible, so its views are in
     * place before a test draws on them.
     */
    static PasswordActivity open(Intent intent) {
        return Robolectric.buildActivity(PasswordActivity.class, intent).setup().get();
    }

    /** Draws through the centres of the given cells of the 3 x 3 grid, as a finger does. */
    public static void draw(Activity activity, int... cells) {
        View view = activity.findViewById(R.id.pattern_view);
        // Each cell takes a third of the view in each direction; cell n sits in column n % 3 and
        // row n / 3, so cell 5 is at column 2, row 1, and its centre is (2.5 w, 1.5 h).
        float w = view.getWidth() / 3f;
        float h = view.getHeight() / 3f;
        // One down time for every event makes the cells a single gesture, and event times step one
        // millisecond per cell.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = (cells[i] % 3 + 0.5f) * w;
            float y = (cells[i] / 3 + 0.5f) * h;
            // The first cell starts the gesture and the later ones are moves; the up comes at the
            // last cell's position one millisecond later, so even a single cell gives a down
            // followed by an up.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i, action, x, y, 0));
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(down, down + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    /**
     * The message shown last. Robolectric's ViewAnimator shadow keeps its own child index, so
     * TextSwitcher.setText writes the same child each time: the one getNextView names.
     */
    static String message(Activity activity) {
        TextSwitcher switcher = activity.findViewById(R.id.message_switcher);
        return ((TextView) switcher.getNextView()).getText().toString();
    }

    @Test
    public void aNewPatternIsDrawnTwiceAndHandedBack() {
        PasswordActivity set = open(PasswordActivity.newSetPasswordIntent(ctx));
        assertEquals(ctx.getString(R.string.pattern_set_description), message(set));
        assertEquals(ctx.getString(R.string.app_name), ((TextView) set.findViewById(R.id.title_view)).getText().toString());

        // Three cells are too few: the refusal is checked against a literal text, and the screen
        // stays at the first drawing.
        draw(set, 0, 1, 2);
        assertEquals("Join at least 4 dots", message(set));
        // Four cells are taken as the first drawing, and the screen asks for the pattern again.
        draw(set, 0, 1, 2, 5);
        assertEquals(ctx.getString(R.string.pattern_redraw), message(set));
        // A second drawing that differs from the first gives the mismatch message.
        draw(set, 0, 4, 8, 7);
        assertEquals(ctx.getString(R.string.pattern_mismatch), message(set));
        // a mismatch starts again: the next drawing is a new first one
        draw(set, 0, 4, 8, 7);
        assertEquals(ctx.getString(R.string.pattern_redraw), message(set));
        assertFalse(set.isFinishing());
        // The second drawing matches the first, so the screen confirms, finishes with RESULT_OK,
        // and hands back "0487" in the password extra.
        draw(set, 0, 4, 8, 7);
        assertEquals(ctx.getString(R.string.pattern_confirmed), message(set));
        assertTrue(set.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        assertEquals("0487", shadowOf(set).getResultIntent().getStringExtra("password"));

        // with a digest type the pattern is handed back as its hex digest
        PasswordActivity hashed = open(PasswordActivity.newSetPasswordIntent(ctx).putExtra("digest_type", 3));
        // Cells 2, 4, 6, 7 give "2467", and with this digest type the password handed back is its
        // SHA-256 hex.
        draw(hashed, 2, 4, 6, 7);
        draw(hashed, 2, 4, 6, 7);
        assertEquals(DigestUtils.sha256Hex("2467"), shadowOf(hashed).getResultIntent().getStringExtra("password"));
    }

    @Test
    public void aCheckRefusesTheWrongPatternAndAcceptsTheRightOne() {
        // The expected password "0125" is the pattern through cells 0, 1, 2, 5.
        PasswordActivity check = open(PasswordActivity.newVerifyPasswordIntent(ctx, "0125"));
        assertEquals(ctx.getString(R.string.pattern_description), message(check));
        // The drawing gives "0124", which differs from "0125", so it is refused and the screen
        // stays open.
        draw(check, 0, 1, 2, 4);
        assertEquals(ctx.getString(R.string.pattern_incorrect), message(check));
        assertFalse(check.isFinishing());
        draw(check, 0, 1, 2, 5);
        assertEquals(ctx.getString(R.string.pattern_accepted), message(check));
        assertTrue(check.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());

        // The expected value is the MD5 hex of "3456", so drawing cells 3, 4, 5, 6 matches only
        // once it is digested.
        PasswordActivity hashed = open(PasswordActivity.newVerifyPasswordIntent(ctx, DigestUtils.md5Hex("3456"))
                .putExtra("digest_type", 1));
        draw(hashed, 3, 4, 5, 6);
        assertTrue(hashed.isFinishing());
    }

    @Test
    public void fiveWrongPatternsInARowLockTheCheckForTenMinutes() {
        PasswordActivity check = open(PasswordActivity.newVerifyPasswordIntent(ctx, "0125"));
        // After five wrong drawings in a row, even the right pattern is not accepted.
        for (int i = 0; i < 5; i++) {
            draw(check, 0, 1, 2, 4);
        }
        draw(check, 0, 1, 2, 5);
        assertFalse(check.isFinishing());
        // Idling the main looper through ten minutes runs the tasks posted for that span; after
        // that the same pattern is accepted.
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        draw(check, 0, 1, 2, 5);
        assertTrue(check.isFinishing());
    }

    /** Kept by the test: what the finish callback received. */
    public static final class Listener implements Serializable {
        /**
         * The fields are static, so the test can read them whichever Listener instance the
         * activity ends up calling.
         */
        static int resultCode;
        static Bundle extras;

        @FinishCallback
        public void onFinish(Activity activity, int resultCode, Bundle extras) {
            Listener.resultCode = resultCode;
            Listener.extras = extras;
        }
    }

    @Test
    public void backNoExtrasAndIdleTimeEndTheScreen() throws Exception {
        // The static code is reset first, so a value left by an earlier run cannot pass the
        // checks.
        Listener.resultCode = 0;
        PasswordActivity check = open(PasswordActivity.newVerifyPasswordIntent(ctx, "0125")
                .putExtra("on_finish_listener", new Listener()).putExtra("title", "Unlock"));
        assertEquals("Unlock", ((TextView) check.findViewById(R.id.title_view)).getText().toString());
        check.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // what Back ends in (Robolectric's SDK 35 back path finishes without calling finish())
        check.finish();
        // After Back, the result code is 5, the callback gets the same code, and its extras carry
        // the expected password.
        assertEquals(5, shadowOf(check).getResultCode());
        assertEquals(5, Listener.resultCode);
        assertEquals("0125", Listener.extras.getString("password"));

        Intent bare = new Intent(ctx, PasswordActivity.class);
        // An intent with no extras makes the activity finish during create.
        assertTrue(Robolectric.buildActivity(PasswordActivity.class, bare).create().get().isFinishing());
        Intent noPassword = PasswordActivity.newVerifyPasswordIntent(ctx, null);
        // A check intent with a null password also finishes.
        assertTrue(open(noPassword).isFinishing());

        // the idle check reads the wall clock
        PasswordActivity idle = open(PasswordActivity.newSetPasswordIntent(ctx).putExtra("auto_finish_time", 50L));
        assertFalse(idle.isFinishing());
        // Since the check reads the wall clock, real time has to pass beyond the 50 ms before the
        // looper is idled.
        Thread.sleep(60);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(idle.isFinishing());
        // An idle finish sets no result intent.
        assertNull(shadowOf(idle).getResultIntent());
    }
}
