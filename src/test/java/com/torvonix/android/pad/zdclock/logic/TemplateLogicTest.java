/*
 * Checks the template list that the template logic singleton builds for the application context.
 * The test collects the tids in list order and compares them with a fixed sequence of twelve. It
 * then casts the last entry to LTemplate to check its two drawable ids and that its large icon
 * bitmap loads, and asks the same logic for default clock info. TestState.reset runs before and
 * after so singleton state does not carry between tests.
 */
package com.torvonix.android.pad.zdclock.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.logic.impl.TemplateLogicImpl;
import com.torvonix.android.zdclock.TestState;
import com.torvonix.android.zdclock.model.LTemplate;
import com.torvonix.android.zdclock.model.Template;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The template grid: which templates it offers, in which order, with their icons and defaults. */
@RunWith(RobolectricTestRunner.class)
public class TemplateLogicTest {

    @Before
    public void setUp() throws Exception {
        TestState.reset();
    }

    @After
    public void tearDown() throws Exception {
        TestState.reset();
    }

    @Test
    public void theGridOffersTwelveTemplatesInItsOrderWithTheirIcons() {
        ITemplateLogic logic = TemplateLogicImpl.getInstance(RuntimeEnvironment.getApplication());
        List<Template> templates = logic.getSupportTemplateList(RuntimeEnvironment.getApplication());
        List<Integer> tids = new ArrayList<Integer>();
        for (Template t : templates) {
            tids.add(t.getTid());
        }
        assertEquals(Arrays.asList(3, 6, 5, 14, 19, 29, 11, 0, 26, 7, 2, 1), tids);
        // Index 11 is the last of the twelve, tid 1 in the sequence above; the cast expects that
        // slot to be an LTemplate, so a reorder that puts another type there fails with
        // ClassCastException instead of an assertion.
        LTemplate birthday = (LTemplate) templates.get(11);
        assertEquals(R.drawable.alarm_icon_birthday, birthday.getLargeResId());
        assertEquals(R.drawable.s_birthday, birthday.getSmallResId());
        assertNotNull(birthday.getLargeIconBitmap(RuntimeEnvironment.getApplication()));
        // Asks for tid 1, the same tid as the entry checked above.
        assertNotNull(logic.getClockDefaultInfo(1));
    }
}
