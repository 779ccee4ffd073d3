/*
 * Starts SampleActivity under Robolectric and checks its year-change toast. It then checks that
 * the date-time control holds the current day and hour, and that its date wheel has ten rows with
 * the current one labelled as today. Scrolling that wheel one row moves the picked time to the
 * next day.
 */
package kankan.wheel.widget.time;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import java.util.Calendar;

import kankan.wheel.R;
import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The sample screen shows today and now on the date-time wheels and toasts the year change. */
@RunWith(RobolectricTestRunner.class)
public class SampleActivityTest {

    @Test
    public void showsTodayAndNowAfterRestoringTheDate() {
        SampleActivity activity = Robolectric.buildActivity(SampleActivity.class).setup().get();
        Calendar now = Calendar.getInstance();
        // The expected text says the year changes from 2013 to the current one, so the screen
        // passes through a 2013 date before today is set.
        assertEquals("year changed: from 2013 to " + now.get(Calendar.YEAR), ShadowToast.getTextOfLatestToast());

        WheelView dates = (WheelView) activity.findViewById(R.id.ymd);
        assertEquals(10, dates.getViewAdapter().getItemsCount());
        assertEquals(activity.getString(R.string.today), ((TextView) dates.getViewAdapter().getItem(dates.getCurrentItem(), null)).getText());

        // The DateTimeCtrl is reached as the grandparent of the ymd wheel.
        DateTimeCtrl ctrl = (DateTimeCtrl) activity.findViewById(R.id.ymd).getParent().getParent();
        Calendar picked = Calendar.getInstance();
        picked.setTimeInMillis(ctrl.getTimeInMillis());
        assertEquals(now.get(Calendar.DAY_OF_YEAR), picked.get(Calendar.DAY_OF_YEAR));
        assertEquals(now.get(Calendar.HOUR_OF_DAY), picked.get(Calendar.HOUR_OF_DAY));

        dates.scrollOneItem(true); // tomorrow
        picked.setTimeInMillis(ctrl.getTimeInMillis());
        // Tomorrow's day of year is today's value modulo the year's length, plus one. On December
        // 31 of a 365-day year this gives 365 % 365 + 1 = 1, not 366.
        assertEquals(now.get(Calendar.DAY_OF_YEAR) % now.getActualMaximum(Calendar.DAY_OF_YEAR) + 1,
                picked.get(Calendar.DAY_OF_YEAR));
    }
}
