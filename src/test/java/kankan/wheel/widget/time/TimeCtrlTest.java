/*
 * Builds each wheel control in a Robolectric activity, shows and lays it out, moves it by arrow
 * clicks, scrollOneItem or synthetic drags, then reads the picked values back. show must come
 * before wheel and drag, since both need a laid-out wheel with a height. drag replays a timed
 * touch sequence and then runs the main looper for a second, so any snap the wheel posts finishes
 * before values are read.
 */
package kankan.wheel.widget.time;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import kankan.wheel.R;
import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** Each control family shows its wheels, steps by arrow or drag, and reports the value picked. */
@RunWith(RobolectricTestRunner.class)
public class TimeCtrlTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Shows the control on screen, as the editors do, and lays it out. */
    private <T extends View> T show(T ctrl) {
        // Setting the content view attaches the control to a window, and idling the main looper
        // runs the pending layout so the wheels get their sizes.
        activity.setContentView(ctrl);
        shadowOf(Looper.getMainLooper()).idle();
        return ctrl;
    }

    private static WheelView wheel(View ctrl, int id) {
        WheelView wheel = (WheelView) ctrl.findViewById(id);
        // Fails early when a wheel is hidden or unmeasured, because a drag on it would then hit
        // nothing.
        assertTrue(wheel.isShown() && wheel.getHeight() > 0);
        return wheel;
    }

    /** Drags the finger slowly (no fling) by rows of the wheel; up is positive. */
    private static void drag(WheelView wheel, float rows) {
        // One fifth of the height is one row, as the wheel shows five rows. The minus sign turns a
        // positive row count into an upward finger move. For example, 2 rows on a 200-pixel wheel
        // give dy = -80.
        int dy = (int) -(rows * wheel.getHeight() / 5);
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        // Ten moves 100 ms apart, then the up event at 1100 ms, spread the distance over about a
        // second and keep the finger's speed low.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Advancing the looper a second runs the animation frames the wheel posted, so its snap
        // settles before values are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void hourMinuteStepsWithArrowsAndWrapsRound() {
        // From 23:00, the hour arrow up wraps to 0 and the minute arrow down wraps 0 to 59, on
        // wheels of 24 and 60 rows.
        HHMMCheckCtrl ctrl = show(new HHMMCheckCtrl(activity, 23, 0));
        assertEquals(24, wheel(ctrl, R.id.hh).getViewAdapter().getItemsCount());
        assertEquals(60, wheel(ctrl, R.id.mm).getViewAdapter().getItemsCount());
        ctrl.findViewById(R.id.hh_arrow_up).performClick();
        ctrl.findViewById(R.id.mm_arrow_down).performClick();
        assertEquals(0, ctrl.getHour());
        assertEquals(59, ctrl.getMinute());
    }

    @Test
    public void hourMinuteSecondKeepsTheSecondWhenItsRangeChanges() {
        HHMMSSCtrlSimpleStyle ctrl = show(new HHMMSSCtrlSimpleStyle(activity, 0, 0, 5));
        // At hour and minute 0 the second wheel leaves out 0, so its 59 rows are 1 to 59. Stepping
        // the hour to 1 restores 60 rows, and the picked second stays 5.
        assertEquals(59, wheel(ctrl, R.id.ss).getViewAdapter().getItemsCount()); // 00:00:00 cannot be picked
        ctrl.findViewById(R.id.hh_arrow_up).performClick();
        assertEquals(60, wheel(ctrl, R.id.ss).getViewAdapter().getItemsCount());
        assertEquals(1, ctrl.getHour());
        assertEquals(5, ctrl.getSecond());
        ctrl.findViewById(R.id.ss_arrow_up).performClick();
        assertEquals(6, ctrl.getSecond());
    }

    @Test
    public void minuteSecondDurationNeverReachesZero() {
        HourMinuteSimpleStyleCtrl ctrl = show(new HourMinuteSimpleStyleCtrl(activity));
        wheel(ctrl, R.id.wheel_m);
        // getValues returns the minute first, then the second.
        ctrl.setTime(1, 30);
        assertArrayEquals(new int[] {1, 30}, ctrl.getValues());
        // Once the minute is 0 the seconds start at 1, and second 30 survives that change of
        // range.
        ctrl.findViewById(R.id.wheel_m_arrow_down).performClick(); // minute down to 0: seconds run 1-59
        assertArrayEquals(new int[] {0, 30}, ctrl.getValues());
        ctrl.setTime(0, 1);
        // In the 1-59 range, stepping down from 1 wraps to 59, so the pair never reads 0 and 0.
        ctrl.findViewById(R.id.wheel_s_arrow_down).performClick(); // second 1 down wraps to 59
        assertArrayEquals(new int[] {0, 59}, ctrl.getValues());
    }

    @Test
    public void monthDayDragOfTheMonthMovesTheMonthOnly() {
        MMDDCtrl ctrl = show(new MMDDCtrl(activity, 3, 15));
        // Dragging two rows up moves March to May and leaves the day at 15. A drag of one row down
        // on the day wheel then takes 15 to 14 and leaves the month alone.
        drag(wheel(ctrl, R.id.mm), 2);
        assertEquals(5, ctrl.getMonth());
        assertEquals(15, ctrl.getDay());
        drag(wheel(ctrl, R.id.dd), -1);
        assertEquals(5, ctrl.getMonth());
        assertEquals(14, ctrl.getDay());
    }

    @Test
    public void dayStepsAndSwitchesToLunarNames() {
        DDCtrlSimpleStyle ctrl = show(new DDCtrlSimpleStyle(activity, 31));
        // The lunar box is made visible, and a listener records the mode each switch reports.
        ctrl.setLunarCheckVisible(true);
        boolean[] told = new boolean[1];
        ctrl.setOnSwitchLunarListener(isLunar -> told[0] = isLunar);
        ctrl.findViewById(R.id.dd_arrow_up).performClick(); // 31 wraps to 1
        assertEquals(1, ctrl.getDay());
        ctrl.findViewById(R.id.dd_arrow_down).performClick();
        assertEquals(31, ctrl.getDay());
        // Switching to lunar days cuts the wheel to 30 rows, which moves day 31 to 30, and hides
        // dd_text.
        ctrl.findViewById(R.id.lunar_check).performClick();
        assertTrue(told[0]);
        assertEquals(30, wheel(ctrl, R.id.dd).getViewAdapter().getItemsCount());
        assertEquals(30, ctrl.getDay());
        assertEquals(View.GONE, ctrl.findViewById(R.id.dd_text).getVisibility());
    }

    @Test
    public void yearMonthReportsTheDraggedYear() {
        YYMMCtrl ctrl = show(new YYMMCtrl(activity, 2024, 5, 1901));
        // Dragging three rows down from 2024 gives 2021 and keeps month 5.
        drag(wheel(ctrl, R.id.yy), -3);
        assertEquals(2021, ctrl.getYear());
        assertEquals(5, ctrl.getMonth());
    }

    @Test
    public void timesPerDayStopsAtItsEnds() {
        LabeledTimeCtrl ctrl = show(new LabeledTimeCtrl(activity, 2, 4)); // 2 of 1-4
        WheelView wheel = wheel(ctrl, R.id.times_wheel);
        boolean[] told = new boolean[1];
        ctrl.setListener(() -> told[0] = true);
        // Two steps from 2 reach 4, the last value, and the listener hears the change. Dragging
        // five rows down from there stops at 1 instead of wrapping round.
        wheel.scrollOneItem(true);
        wheel.scrollOneItem(true);
        assertEquals(4, ctrl.getValue());
        assertTrue(told[0]);
        drag(wheel, -5);
        assertEquals(1, ctrl.getValue());
    }

    @Test
    public void textHourMinuteBuildsOneSetOfWheels() {
        TxtHHMMCtrl ctrl = show(new TxtHHMMCtrl(activity, 7, 45));
        // countWheels walks the whole view tree, so a count of 2 means the hour and minute wheels
        // were built once, not twice.
        assertEquals(2, countWheels(ctrl));
        assertEquals(7, ctrl.getHour());
        assertEquals(45, ctrl.getMinute());
    }

    @Test
    public void disabledWheelIgnoresArrowsAndTouch() {
        HHMMSSCtrl ctrl = show(new HHMMSSCtrl(activity, 1, 2, 3));
        // Disabling the control must reach its wheels. WheelView's scrollOneItem and onTouchEvent
        // both return at once when the wheel is disabled, so the minute stays 2.
        ctrl.setEnabled(false);
        WheelView minutes = (WheelView) ctrl.findViewById(R.id.mm);
        minutes.scrollOneItem(true);
        drag(minutes, 2);
        assertEquals(2, ctrl.getMinute());
        assertFalse(minutes.isEnabled());
    }

    private static int countWheels(View view) {
        // Counts this view if it is a wheel, then adds the counts of all its descendants, depth
        // first.
        int n = view instanceof WheelView ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += countWheels(((ViewGroup) view).getChildAt(i));
            }
        }
        return n;
    }
}
