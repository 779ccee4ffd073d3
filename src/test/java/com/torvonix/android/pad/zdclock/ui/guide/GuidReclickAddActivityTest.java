package com.torvonix.android.pad.zdclock.ui.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The resource pipeline: a built activity inflates its layout and shows a string from res/. */
@RunWith(RobolectricTestRunner.class)
public class GuidReclickAddActivityTest {

    @Test
    public void showsTheGuideStepAndFinishesOnTap() {
        // setup() runs create, start and resume, so the layout is inflated before the lookup.
        ActivityController<GuidReclickAddActivity> controller =
                Robolectric.buildActivity(GuidReclickAddActivity.class).setup();
        GuidReclickAddActivity activity = controller.get();

        TextView step = (TextView) activity.findViewById(R.id.step_layout);
        assertEquals(activity.getString(R.string.guide_reclick_add), step.getText().toString());

        // A tap on the step text is what ends this guide step.
        step.performClick();
        assertTrue(activity.isFinishing());
    }
}
