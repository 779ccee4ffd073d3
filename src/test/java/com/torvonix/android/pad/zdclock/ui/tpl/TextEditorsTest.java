/*
 * Robolectric tests, on a landscape tablet configuration, of three ways of entering a clock's
 * text. The plain text editor hands its text back through a result intent. A template's title
 * panel fills from saved phrases. The quick reminder takes its title from tag labels. Screens are
 * opened, idled, saved and read back through the static helpers imported from Editors. Every test
 * starts and ends on state cleared by TestState.
 */
package com.torvonix.android.pad.zdclock.ui.tpl;

import static com.torvonix.android.pad.zdclock.ui.tpl.Editors.*;
import static com.torvonix.android.pad.zdclock.ui.tpl.TemplateEditorsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.view.CustomTitleView;
import com.torvonix.android.zdclock.TestState;
import com.torvonix.android.zdclock.logic.IUsrDataLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.UsrData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import kankan.wheel.widget.time.DateTimeCtrl;

/** Titles and notes: the text editor, the saved phrases of a template, the quick reminder's tags. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class TextEditorsTest {
    @Before
    public void setUp() throws Exception {
        // Reset comes before fixing the local time, so each test sees the same stored data and a
        // clock reading of 9:00.
        TestState.reset();
        TestState.setLocalTime(9, 0);
    }

    @After
    public void tearDown() throws Exception {
        TestState.reset();
        // Passing null makes TimeZone compute the JVM default again, dropping any zone that was
        // set as the default during the test.
        TimeZone.setDefault(null);
    }

    /** The label views shown for the phrases, by their text. */
    private static List<TextView> labels(View panel, int id) {
        // Walks exactly two levels: the children of the view with the given id are rows, and every
        // child of a row is cast to TextView. A child of any other kind throws ClassCastException,
        // and a missing id gives a NullPointerException.
        List<TextView> found = new ArrayList<TextView>();
        ViewGroup body = (ViewGroup) panel.findViewById(id);
        for (int r = 0; r < body.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) body.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                found.add((TextView) row.getChildAt(i));
            }
        }
        return found;
    }

    /**
     * Returns the first label whose text equals the given string exactly, or null when none does.
     * Callers click the result at once, so a missing label fails the test with a
     * NullPointerException.
     */
    private static TextView label(View panel, int id, String text) {
        for (TextView v : labels(panel, id)) {
            if (text.equals(v.getText().toString())) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void theTextEditorGivesBackItsTextAndRefusesAnOverlongOne() {
        Intent start = new Intent(app(), TextEditorActivity.class)
                .putExtra("TextViewId", 42).putExtra("text", "Pay rent").putExtra("hint", "Title");
        TextEditorActivity a = Robolectric.buildActivity(TextEditorActivity.class, start).setup().get();
        assertEquals("Title", text(a, R.id.edit_title));
        EditText box = (EditText) a.findViewById(R.id.edit_box);
        // new char[1025] holds 1025 NUL characters, and replace turns them into 1025 'x'
        // characters, which the editor refuses with a toast while staying open.
        box.setText(new String(new char[1025]).replace('\0', 'x'));
        a.findViewById(R.id.btn_ok).performClick();
        assertFalse(a.isFinishing());
        assertEquals(a.getString(R.string.str_too_long), ShadowToast.getTextOfLatestToast());

        box.setText("Pay the rent");
        a.findViewById(R.id.btn_ok).performClick();
        assertTrue(a.isFinishing());
        // The TextViewId passed in at start comes back unchanged beside the edited text, so the
        // two can be matched by whoever reads the result.
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("Pay the rent", result.getStringExtra("text"));
        assertEquals(42, result.getIntExtra("TextViewId", 0));

        // A fresh activity from the same start intent shows that cancelling finishes it without
        // setting any result intent.
        a = Robolectric.buildActivity(TextEditorActivity.class, start).setup().get();
        a.findViewById(R.id.btn_cancel).performClick();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getResultIntent());
    }

    @Test
    public void theSavedPhrasesOfATemplateMakeTheTitle() throws Exception {
        IUsrDataLogic phrases = LogicFactory.getUsrDataLogic(app());
        // The phrase is stored under 1, the same number later passed to open, as the quick
        // reminder test does with 29.
        phrases.add(new UsrData(1, "Anna", 2));
        EveryYearActivity a = open(EveryYearActivity.class, 1);
        CustomTitleView title = (CustomTitleView) a.findViewById(R.id.custom_app_title_layout);
        title.getLeftContent().performClick();
        // Idling runs the work posted by the click, so panel(a) can find the opened panel.
        idle();
        View panel = panel(a);
        EditText input = (EditText) panel.findViewById(R.id.label);
        assertEquals("Birthday", input.getText().toString());

        // The input is cleared first, so the title asserted below can only have come from clicking
        // the phrase label.
        input.setText("");
        label(panel, R.id.body, "Anna").performClick();
        panel.findViewById(R.id.btn_save_title).performClick();
        idle();
        assertEquals("Anna", title.getLeftContent().getText().toString());

        input.setText("Gift for Anna");
        panel.findViewById(R.id.btn_save_label).performClick();
        assertTrue(label(panel, R.id.body, "Gift for Anna") != null);
        // Saving the same text a second time is refused with the label_exist toast instead of
        // adding a duplicate label.
        panel.findViewById(R.id.btn_save_label).performClick();
        assertEquals(a.getString(R.string.label_exist), ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.tpl_note)).setText("Flowers");
        save(a);
        Clock c = saved();
        assertEquals("Anna", c.getTitle());
        assertEquals("Flowers", c.getNote());
    }

    @Test
    public void theQuickReminderTakesItsTitleFromTheTags() throws Exception {
        LogicFactory.getUsrDataLogic(app()).add(new UsrData(29, "Tea", 2));
        FastActivity a = open(FastActivity.class, 29);
        // The tag labels sit in the activity's own layout rather than in a panel, so they are
        // searched from the decor view.
        label(a.getWindow().getDecorView(), R.id.label_body, "Tea").performClick();
        assertEquals("Tea", text(a, R.id.label_edit));
        ViewGroup wheel = (ViewGroup) a.findViewById(R.id.time_wheel);
        // The time wheel's first child is the DateTimeCtrl whose hour and minute wheels are then
        // set to 10:15.
        DateTimeCtrl time = (DateTimeCtrl) wheel.getChildAt(0);
        wheel(time, R.id.hh, 10);
        wheel(time, R.id.mm, 15);
        save(a);
        Clock c = saved();
        assertEquals("Tea", c.getTitle());
        assertEquals(6, c.getLoopType());
        assertEquals(at(0, 10, 15), c.getAccordingTime());
    }
}
