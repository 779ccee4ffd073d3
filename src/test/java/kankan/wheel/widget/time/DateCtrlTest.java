/*
 * Drives DateCtrl and PadDateCtrl inside a Robolectric activity by clicking their arrows and check
 * boxes, then reads the year, month and day back. Months in the constructors and getters here are
 * 1-based. A lunar or solar switch outside what the conversions cover is expected to be refused
 * with a toast, leaving the box, the mode and the date as they were.
 */
package kankan.wheel.widget.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import kankan.wheel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The date wheels: days per month, the year-less date and the solar/lunar switch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN") // lunar box shows in Chinese only
public class DateCtrlTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own freshly set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void assertDate(DateCtrl ctrl, int year, int month, int day) {
        // Joining the three values into one string makes a failure show the whole date at once.
        assertEquals(year + "-" + month + "-" + day, ctrl.getYear() + "-" + ctrl.getMonth() + "-" + ctrl.getDay());
    }

    @Test
    public void arrowsStepTheDateAndTheDaysFollowTheMonth() {
        PadDateCtrl ctrl = new PadDateCtrl(activity, 2023, 1, 31, false, false);
        // Stepping from January 31 into February keeps the day inside the month: 31 is cut to 28
        // and the day wheel shrinks to 28 rows.
        ctrl.findViewById(R.id.mm_arrow_up).performClick(); // February 2023
        assertDate(ctrl, 2023, 2, 28);
        assertEquals(28, ctrl.dayWheel.getViewAdapter().getItemsCount());
        // Only the year changes, to 2024, yet the day wheel gains a row for February 29.
        ctrl.findViewById(R.id.yy_arrow_up).performClick(); // 2024 is a leap year
        assertEquals(29, ctrl.dayWheel.getViewAdapter().getItemsCount());
        ctrl.findViewById(R.id.dd_arrow_up).performClick();
        assertDate(ctrl, 2024, 2, 29);
        // From 29, the last row, the day goes back to 1 while the month stays 2.
        ctrl.findViewById(R.id.dd_arrow_up).performClick(); // the day wheel wraps round
        assertDate(ctrl, 2024, 2, 1);
    }

    @Test
    public void dateWithoutYearOffersFebruary29AndKeepsTheYearWheelStill() {
        // Year 1000 marks a date without a year. It ticks the ignore-year box, disables the year
        // wheel, and allows February 29 though no year is fixed.
        PadDateCtrl ctrl = new PadDateCtrl(activity, 1000, 2, 29, false, false);
        assertDate(ctrl, 1000, 2, 29);
        assertTrue(((CheckBox) ctrl.findViewById(R.id.ignore_year_check)).isChecked());
        assertFalse(ctrl.yearWheel.isEnabled());
        // With the year wheel disabled, the arrow changes nothing and the year stays 1000.
        ctrl.findViewById(R.id.yy_arrow_up).performClick();
        assertDate(ctrl, 1000, 2, 29);
    }

    @Test
    public void lunarBoxConvertsTheDateBothWays() {
        DateCtrl ctrl = new DateCtrl(activity, 2024, 2, 10, false, false);
        CheckBox lunarBox = (CheckBox) ctrl.findViewById(R.id.lunar_check);
        // Ticking turns the solar date, February 10 2024, into lunar 2024-1-1 and resizes the day
        // wheel to that month. Unticking brings back the same solar date.
        lunarBox.performClick();
        assertTrue(ctrl.isLunarCalendar());
        assertDate(ctrl, 2024, 1, 1); // Spring Festival 2024
        assertEquals(29, ctrl.dayWheel.getViewAdapter().getItemsCount()); // the first lunar month of 2024 is short
        lunarBox.performClick();
        assertFalse(ctrl.isLunarCalendar());
        assertDate(ctrl, 2024, 2, 10);
    }

    @Test
    public void lunarSwitchOutsideTheTablesIsRefused() {
        // The refusal leaves the box unticked, the mode solar and the date unchanged.
        DateCtrl solar = new DateCtrl(activity, 1901, 1, 5, false, false); // lunar year 1900
        CheckBox lunarBox = (CheckBox) solar.findViewById(R.id.lunar_check);
        lunarBox.performClick();
        assertFalse(lunarBox.isChecked() || solar.isLunarCalendar());
        assertDate(solar, 1901, 1, 5);
        assertEquals(activity.getString(R.string.lunar_switch_refused), ShadowToast.getTextOfLatestToast());

        // The final true starts the control in lunar mode. Switching to solar is refused here, so
        // lunar mode stays and the solar refusal text is toasted.
        DateCtrl lunar = new DateCtrl(activity, 2035, 12, 29, false, true); // solar 2036
        assertTrue(lunar.isLunarCalendar());
        lunar.findViewById(R.id.lunar_check).performClick();
        assertTrue(lunar.isLunarCalendar());
        assertEquals(activity.getString(R.string.solar_switch_refused), ShadowToast.getTextOfLatestToast());
    }
}
