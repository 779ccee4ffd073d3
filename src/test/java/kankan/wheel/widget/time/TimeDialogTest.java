/*
 * Opens each TimeDialog through show, which attaches a recording callback, then presses its
 * buttons and checks what was recorded. Confirm records the control itself, the neutral button
 * records the reset marker, and Cancel records nothing. A second show of the same TimeDialog is
 * driven through the AlertDialog taken after the first, so the test expects that object to be
 * shown again.
 */
package kankan.wheel.widget.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/** The time and date dialogs hand the picked control to their callback; Cancel hands nothing. */
@RunWith(RobolectricTestRunner.class)
public class TimeDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Records each callback in the order it arrives. Confirm adds the control object and reset
     * adds a marker string, so one list checks both the kind of call and the order.
     */
    private final List<Object> calls = new ArrayList<>();
    private final DialogCallback callback = new DialogCallback() {
        @Override
        public void onConfirm(Object ctrl) {
            calls.add(ctrl);
        }

        @Override
        public void onReset() {
            calls.add("reset");
        }
    };

    private AlertDialog show(TimeDialog dialog) {
        dialog.setCallback(callback);
        dialog.show();
        // Robolectric tracks the most recently shown AlertDialog, so taking it right after show
        // yields this dialog.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs whatever the click posted to the main looper before the test reads calls.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void endDateDialogReturnsThePickedDateOrClearsIt() {
        DateDialog dates = new DateDialog(activity, 2024, 3, 15, false, (byte) 0);
        AlertDialog dialog = show(dates);
        assertEquals(activity.getString(R.string.c_dlg_time_select), shadowOf(dialog).getTitle().toString());
        DateCtrl ctrl = (DateCtrl) dates.getCtrl();
        // One day forward and one month back turn March 15 into February 16. Confirming then
        // passes the same DateCtrl object, which still holds that date.
        ctrl.dayWheel.scrollOneItem(true);
        ctrl.monthWheel.scrollOneItem(false);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertSame(ctrl, calls.get(0));
        assertEquals("2024-2-16", ctrl.getYear() + "-" + ctrl.getMonth() + "-" + ctrl.getDay());

        // Showing again brings back the neutral button labelled for no end date. Pressing it calls
        // onReset, which is recorded after the earlier confirm.
        dates.show();
        assertEquals(activity.getString(com.torvonix.android.pad.zdclock.R.string.str_field_no_end),
                dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        press(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertEquals("reset", calls.get(1));
    }

    @Test
    public void cancelCallsNothingAndStartDateHasNoThirdButton() {
        // This start-date dialog hides its neutral button. Cancelling closes the dialog and leaves
        // calls empty.
        AlertDialog dialog = show(new DateDialog(activity, 2024, 3, 15, true));
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEUTRAL).isShown());
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertEquals(0, calls.size());
    }

    @Test
    public void shiftStartReturnsTheTimeOrMarksARestDay() {
        ShiftsRestDialog shifts = new ShiftsRestDialog(activity, 8, 30);
        AlertDialog dialog = show(shifts);
        HHMMCtrl ctrl = (HHMMCtrl) shifts.getCtrl();
        // One hour step takes 8:30 to 9:30. Confirm, then the neutral button, leave exactly the
        // control and the reset marker, in that order.
        ctrl.hourWheel.scrollOneItem(true);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("9:30", ctrl.getHour() + ":" + ctrl.getMinute());
        shifts.show();
        press(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(List.of(ctrl, "reset"), calls);
    }
}
